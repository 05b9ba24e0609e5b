package com.vallevia.controlmaestro.studio.impl;

import com.vallevia.controlmaestro.studio.CMPlatform;
import com.vallevia.controlmaestro.studio.PlatformWindow;
import com.vallevia.controlmaestro.studio.alarm.AlarmManager;
import com.vallevia.controlmaestro.studio.dao.PlatformDAO;
import com.vallevia.controlmaestro.studio.dao.impl.connector.CommunicationChannelListener;
import com.vallevia.controlmaestro.studio.dao.impl.connector.ConnectorPlatformDAO;
import com.vallevia.controlmaestro.studio.exceptions.InitializationException;
import com.vallevia.controlmaestro.studio.manager.Configuration;
import com.vallevia.controlmaestro.studio.manager.EventManager;
import com.vallevia.controlmaestro.studio.manager.UserManager;
import com.vallevia.controlmaestro.studio.manager.WindowManager;
import com.vallevia.controlmaestro.studio.object.ObjectManager;
import com.vallevia.controlmaestro.studio.type.ApplicationFiles;
import com.vallevia.tools.Logger;
import com.vallevia.tools.Tools;

import java.awt.Container;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import mivinix.util.AlarmFilterParser;

/**
 * The platform of the application and PDA modes: it reads the server's
 * configuration over HTTP, opens the connector and signs the user in. The user
 * name is the <code>realm</code> of {@link #start(String, String, Object[])}.
 */
public class CMPlatformImpl extends CMPlatform implements CommunicationChannelListener {

	/** Server URL, ending with '/'. */
	private String server;

	private Configuration configuration;

	private ConnectorPlatformDAO dao;

	private ObjectManager objectManager;

	private UserManager userManager;

	private final EventManager eventManager = new EventManager();

	private final WindowManager windowManager = new WindowManager();

	private final AlarmManager alarmManager = new AlarmManager();

	private final ApplicationFiles applicationFiles = new ApplicationFiles();

	private final AlarmFilterParser alarmFilterParser = new AlarmFilterParser();

	/**
	 * Create the platform (use the <code>CMPlatform.create*Instance</code> methods).
	 */
	public CMPlatformImpl() {
	}

	/**
	 * Connect to the server and sign the user in, walking the states up to
	 * {@link #STATE_USER_AUTHENTICATED}.
	 * 
	 * @param server server URL.
	 * @param realm user name.
	 * @param applicationArguments not used.
	 */
	@Override
	protected void init(String server, String realm, Object[] applicationArguments) throws InitializationException {
		// A second start throws rather than opening another connection.
		if (isInitialized()) {
			throw new InitializationException("Platform");
		}
		// Both the properties file and the resources resolve under this URL. Without the trailing
		// slash, relative resolution would drop the last path segment.
		this.server = server.endsWith("/") ? server : server + "/";
		try {
			URL url = new URL(this.server);
			configuration = Configuration.read(url);
			// The connector is on the same host as the HTTP server, at the port the server's
			// properties give.
			dao = new ConnectorPlatformDAO(url.getHost(), configuration.getConnectorPort(), this);
			dao.connect();
		} catch (IOException e) {
			// A DAO that was created but could not connect is closed and dropped, so
			// getPlatformDAO returns null afterwards.
			disconnect();
			throw failure("Server " + server + " does not answer: " + e, e);
		}
		setState(STATE_USER_REQUESTER_CONNECTED);
		// The object manager registers itself as the DAO's notification listener, so it must exist
		// before sign-in. The values notified from then on reach it.
		objectManager = new ObjectManager(dao);
		setState(STATE_USER_READY);
		String[] commands = dao.getGeneralDAO().signIn(realm);
		// A null answer means the server does not know the user. The connection is closed and the
		// state reset, so start can be tried again.
		if (commands == null) {
			disconnect();
			throw failure("Unknown user: " + realm, null);
		}
		userManager = new UserManager(realm, commands);
		setState(STATE_USER_AUTHENTICATED);
		Logger.info("Platform started on " + server + " for " + realm);
	}

