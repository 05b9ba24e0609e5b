package com.vallevia.tools.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * Reads the Base64 frames written by {@link Base64OutputStream}, one line each.
 */
public class Base64InputStream {

	private final BufferedReader in;

	/**
	 * @param in the stream of Base64 lines.
	 */
	public Base64InputStream(InputStream in) {
		// Base64 text is plain ASCII. readLine ends a frame at "\n", "\r" or "\r\n".
		this.in = new BufferedReader(new InputStreamReader(in, StandardCharsets.US_ASCII));
	}

	/**
	 * @return the decoded bytes of the next frame, or null at the end of the stream.
	 * @throws IOException if the stream fails.
	 */
	public byte[] readFrame() throws IOException {
		String line = in.readLine();
		// An empty line decodes to an empty array. A line that is not valid Base64 makes the
		// decoder throw IllegalArgumentException.
		return line == null ? null : Base64.getDecoder().decode(line);
	}
}
