package com.zaltero.general;

import java.io.IOException;

/**
 * Sink the engine writes to in blocks at given offsets.
 */
public interface FileWrite {
	/**
	 * Get the size of file
	 * 
	 * @return Size of the file
	 */	
	int getSize() throws IOException;
	
	/**
	 * Flush
	 */
	void flush() throws IOException;
	
	/**
	 * Write block
	 * @param buffer
	 *            Data buffer
	 * @param fileoffset
	 *            Offset
	 * @param offset
	 *            Write offset
	 * @param writeSize
	 *            Write size
	 * @return Number of bytes of data is written
	 */		
	int writeBlock(byte buffer[], int fileoffset, int offset, int writeSize)
			throws IndexOutOfBoundsException, NullPointerException,
			IOException;
	
	/**
	 * Close handler
	 */
	void close() throws IOException;
}
