package com.vallevia.controlmaestro.studio.dao.impl.connector;

import java.io.IOException;

import com.vallevia.controlmaestro.studio.query.SimpleQuery;
import com.vallevia.tools.Logger;
import com.vallevia.tools.io.Base64InputStream;
import com.vallevia.tools.io.BaseDataInput;
import com.vallevia.tools.io.MessageInputStream;

/**
 * Thread reading the server's messages: an answer wakes the query waiting with its key, a message with no waiting
 * query (a value notification or a chart sample) goes to the platform DAO's notification listener.
 */
public class Receiver extends Thread {

	private final CommunicationChannel channel;

	private final QueryManager queryManager;

	private final ConnectorPlatformDAO dao;

	/**
	 * @param channel the connection.
	 * @param queryManager the sent queries.
	 * @param dao the platform DAO, told of notifications and of a broken connection.
	 */
	public Receiver(CommunicationChannel channel, QueryManager queryManager, ConnectorPlatformDAO dao) {
		super("Receiver Thread"); //$NON-NLS-1$
		this.channel = channel;
		this.queryManager = queryManager;
		this.dao = dao;
	}

	@Override
	public void run() {
		try {
			MessageInputStream in = new MessageInputStream(new Base64InputStream(channel.getInputStream()));
			BaseDataInput message;
			while ((message = in.readMessage()) != null) {
				// The query is removed as it is found, so a second message with the same key finds
				// none. Key 0 is never given, so unasked messages always land in the else-free
				// branch.
				SimpleQuery query = queryManager.extractQuery(in.getKey());
				if (query == null) {
					// Any message whose key has no waiting query is read as an event.
					dao.valueReceived(SimpleQuery.readEvent(message));
				} else {
					// The answer is read and the caller woken under the query's lock, so the
					// caller waiting on it sees the whole answer.
					synchronized (query) {
						query.read(message);
						query.notify();
					}
				}
			}
		} catch (IOException e) {
			// A closed channel means the close was asked for: no log, and no broken-connection
			// notice below.
			if (!channel.isClosed()) {
				Logger.info(e, "Connection with the server lost"); //$NON-NLS-1$
			}
		}
		// Also reached when readMessage returns null at the end of the stream.
		if (!channel.isClosed()) {
			dao.communicationBroken();
		}
	}
}
