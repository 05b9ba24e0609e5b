package com.vallevia.controlmaestro.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.vallevia.controlmaestro.events.PropertyValueEvent;
import com.vallevia.controlmaestro.studio.object.type.NamedPropertyReference;
import com.vallevia.controlmaestro.studio.object.type.ObjectReference;
import com.vallevia.controlmaestro.studio.object.type.PropertyReference;
import com.vallevia.controlmaestro.studio.object.type.PropertyValue;
import com.vallevia.controlmaestro.studio.query.ContextListQuery;
import com.vallevia.controlmaestro.studio.query.DefinedQuery;
import com.vallevia.controlmaestro.studio.query.EnvQuery;
import com.vallevia.controlmaestro.studio.query.FilterReferencesQuery;
import com.vallevia.controlmaestro.studio.query.HistoryQuery;
import com.vallevia.controlmaestro.studio.query.LockQuery;
import com.vallevia.controlmaestro.studio.query.NotificationQuery;
import com.vallevia.controlmaestro.studio.query.PropertyValuesQuery;
import com.vallevia.controlmaestro.studio.query.ReferencesQuery;
import com.vallevia.controlmaestro.studio.query.SignInQuery;
import com.vallevia.controlmaestro.studio.query.SimpleQuery;
import com.vallevia.controlmaestro.studio.query.TagLockDefinitionQuery;
import com.vallevia.controlmaestro.studio.query.UnlockQuery;
import com.vallevia.controlmaestro.studio.query.UnsolicitedChartQuery;
import com.vallevia.tools.io.Base64InputStream;
import com.vallevia.tools.io.Base64OutputStream;
import com.vallevia.tools.io.BaseDataInput;
import com.vallevia.tools.io.MessageInputStream;
import com.vallevia.tools.io.MessageOuputStream;

/**
 * STAND-IN for the ControlMaestro server, which commands the PLCs and is not part of this project. On 127.0.0.1 it
 * serves the files of one folder over HTTP (GET, PUT stores) and answers the connector's queries from the folder's
 * plain-text files (server.properties, tags.txt, env.properties, users.txt, contexts.txt, history.txt; see
 * README.md) and memory (values, locks). <code>set TAG VALUE</code> on the standard input changes a value: it is
 * added to the history and sent to the clients notified of it.
 * <p>
 * Usage: <code>ServerStandIn folder httpPort connectorPort</code> (0 = a free port).
 */
public class ServerStandIn {

	private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"); //$NON-NLS-1$

	/** A tag of tags.txt and its state. */
	private static class Tag {
		int id, type, driver;
		String name, description, address, lockUser;
		double low, high;
		PropertyValue value;
		long lockTime;
	}

	private final File folder;

	private final long started = System.currentTimeMillis();

	private final ZoneId zone;

	private final List<Tag> tags = new ArrayList<Tag>();

	private final Map<String, Tag> tagsByName = new HashMap<String, Tag>();

	private final Properties env = new Properties();

	private final Map<String, String[]> users = new HashMap<String, String[]>();

	private final Map<String, String[]> contexts = new HashMap<String, String[]>();

	private final List<Client> clients = new CopyOnWriteArrayList<Client>();

	private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

	private final HttpServer http;

	private final ServerSocket connector;

	private int lastChartID;

	private ServerStandIn(File folder, int httpPort, int connectorPort) throws IOException {
		this.folder = folder;
		Properties settings = new Properties();
		settings.load(Files.newBufferedReader(new File(folder, "server.properties").toPath())); //$NON-NLS-1$
		zone = ZoneId.of(settings.getProperty("timeZone")); //$NON-NLS-1$
		env.load(Files.newBufferedReader(new File(folder, "env.properties").toPath())); //$NON-NLS-1$
		for (String[] f : lines("tags.txt")) { //$NON-NLS-1$
			Tag tag = new Tag();
			tag.id = tags.size() + 1;
			tag.name = f[0];
			tag.type = Integer.parseInt(f[1]);
			tag.low = Double.parseDouble(f[2]);
			tag.high = Double.parseDouble(f[3]);
			tag.description = f[4];
			tag.driver = Integer.parseInt(f[5]);
			tag.address = f[6];
			tag.value = parse(tag.type, tag.type == 5 ? "" : "0"); //$NON-NLS-1$ //$NON-NLS-2$
			tags.add(tag);
			tagsByName.put(tag.name.toUpperCase(), tag);
		}
		for (String[] f : lines("users.txt")) { //$NON-NLS-1$
			users.put(f[0], f[1].split(",")); //$NON-NLS-1$
		}
		for (String[] f : lines("contexts.txt")) { //$NON-NLS-1$
			contexts.put(f[0], f);
		}
		for (PropertyValueEvent e : history(null, 0, Long.MAX_VALUE, "")) { //$NON-NLS-1$
			tags.get(e.getProperty().getParentObjectReference().getObjectID() - 1).value = e.getValue();
		}
		InetAddress local = InetAddress.getLoopbackAddress();
		connector = new ServerSocket(connectorPort, 50, local);
		http = HttpServer.create(new InetSocketAddress(local, httpPort), 0);
		http.createContext("/", this::serve); //$NON-NLS-1$
		http.start();
		new Thread("Connector") { //$NON-NLS-1$
			@Override
			public void run() {
				try {
					while (true) {
						Socket socket = connector.accept();
						synchronized (clients) {
							if (connector.isClosed()) {
								socket.close();
							} else {
								Client client = new Client(socket);
								clients.add(client);
								client.start();
							}
						}
					}
				} catch (IOException e) {
					// Stopped
				}
			}
		}.start();
	}

