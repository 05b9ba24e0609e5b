package com.vallevia.tools.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Base64;

/**
 * Writes the bytes as Base64 frames: the bytes written since the last flush make one line of Base64 text.
 */
public class Base64OutputStream extends OutputStream {

	private final OutputStream out;

	private final ByteArrayOutputStream frame = new ByteArrayOutputStream();

	/**
	 * @param out the stream receiving the Base64 lines.
	 */
	public Base64OutputStream(OutputStream out) {
		this.out = out;
	}

	@Override
	public void write(int b) {
		// Bytes are only buffered; nothing reaches the underlying stream before flush().
		frame.write(b);
	}

	@Override
	public void write(byte[] b, int off, int len) {
		frame.write(b, off, len);
	}

	/**
	 * Write the pending bytes as one Base64 line and flush the underlying stream.
	 */
	@Override
	public void flush() throws IOException {
		// Skips empty frames, so a flush with nothing pending writes no blank line.
		if (frame.size() > 0) {
			// The basic encoder inserts no line breaks, so one frame is exactly one line.
			out.write(Base64.getEncoder().encode(frame.toByteArray()));
			out.write('\n');
			frame.reset();
		}
		out.flush();
	}
}
