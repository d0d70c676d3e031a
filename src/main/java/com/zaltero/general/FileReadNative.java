package com.zaltero.general;

import java.io.IOException;

/**
 * FileRead backed by a native file handle kept as an int.
 */
public class FileReadNative implements FileRead {

	/**
	 * Construct FileReadNative handler with the system file handler
	 * 
	 * @param fileHandle
	 *            system file handler
	 */
	public FileReadNative(int fileHandle) {
		// A handle passed in from outside stays open when close is called.
		this.reader = fileHandle;
	}

	/**
	 * Construct FileReadNative object with the local file path
	 * 
	 * @param fileNameStr
	 *            local file path
	 */
	public FileReadNative(String fileNameStr) {
		// The native open writes the new handle into reader on this object; flag then marks that
		// close must free it.
		fileOpen(fileNameStr, this);
		this.flag = true;
	}

	/**
	 * Get the size of file
	 * 
	 * @return Size of the file
	 */
	public int getSize() throws IOException {
		return getSize(reader);
	}

	/**
	 * Read the data block from file
	 * 
	 * @param buffer
	 *            Buffer for saving data
	 * @param buffoffset
	 *            Buffer offset
	 * @param fileoffset
	 *            File offset
	 * @param readSize
	 *            Read size
	 * @return Size of data is read. If -1 is return, means at the end of
	 *         file.
	 */
	public int readBlock(byte buffer[], int buffoffset, int fileoffset,
						 int readSize) throws IndexOutOfBoundsException, NullPointerException,
			IOException {
		return readBlock(reader, buffer, buffoffset, fileoffset, readSize);
	}

	/**
	 * Close handler
	 */
	public void close() throws IOException {
		// Only handles opened here are closed, and zeroing reader makes a second close a no-op.
		if (flag && reader != 0) {
			close(reader);
			reader = 0;
		}
	}

	public static native void fileOpen(String fileNameStr,
			FileReadNative fileRead);

	public static native int getSize(int reader);

	public static native int readBlock(int reader, byte buffer[],
			int buffoffset, int fileoffset, int readSize);

	public static native int close(int reader);

	protected int reader = 0;

	protected boolean flag = false;

}
