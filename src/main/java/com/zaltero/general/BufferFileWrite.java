package com.zaltero.general;

import java.io.IOException;

/**
 * FileWrite that copies blocks into a caller-owned array starting at a fixed offset; nothing is
 * allocated or grown.
 */
public class BufferFileWrite implements FileWrite {

	/**
	 * construct buffer file
	 * 
	 * @param buffer
	 *            buffer
	 * @param bufferoffset
	 *            buffer offset
	 */
	public BufferFileWrite(byte buffer[], int bufferoffset) {
		buf = buffer;
		startoffset = bufferoffset;
		curoffset = bufferoffset;
	}

	public int getSize() throws IOException {
		// Size is the bytes counted since construction, not the array length.
		return curoffset - startoffset;
	}

	public void flush() throws IOException {

	}

	public int writeBlock(byte buffer[], int bufferoffset, int fileoffset,
						  int length) throws IndexOutOfBoundsException,
			NullPointerException, IOException {
		if ((bufferoffset < 0) || (length < 0)
				|| ((bufferoffset + length) > buffer.length)
				|| (buf.length - fileoffset < length)) {
			throw new IndexOutOfBoundsException();
		}
		// Destination is shifted by startoffset, so fileoffset is relative to where this writer
		// began.
		System.arraycopy(buffer, bufferoffset, buf, startoffset + fileoffset,
				length);
		// Tracks the furthest end written, so a block that overwrites earlier data does not
		// grow the size.
		curoffset = Math.max(curoffset, startoffset + fileoffset + length);
		return 1;
	}

	public void close() throws IOException {

	}

	protected byte[] buf;
	protected int curoffset = 0;
	protected int startoffset = 0;
}
