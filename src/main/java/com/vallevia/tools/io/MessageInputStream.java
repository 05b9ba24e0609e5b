package com.vallevia.tools.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;

/**
 * Reads the messages written by {@link MessageOuputStream} from Base64 frames.
 */
public class MessageInputStream {

	private final Base64InputStream in;

	private int queryID;

	private int key;

	/**
	 * @param in the frames.
	 */
	public MessageInputStream(Base64InputStream in) {
		this.in = in;
	}

	/**
	 * Read the next message and its header.
	 * 
	 * @return the body of the message, or null at the end of the stream.
	 * @throws IOException if the stream fails.
	 */
	public BaseDataInput readMessage() throws IOException {
		byte[] frame = in.readFrame();
		if (frame == null) {
			return null;
		}
		// Reads only this frame's bytes, so reading past its end throws EOFException and never
		// reaches the next frame.
		ReverseDataInputStream message = new ReverseDataInputStream(new ByteArrayInputStream(frame));
		// Header order matches newMessage: query ID, then key, each a 4-byte little-endian int.
		queryID = message.readInt();
		key = message.readInt();
		// Positioned just after the header. The next readMessage overwrites the query ID and key.
		return message;
	}

	/**
	 * @return the query ID of the last message read.
	 */
	public int getQueryID() {
		return queryID;
	}

	/**
	 * @return the key of the last message read.
	 */
	public int getKey() {
		return key;
	}
}
