package com.vallevia.controlmaestro.studio.manager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Properties;
import java.util.TimeZone;

/**
 * The server settings read at start from <code>&lt;server&gt;/server.properties</code>.
 */
public class Configuration {

	/** Folder of the server holding the remote applications' version files. */
	public static final String PATH_SERVER_APPS = "apps";

	/** Extension of a remote application's version file. */
	public static final String EXTENSION_APPLICATION_VERSION = ".version";

	/** Entry of a remote application file holding its properties. */
	public static final String FILE_APPLICATION_PROPS = "application.properties";

	/** Server settings. */
	private final Properties properties = new Properties();

	/**
	 * Read the configuration of a server.
	 * 
	 * @param server server URL (ending with '/').
	 * @return the configuration.
	 * @throws IOException if the server does not answer.
	 */
	public static Configuration read(URL server) throws IOException {
		Configuration configuration = new Configuration();
		// The server URL must end with '/', or the file is looked for beside the last path segment
		// instead of inside it. The stream is closed even when loading fails.
		try (InputStream in = new URL(server, "server.properties").openStream()) {
			configuration.properties.load(in);
		}
		return configuration;
	}

	/**
	 * @return the TCP port of the server's connector.
	 */
	public int getConnectorPort() {
		// A missing key throws NullPointerException and a non-number throws NumberFormatException.
		// Both are unchecked, so init's IOException catch does not turn them into an
		// InitializationException.
		return Integer.parseInt(properties.getProperty("connectorPort").trim());
	}

	/**
	 * @return the server's time zone.
	 */
	public TimeZone getServerTimeZone() {
		// An id the platform does not know gives GMT.
		return TimeZone.getTimeZone(properties.getProperty("timeZone"));
	}

	/**
	 * @return the server's date pattern (SimpleDateFormat).
	 */
	public String getServerDateFormat() {
		// Null when the server sets no pattern.
		return properties.getProperty("dateFormat");
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		return properties.toString();
	}
}
