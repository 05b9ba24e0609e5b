package com.vallevia.tools.io;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Builds messages (a header: query ID and key, then the fields written) and sends each one as a whole.
 */
public class MessageOuputStream extends ReverseDataOutputStream {

	private final ByteArrayOutputStream message;

	private final OutputStream target;

	private final boolean autoFlush;

	/**
	 * @param target the stream receiving the messages, e.g. a {@link Base64OutputStream}.
	 * @param autoFlush <code>true</code> to flush the target after each message (one Base64 frame per message).
	 */
	public MessageOuputStream(OutputStream target, boolean autoFlush) {
		this(new ByteArrayOutputStream(), target, autoFlush);
	}

	/**
	 * The same buffer is the superclass's sink and the message, so inherited writeInt, writeString
	 * etc. build the message in memory.
	 */
	private MessageOuputStream(ByteArrayOutputStream message, OutputStream target, boolean autoFlush) {
		super(message);
		this.message = message;
		this.target = target;
		this.autoFlush = autoFlush;
	}

	/**
	 * Start a new message, dropping an unsent one.
	 * 
	 * @param queryID the ID of the query.
	 * @param key the key matching the answer with its query.
	 * @throws IOException never, the message is built in memory.
	 */
	public void newMessage(int queryID, int key) throws IOException {
		// Drops unsent bytes before writing the header, so the header always starts the message.
		message.reset();
		writeInt(queryID);
		writeInt(key);
	}

	/**
	 * Write the message to the target.
	 * 
	 * @throws IOException if the target fails.
	 */
	public void sendMessage() throws IOException {
		// A message started without newMessage is sent with no header.
		message.writeTo(target);
		// Emptied after sending so the next message does not resend this one.
		message.reset();
		if (autoFlush) {
			// Without autoFlush, all messages sent until the target is flushed form a single
			// Base64 frame.
			target.flush();
		}
	}

	/**
	 * Drop the message being built.
	 */
	public void clearMessage() {
		message.reset();
	}
}
