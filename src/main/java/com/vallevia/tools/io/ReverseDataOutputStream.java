package com.vallevia.tools.io;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes data in reverse (little-endian) byte order, as the Windows side does.
 */
public class ReverseDataOutputStream extends FilterOutputStream implements BaseDataOutput {

	/**
	 * @param out the stream to write to.
	 */
	public ReverseDataOutputStream(OutputStream out) {
		super(out);
	}

	private void writeBytes(long v, int count) throws IOException {
		for (int i = 0; i < count; i++) {
			// write(int) keeps only the low 8 bits: 513 is written as 01 02 00 00.
			out.write((int) (v >>> (8 * i)));
		}
	}

	public void writeInt(int v) throws IOException {
		writeBytes(v, 4);
	}

	public void writeLong(long v) throws IOException {
		writeBytes(v, 8);
	}

	public void writeBoolean(boolean v) throws IOException {
		out.write(v ? 1 : 0);
	}

	public void writeString(String s) throws IOException {
		if (s == null) {
			// -1 marks null. An empty string writes length 0 and no chars.
			writeInt(-1);
			return;
		}
		// The length counts UTF-16 chars, not bytes; each char takes 2 bytes.
		writeInt(s.length());
		for (int i = 0; i < s.length(); i++) {
			writeBytes(s.charAt(i), 2);
		}
	}
}
