package com.vallevia.controlmaestro.studio.dao.impl.connector;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * A connection with the server's connector: a socket.
 */
public class CommunicationChannel {

	private final Socket socket;

	private final InputStream in;

	private final OutputStream out;

	/**
	 * Connect to the server.
	 * 
	 * @param host the server host.
	 * @param port the connector port.
	 * @throws IOException if the connection fails.
	 */
	public CommunicationChannel(String host, int port) throws IOException {
		// Connects at once and blocks; no timeout is given. An unknown host fails with
		// UnknownHostException, which is an IOException.
		socket = new Socket(host, port);
		in = socket.getInputStream();
		out = socket.getOutputStream();
	}

	/**
	 * @return the stream of the server's messages.
	 */
	public InputStream getInputStream() {
		return in;
	}

	/**
	 * @return the stream to the server.
	 */
	public OutputStream getOutputStream() {
		return out;
	}

	/**
	 * @return <code>true</code> once closed on this side.
	 */
	public boolean isClosed() {
		return socket.isClosed();
	}

	/**
	 * Close the connection.
	 */
	public void close() {
		// Closing the socket also closes both streams, so a read blocked on the input stream
		// fails. The exception is ignored because a broken socket has nothing left to release.
		try {
			socket.close();
		} catch (IOException e) {
			// Already broken
		}
	}
}
