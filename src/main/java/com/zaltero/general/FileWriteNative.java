package com.zaltero.general;

import java.io.IOException;

/**
 * FileWrite backed by a native int handle.
 */
public class FileWriteNative implements FileWrite {
	/**
	 * Create FileWriteNative object with system file
	 * 
	 * @param fileHandle
	 *            system file handler
	 */
	public FileWriteNative(int fileHandle) {
		this.writer = fileHandle;
	}

	/**
	 * Create FileWriteNative object with local file path
	 * 
	 * @param fileNameStr
	 *            local file path
	 */
	public FileWriteNative(String fileNameStr) {
		// The native open fills writer on this object, and flag records that this object opened
		// it.
		fileOpen(fileNameStr, this);
		this.flag = true;
	}

	/**
	 * Get the size of file
	 * 
	 * @return Size of the file
	 */	
	public int getSize() throws IOException {
		// Caches the native size in the size field on each call.
		size = getSize(writer);
		return size;
	}

	/**
	 * Flush
	 */
	public void flush() throws IOException {
		flush(writer);
	}

	/**
	 * Write block
	 * @param buffer
	 *            Data buffer
	 * @param offset
	 *            Offset
	 * @param writeOffset
	 *            Write offset
	 * @param writeSize
	 *            Write size
	 * @return Number of bytes of data is written
	 */		
	public int writeBlock(byte buffer[], int offset, int writeOffset,
			int writeSize) throws IndexOutOfBoundsException,
			NullPointerException, IOException {
		// Arguments are forwarded unchanged to the native write.
		return WriteBlock(writer, buffer, offset, writeOffset, writeSize);
	}
	
	/**
	 * Close handler
	 */
	public void close() throws IOException {
		if (flag) {
			close(writer);
			flag = false;
		}
	}

	public static native void fileOpen(String filePath,
			FileWriteNative fileWrite);

	public static native int getSize(int writer);

	public static native int flush(int writer);

	public static native int WriteBlock(int writer, byte buffer[],
			int offset, int writeOffset, int writeSize);

	public static native int close(int writer);

	protected int writer = 0;

	protected int size = 0;

	protected boolean flag = false;

}