	/**
	 * Start a stand-in.
	 * 
	 * @param folder the data folder.
	 * @param httpPort the HTTP port, 0 for a free one.
	 * @param connectorPort the connector port, 0 for a free one.
	 * @return the running stand-in.
	 * @throws IOException if the folder cannot be read or a port is taken.
	 */
	public static ServerStandIn start(File folder, int httpPort, int connectorPort) throws IOException {
		return new ServerStandIn(folder, httpPort, connectorPort);
	}

	/** @return the HTTP port. */
	public int getHttpPort() {
		return http.getAddress().getPort();
	}

	/** @return the connector port. */
	public int getConnectorPort() {
		return connector.getLocalPort();
	}

	/**
	 * Stop serving and close the clients' connections.
	 */
	public void stop() {
		http.stop(0);
		synchronized (clients) {
			try {
				connector.close();
			} catch (IOException e) {
				// Closed
			}
		}
		timer.shutdownNow();
		for (Client client : clients) {
			client.close();
		}
	}

	/**
	 * Change a tag's value: append it to history.txt and notify the clients.
	 * 
	 * @param name the tag.
	 * @param text the value (digital: 1/0 or true/false).
	 * @throws IOException if the history cannot be written.
	 */
	public void set(String name, String text) throws IOException {
		Map<Client, List<PropertyValueEvent>> events = new HashMap<Client, List<PropertyValueEvent>>();
		synchronized (this) {
			Tag tag = tagsByName.get(name.toUpperCase());
			if (tag == null) {
				throw new IllegalArgumentException("Unknown tag " + name); //$NON-NLS-1$
			}
			tag.value = parse(tag.type, text);
			long now = System.currentTimeMillis();
			Files.write(new File(folder, "history.txt").toPath(), //$NON-NLS-1$
					(tag.name + ";" + TIME.format(Instant.ofEpochMilli(now).atZone(zone)) + ";" + text + "\n") //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
							.getBytes(StandardCharsets.UTF_8), StandardOpenOption.APPEND, StandardOpenOption.CREATE);
			for (Client client : clients) {
				List<PropertyValueEvent> list = new ArrayList<PropertyValueEvent>();
				for (PropertyReference r : client.notified) {
					if (tag(r) == tag && r.getPropertyID() == PropertyReference.PROPERTY_VALUE) {
						list.add(new PropertyValueEvent(r, tag.value, now));
					}
				}
				events.put(client, list);
			}
		}
		// Sent out of the lock: a client answering a query holds its stream, then this lock
		for (Map.Entry<Client, List<PropertyValueEvent>> e : events.entrySet()) {
			e.getKey().push(NotificationQuery.START_ID, e.getValue());
		}
	}

	/**
	 * @param name a tag.
	 * @return the user who locked it, null when it is not locked.
	 */
	public synchronized String getLockUser(String name) {
		return tagsByName.get(name.toUpperCase()).lockUser;
	}

