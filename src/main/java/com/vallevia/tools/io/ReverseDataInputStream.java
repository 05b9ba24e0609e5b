package com.vallevia.tools.io;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads data in reverse (little-endian) byte order, as {@link ReverseDataOutputStream} and the Windows side write it.
 */
public class ReverseDataInputStream extends FilterInputStream implements BaseDataInput {

	/**
	 * @param in the stream to read.
	 */
	public ReverseDataInputStream(InputStream in) {
		// The buffering supplies the mark/reset support that mark() relies on.
		super(new BufferedInputStream(in));
	}

	private long readBytes(int count) throws IOException {
		long v = 0;
		for (int i = 0; i < count; i++) {
			int b = in.read();
			if (b < 0) {
				throw new EOFException();
			}
			// Byte i fills bits 8i..8i+7: bytes 01 02 00 00 read as 0x0201 = 513.
			v |= (long) b << (8 * i);
		}
		return v;
	}

	public int readInt() throws IOException {
		// The cast keeps the low 32 bits, so FF FF FF FF reads as -1.
		return (int) readBytes(4);
	}

	public long readLong() throws IOException {
		return readBytes(8);
	}

	public boolean readBoolean() throws IOException {
		return readBytes(1) != 0;
	}

	public String readString() throws IOException {
		int length = readInt();
		// A negative length is the null marker written by writeString; length 0 gives "".
		if (length < 0) {
			return null;
		}
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < length; i++) {
			// Each char is one UTF-16 code unit stored in two little-endian bytes.
			s.append((char) readBytes(2));
		}
		return s.toString();
	}

	/**
	 * Remember the current position; {@link #reset()} goes back to it however much is read in between.
	 */
	public void mark() {
		// With this read limit the mark never expires, so the buffer grows to hold everything read
		// after it.
		in.mark(Integer.MAX_VALUE);
	}
}
