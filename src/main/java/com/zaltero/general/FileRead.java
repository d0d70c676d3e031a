package com.zaltero.general;

import java.io.IOException;

/**
 * Random-access read source: every readBlock names its own file offset, so calls do not share a
 * cursor.
 */
public interface FileRead {
	/**
	 * Get file size
	 * @return The file size
	 */		
	int getSize() throws IOException;
	
	/**
	 * Read block
	 * @param buffer
	 *            Buffer for storing data
	 * @param buffoffset
	 *            Buffer offset
	 * @param fileoffset
	 *            File offset
	 * @param readSize
	 *            Read size
	 * @return The size of data is read. -1 means reach to the end of file.
	 */		
	int readBlock(byte buffer[], int buffoffset, int fileoffset, int readSize)
			throws IndexOutOfBoundsException, NullPointerException,
			IOException;
	
	/**
	 * Close handler
	 */		
	void close() throws IOException;
}
