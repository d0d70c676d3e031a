/*
 * Presents the bytes of an array, from a start offset to its end, as a readable file whose size is
 * the count of bytes after that offset. Each readBlock rewinds the stream to the marked start and
 * skips to the requested file offset, so blocks can be read in any order.
 */
package com.zaltero.general;

import java.io.ByteArrayInputStream;
import java.io.IOException;

public class BufferFileRead implements FileRead {

	/**
	 * Construct buffer file
	 * 
	 * @param buffer
	 *            buffer
	 * @param bufferoffset
	 *            buffer offset
	 */
	public BufferFileRead(byte buffer[], int bufferoffset) {
		size = buffer.length - bufferoffset;
		byInput = new ByteArrayInputStream(buffer, bufferoffset, size);
		// ByteArrayInputStream ignores this argument and marks the current position, which is the
		// slice start, so reset in readBlock returns to file offset 0.
		byInput.mark(bufferoffset);
	}

	public int getSize() throws IOException {
		return size;
	}

	public int readBlock(byte buffer[], int bufferoffset, int fileoffset,
						 int length) throws IndexOutOfBoundsException,
			NullPointerException, IOException {
		if ((bufferoffset < 0) || (length < 0)
				|| ((bufferoffset + length) > buffer.length)) {
			throw new IndexOutOfBoundsException();
		}
		byInput.reset();
		// Offsets count from the slice start: with bufferoffset 10 and fileoffset 5, reading
		// begins at array index 15; at or past the end, read gives -1 for a nonzero length.
		byInput.skip(fileoffset);
		return byInput.read(buffer, bufferoffset, length);
	}

	public void close() throws IOException {
		byInput.close();
	}

	protected ByteArrayInputStream byInput;
	protected int size = 0;
}