	/**
	 * @param args folder, HTTP port, connector port.
	 * @throws IOException if the stand-in cannot start.
	 */
	public static void main(String[] args) throws IOException {
		ServerStandIn server = start(new File(args[0]), Integer.parseInt(args[1]), Integer.parseInt(args[2]));
		System.out.println("Server stand-in: http://127.0.0.1:" + server.getHttpPort() + "/, connector port " //$NON-NLS-1$ //$NON-NLS-2$
				+ server.getConnectorPort() + ". Type: set TAG VALUE"); //$NON-NLS-1$
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null) {
			String[] f = line.trim().split(" ", 3); //$NON-NLS-1$
			try {
				if (f.length == 3 && f[0].equals("set")) { //$NON-NLS-1$
					server.set(f[1], f[2]);
				} else {
					System.out.println("Usage: set TAG VALUE"); //$NON-NLS-1$
				}
			} catch (RuntimeException e) {
				System.out.println(e);
			}
		}
	}

	/** The lines of a file of the folder, split at ';', without comments and blank lines. */
	private List<String[]> lines(String file) throws IOException {
		List<String[]> lines = new ArrayList<String[]>();
		File f = new File(folder, file);
		if (f.isFile()) {
			for (String line : Files.readAllLines(f.toPath())) {
				if (!line.isBlank() && !line.startsWith("#")) { //$NON-NLS-1$
					lines.add(line.split(";", -1)); //$NON-NLS-1$
				}
			}
		}
		return lines;
	}

	/** The samples of history.txt in a history folder, of one property (all tags for null), between two times. */
	private synchronized List<PropertyValueEvent> history(PropertyReference r, long start, long end, String historyFolder)
			throws IOException {
		List<PropertyValueEvent> events = new ArrayList<PropertyValueEvent>();
		Tag only = r == null ? null : tag(r);
		for (String[] f : lines(historyFolder.isEmpty() ? "history.txt" : historyFolder + "/history.txt")) { //$NON-NLS-1$ //$NON-NLS-2$
			Tag tag = tagsByName.get(f[0].toUpperCase());
			long time = f[1].startsWith("-") ? started - Long.parseLong(f[1].substring(1)) * 60000 //$NON-NLS-1$
					: LocalDateTime.parse(f[1], TIME).atZone(zone).toInstant().toEpochMilli();
			if (tag != null && (r == null || tag == only) && time >= start && time <= end) {
				events.add(new PropertyValueEvent(r == null ? reference(tag.name) : r, parse(tag.type, f[2]), time));
			}
		}
		return events;
	}

	private static PropertyValue parse(int type, String text) {
		try {
			switch (type) {
				case 1:
					return new PropertyValue(1, Boolean.valueOf(text.equals("1") || text.equalsIgnoreCase("true"))); //$NON-NLS-1$ //$NON-NLS-2$
				case 3:
					return new PropertyValue(3, Double.valueOf(text));
				case 5:
					return new PropertyValue(5, text);
				default:
					return new PropertyValue(type, Integer.valueOf(text));
			}
		} catch (NumberFormatException e) {
			return new PropertyValue(0, null); // not a number: the value is in error, as when the device fails
		}
	}

	/** The tag of a reference: by object ID, else by name. */
	private Tag tag(PropertyReference r) {
		ObjectReference o = r.getParentObjectReference();
		if (o.isTagObject() && o.getObjectID() > 0 && o.getObjectID() <= tags.size()) {
			return tags.get(o.getObjectID() - 1);
		}
		return r instanceof NamedPropertyReference && ((NamedPropertyReference) r).getName() != null
				? tagsByName.get(((NamedPropertyReference) r).getName().toUpperCase())
				: null;
	}

	/**
	 * The name of a tag in a context: each #VAR# of the name, and each part of it (between '.' and ':') that is the
	 * value of VAR in another context, takes the context's value of VAR.
	 */
	private String inContext(String name, String[] context) {
		String[] parts = name.split("(?<=[.:])|(?=[.:])"); //$NON-NLS-1$
		for (int i = 1; context != null && i < context.length; i++) {
			String[] v = context[i].split("=", 2); //$NON-NLS-1$
			for (int p = 0; p < parts.length; p++) {
				for (String[] other : contexts.values()) {
					if (Arrays.asList(other).subList(1, other.length).contains(v[0] + "=" + parts[p])) { //$NON-NLS-1$
						parts[p] = v[1];
					}
				}
				parts[p] = parts[p].replace("#" + v[0] + "#", v[1]); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}
		return String.join("", parts); //$NON-NLS-1$
	}

	/** The value reference of a tag name, unresolved if no tag has that name. */
	private NamedPropertyReference reference(String name) {
		Tag tag = tagsByName.get(name.toUpperCase());
		return tag == null ? new NamedPropertyReference(name)
				: new NamedPropertyReference(tag.name, new ObjectReference(tag.id, true), PropertyReference.PROPERTY_VALUE, 0,
						tag.type);
	}

	private PropertyValue value(PropertyReference r) {
		Tag tag = tag(r);
		if (tag != null) {
			switch (r.getPropertyID()) {
				case PropertyReference.PROPERTY_VALUE:
					return tag.value;
				case PropertyReference.PROPERTY_LOW_LIMIT:
					return new PropertyValue(3, Double.valueOf(tag.low));
				case PropertyReference.PROPERTY_HIGH_LIMIT:
					return new PropertyValue(3, Double.valueOf(tag.high));
			}
		}
		return new PropertyValue(0, null);
	}

	/** A pattern with * and ?, case-insensitive; null or empty matches anything. */
	private static boolean matches(String pattern, String text) {
		if (pattern == null || pattern.isEmpty()) {
			return true;
		}
		StringBuilder regex = new StringBuilder();
		for (char c : pattern.toCharArray()) {
			regex.append(c == '*' ? ".*" : c == '?' ? "." : Pattern.quote(String.valueOf(c))); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE).matcher(text).matches();
	}

	/** GET serves a file (server.properties with the real connector port), PUT stores one. */
	private void serve(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath();
		File file = new File(folder, path);
		if (exchange.getRequestMethod().equals("PUT")) { //$NON-NLS-1$
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), exchange.getRequestBody().readAllBytes());
			exchange.sendResponseHeaders(201, -1);
		} else if (!file.isFile()) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			byte[] data = Files.readAllBytes(file.toPath());
			if (path.equals("/server.properties")) { //$NON-NLS-1$
				data = new String(data, StandardCharsets.ISO_8859_1)
						.replaceAll("(?m)^connectorPort\\s*=.*$", "connectorPort=" + getConnectorPort()) //$NON-NLS-1$ //$NON-NLS-2$
						.getBytes(StandardCharsets.ISO_8859_1);
			}
			exchange.sendResponseHeaders(200, data.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(data);
			}
		}
		exchange.close();
	}

	/** A connected client: answers its queries; notifications and chart samples are pushed to it. */
	private class Client extends Thread {

		private final Socket socket;

		private final MessageOuputStream out;

		/** The properties whose changes are notified. */
		final List<PropertyReference> notified = new CopyOnWriteArrayList<PropertyReference>();

		private final Map<Integer, ScheduledFuture<?>> charts = new ConcurrentHashMap<Integer, ScheduledFuture<?>>();

		Client(Socket socket) throws IOException {
			super("Client " + socket.getPort()); //$NON-NLS-1$
			this.socket = socket;
			out = new MessageOuputStream(new Base64OutputStream(socket.getOutputStream()), true);
		}

		@Override
		public void run() {
			try {
				MessageInputStream in = new MessageInputStream(new Base64InputStream(socket.getInputStream()));
				BaseDataInput message;
				while ((message = in.readMessage()) != null) {
					synchronized (out) {
						out.newMessage(in.getQueryID(), in.getKey());
						answer(in.getQueryID(), message);
						out.sendMessage();
					}
				}
			} catch (IOException e) {
				// Connection closed
			}
			close();
		}

		void close() {
			clients.remove(this);
			for (ScheduledFuture<?> chart : charts.values()) {
				chart.cancel(false);
			}
			try {
				socket.close();
			} catch (IOException e) {
				// Closed
			}
		}

		/** Send events as messages with no query (key 0). */
		void push(int queryID, List<PropertyValueEvent> events) {
			synchronized (out) {
				try {
					for (PropertyValueEvent e : events) {
						out.newMessage(queryID, 0);
						SimpleQuery.writeEvent(out, e);
						out.sendMessage();
					}
				} catch (IOException e) {
					close();
				}
			}
		}

		private PropertyReference[] references(BaseDataInput in) throws IOException {
			return SimpleQuery.readReferences(in, new PropertyReference[0]);
		}

		/** Read a query and write its answer: error code (0 = done), then the result. */
		private void answer(int queryID, BaseDataInput in) throws IOException {
			synchronized (ServerStandIn.this) {
				switch (queryID) {
					case SignInQuery.ID:
						String[] commands = users.get(in.readString());
						out.writeInt(commands == null ? 1 : 0);
						if (commands != null) {
							out.writeInt(commands.length);
							for (String command : commands) {
								out.writeString(command);
							}
						}
						return;
					case EnvQuery.ID:
						out.writeInt(0);
						out.writeString(env.getProperty(in.readString()));
						return;
					case ReferencesQuery.ID:
						int count = in.readInt();
						out.writeInt(0);
						out.writeInt(count);
						for (int i = 0; i < count; i++) {
							SimpleQuery.writeReference(out, reference(in.readString()));
						}
						return;
					case PropertyValuesQuery.ID:
						PropertyReference[] properties = references(in);
						out.writeInt(0);
						for (PropertyReference r : properties) {
							SimpleQuery.writeValue(out, value(r));
						}
						return;
					case DefinedQuery.ID:
						properties = references(in);
						out.writeInt(0);
						for (PropertyReference r : properties) {
							out.writeBoolean(!value(r).isError());
						}
						return;
					case ContextListQuery.ID:
						String[] context = contexts.get(in.readString());
						properties = references(in);
						out.writeInt(0);
						out.writeInt(properties.length);
						for (PropertyReference r : properties) {
							SimpleQuery.writeReference(out, reference(inContext(((NamedPropertyReference) r).getName(), context)));
						}
						return;
					case FilterReferencesQuery.ID:
						Set<Tag> found = new LinkedHashSet<Tag>();
						for (int n = in.readInt(); n > 0; n--) {
							String name = in.readString();
							String address = in.readString();
							int type = in.readInt(), min = in.readInt(), max = in.readInt();
							for (Tag tag : tags) {
								if (matches(name, tag.name) && matches(address, tag.address)
										&& (type == 0 || type == tag.type)
										&& (min == 0 && max == 0 || tag.driver >= min && tag.driver <= max)) {
									found.add(tag);
								}
							}
						}
						out.writeInt(0);
						out.writeInt(found.size());
						for (Tag tag : found) {
							SimpleQuery.writeReference(out, reference(tag.name));
						}
						return;
					case TagLockDefinitionQuery.ID:
						List<Tag> lockTags = new ArrayList<Tag>();
						for (PropertyReference r : references(in)) {
							if (tag(r) != null) {
								lockTags.add(tag(r));
							}
						}
						out.writeInt(0);
						out.writeInt(lockTags.size());
						for (Tag tag : lockTags) {
							SimpleQuery.writeReference(out, reference(tag.name));
							SimpleQuery.writeValue(out, tag.value);
							out.writeString(tag.description);
							out.writeLong(Double.doubleToLongBits(tag.low));
							out.writeLong(Double.doubleToLongBits(tag.high));
							out.writeInt(tag.type == 5 ? (int) tag.high : 0);
							out.writeString(""); //$NON-NLS-1$
							out.writeInt(tag.driver);
							out.writeString(tag.address);
							out.writeBoolean(tag.lockUser != null);
							out.writeLong(tag.lockUser == null ? 0 : System.currentTimeMillis() - tag.lockTime);
						}
						return;
					case LockQuery.ID:
					case UnlockQuery.ID:
						String user = in.readString();
						for (PropertyReference r : references(in)) {
							Tag tag = tag(r);
							if (tag != null) {
								tag.lockUser = queryID == LockQuery.ID ? user : null;
								tag.lockTime = System.currentTimeMillis();
							}
						}
						out.writeInt(0);
						return;
					case NotificationQuery.START_ID:
						properties = references(in);
						boolean currentValues = in.readBoolean();
						notified.clear();
						out.writeInt(0);
						out.writeInt(currentValues ? properties.length : 0);
						for (PropertyReference r : properties) {
							notified.add(r);
							if (currentValues) {
								SimpleQuery.writeEvent(out, new PropertyValueEvent(r, value(r), System.currentTimeMillis()));
							}
						}
						return;
					case NotificationQuery.STOP_ID:
						notified.clear();
						out.writeInt(0);
						return;
					case UnsolicitedChartQuery.START_ID:
						int rate = in.readInt();
						PropertyReference[] sampled = references(in);
						charts.put(Integer.valueOf(++lastChartID), timer.scheduleAtFixedRate(() -> {
							List<PropertyValueEvent> events = new ArrayList<PropertyValueEvent>();
							synchronized (ServerStandIn.this) {
								for (PropertyReference r : sampled) {
									events.add(new PropertyValueEvent(r, value(r), System.currentTimeMillis()));
								}
							}
							push(UnsolicitedChartQuery.START_ID, events);
						}, rate, rate, TimeUnit.MILLISECONDS));
						out.writeInt(0);
						out.writeInt(lastChartID);
						return;
					case UnsolicitedChartQuery.STOP_ID:
						ScheduledFuture<?> chart = charts.remove(Integer.valueOf(in.readInt()));
						if (chart != null) {
							chart.cancel(false);
						}
						out.writeInt(0);
						return;
					case HistoryQuery.ID:
						PropertyReference r = SimpleQuery.readReference(in);
						List<PropertyValueEvent> events = history(r, in.readLong(), in.readLong(), in.readString());
						out.writeInt(0);
						out.writeInt(events.size());
						for (PropertyValueEvent e : events) {
							SimpleQuery.writeEvent(out, e);
						}
						return;
					default:
						out.writeInt(2);
				}
			}
		}
	}
}
