package com.vallevia.controlmaestro.studio.dao.impl.connector;

import java.io.IOException;

import com.vallevia.controlmaestro.events.PropertyValueEvent;
import com.vallevia.controlmaestro.studio.dao.ChartDAO;
import com.vallevia.controlmaestro.studio.dao.GeneralDAO;
import com.vallevia.controlmaestro.studio.dao.ImageDAO;
import com.vallevia.controlmaestro.studio.dao.ObjectDAO;
import com.vallevia.controlmaestro.studio.dao.PlatformDAO;
import com.vallevia.controlmaestro.studio.object.PropertyValueListener;
import com.vallevia.controlmaestro.studio.query.SimpleQuery;

/**
 * The server's data through the connector: each call is a query sent by the {@link Sender} on a socket, whose answer
 * the {@link Receiver} reads.
 */
public class ConnectorPlatformDAO implements PlatformDAO, CommunicationChannelListener {

	private final String host;

	private final int port;

	private final CommunicationChannelListener listener;

	private final QueryManager queryManager = new QueryManager();

	/**
	 * Gets this as its listener, so the sender can report a broken connection.
	 */
	private final Sender sender = new Sender(queryManager, this);

	private final GeneralDAO generalDAO = new ConnectorGeneralDAO(this);

	private final ObjectDAO objectDAO = new ConnectorObjectDAO(this);

	private final ChartDAO chartDAO = new ConnectorChartDAO(this);

	private final ImageDAO imageDAO = new ConnectorImageDAO(this);

	private CommunicationChannel channel;

	/**
	 * Volatile because valueReceived reads it without a lock, from whichever thread delivers the
	 * values.
	 */
	private volatile PropertyValueListener notificationListener;

	/**
	 * @param host the server host.
	 * @param port the connector port.
	 * @param listener told when the connection breaks.
	 */
	public ConnectorPlatformDAO(String host, int port, CommunicationChannelListener listener) {
		this.host = host;
		this.port = port;
		this.listener = listener;
	}

	/**
	 * Connect to the server and start sending and receiving.
	 * 
	 * @throws IOException if the connection fails.
	 */
	public synchronized void connect() throws IOException {
		channel = new CommunicationChannel(host, port);
		sender.start(channel);
		new Receiver(channel, queryManager, this).start();
	}

	/**
	 * Close the connection; the queries waiting for an answer fail.
	 */
	public synchronized void close() {
		// The sender is stopped first so no new query is written. Closing the socket then makes
		// the receiver's read fail. Cancelling last releases every caller still blocked in send.
		sender.stop();
		if (channel != null) {
			channel.close();
			channel = null;
		}
		queryManager.cancelAll();
	}

	/**
	 * Close the connection and tell the listener, once per connection.
	 */
	public void communicationBroken() {
		// The check and the close run under the lock, so when several threads report the same
		// break only the first one closes. After close, or before any connect, channel is null and
		// later reports are silent. The listener is called outside the lock so it does not hold up
		// connect and close.
		synchronized (this) {
			if (channel == null) {
				return;
			}
			close();
		}
		listener.communicationBroken();
	}

	/**
	 * @param l told of the values the server sends unasked (the object manager).
	 */
	public void setNotificationListener(PropertyValueListener l) {
		notificationListener = l;
	}

	void valueReceived(PropertyValueEvent e) {
		// A local copy, so a concurrent setNotificationListener(null) between the check and the
		// call cannot cause a NullPointerException.
		PropertyValueListener l = notificationListener;
		if (l != null) {
			l.valueChanged(e);
		}
	}

	/**
	 * Send a query and wait for its answer; it fails at once (error -1) when not connected.
	 * 
	 * @param query the query.
	 */
	void send(SimpleQuery query) {
		// When not connected the query gets error -1 at once instead of waiting for an answer that
		// would never come.
		if (sender.isStarted()) {
			sender.send(query);
		} else {
			query.error(-1);
		}
	}

	/**
	 * @return the sender of the queries.
	 */
	public Sender getSender() {
		return sender;
	}

	public GeneralDAO getGeneralDAO() {
		return generalDAO;
	}

	public ObjectDAO getObjectDAO() {
		return objectDAO;
	}

	public ChartDAO getChartDAO() {
		return chartDAO;
	}

	public ImageDAO getImageDAO() {
		return imageDAO;
	}

	@Override
	public String toString() {
		return sender.getStatusInformation().toString();
	}
}