	/**
	 * Resets the state so that a failed start leaves the platform startable. The cause may be
	 * null.
	 */
	private InitializationException failure(String message, Throwable cause) {
		setState(STATE_NOT_INITIALIZED);
		InitializationException e = new InitializationException(message);
		// initCause is allowed here because the constructor set no cause; a second call would
		// throw.
		e.initCause(cause);
		return e;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean isInitialized() {
		return isStatePassed(STATE_USER_AUTHENTICATED);
	}

	/**
	 * {@inheritDoc} The user name is <code>realm</code>.
	 */
	@Override
	public void start(String server, String realm, Object[] applicationArguments) throws InitializationException {
		init(server, realm, applicationArguments);
	}

	/**
	 * Close the connection to the server and free the singleton.
	 */
	@Override
	protected void destroy() {
		// The connection is closed before the singleton is freed.
		disconnect();
		super.destroy();
	}

	/**
	 * Can be called more than once: the DAO is null after the first call.
	 */
	private void disconnect() {
		if (dao != null) {
			dao.close();
			dao = null;
		}
	}

	/**
	 * The connection to the server is lost: the platform is no longer initialized
	 * and the open modules are told.
	 */
	public void communicationBroken() {
		Logger.info("Connection to the server " + server + " lost.");
		// The state drops before the listeners are told, so a listener sees isInitialized return
		// false.
		setState(STATE_NOT_INITIALIZED);
		eventManager.fireCommunicationBroken();
	}

	@Override
	public Configuration getConfiguration() {
		return configuration;
	}

	@Override
	public EventManager getEventManager() {
		return eventManager;
	}

	@Override
	public UserManager getUserManager() {
		return userManager;
	}

	@Override
	public PlatformDAO getPlatformDAO() {
		return dao;
	}

	@Override
	public ObjectManager getObjectManager() {
		return objectManager;
	}

	@Override
	public AlarmManager getAlarmManager() {
		return alarmManager;
	}

	@Override
	public ApplicationFiles getApplicationFiles() {
		return applicationFiles;
	}

	@Override
	public AlarmFilterParser getAlarmFilterManager() {
		return alarmFilterParser;
	}

	@Override
	public WindowManager getWindowManager() {
		return windowManager;
	}

	@Override
	public String getServer() {
		return server;
	}

	/**
	 * {@inheritDoc} The name is relative to the server URL.
	 */
	@Override
	public URL getServerResource(String resourceName) {
		try {
			// The name is appended as text, not resolved. The server already ends with '/', so a
			// leading '/' in the name gives a double slash.
			return new URL(Tools.urlEncode(server + resourceName));
		} catch (MalformedURLException e) {
			// A name that makes a malformed URL surfaces as an unchecked exception.
			throw new IllegalArgumentException(resourceName, e);
		}
	}

	/**
	 * {@inheritDoc} The docs are in the server's <code>docs</code> folder.
	 */
	@Override
	public URL getDocsResource(String resourceName) {
		return getServerResource("docs/" + resourceName);
	}

	/**
	 * {@inheritDoc} The file is sent with an HTTP PUT when the stream is closed.
	 */
	@Override
	public OutputStream createFile(String fileName) throws IOException {
		final HttpURLConnection connection = (HttpURLConnection) getServerResource(fileName).openConnection();
		connection.setRequestMethod("PUT");
		connection.setDoOutput(true);
		return new FilterOutputStream(connection.getOutputStream()) {
			@Override
			public void write(byte[] b, int off, int len) throws IOException {
				// This passes the whole array on; FilterOutputStream's own version writes it one
				// byte at a time.
				out.write(b, off, len);
			}

			@Override
			public void close() throws IOException {
				// The connection buffers the body and sends the PUT only when the response is
				// asked for. So the body is complete before getResponseCode, which is where the
				// request is actually made.
				super.close();
				// Any status of 300 or above, redirects included, fails the close with the
				// server's message.
				if (connection.getResponseCode() >= 300) {
					throw new IOException("PUT " + connection.getURL() + ": " + connection.getResponseMessage());
				}
			}
		};
	}

	/**
	 * {@inheritDoc} Any container can host a platform window.
	 */
	@Override
	protected PlatformWindow createPlatformWindow(Container container) throws InitializationException {
		return new PlatformWindow(container);
	}
}
