package com.vallevia.controlmaestro;

import com.vallevia.controlmaestro.server.ServerStandIn;
import com.vallevia.controlmaestro.studio.CMPlatform;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Comparator;
import java.util.stream.Stream;

/** Test helper: the server stand-in on a copy of stubs/sample, and the application platform signed in on it. */
public final class TestServer {

	/** The sample user. */
	public static final String USER = "operator";

	/** The stand-in's folder, a temporary copy of stubs/sample. */
	public final File folder;

	/** The running stand-in. */
	public final ServerStandIn server;

	private TestServer() throws Exception {
		// Files.walk gives each folder before its contents, so folders exist before their files
		// are copied. REPLACE_EXISTING is needed because the root maps onto the temp folder, which
		// already exists.
		Path from = Paths.get("stubs/sample"), to = Files.createTempDirectory("sample");
		try (Stream<Path> files = Files.walk(from)) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Files.copy(p, to.resolve(from.relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		folder = to.toFile();
		// The zeros ask for free ports; url() reads the HTTP port it got.
		server = ServerStandIn.start(folder, 0, 0);
	}

	/** Copies stubs/sample to a temp folder and starts the stand-in on free ports. */
	public static TestServer startServer() throws Exception {
		return new TestServer();
	}

	/** Same as startServer, then creates and starts the application platform signed in as USER. */
	public static TestServer start() throws Exception {
		TestServer s = new TestServer();
		// The platform is a singleton, so stop must run before another test starts one.
		CMPlatform.createApplicationInstance().start(s.url(), USER, null);
		return s;
	}

	/** The server URL, http://127.0.0.1:PORT/. */
	public String url() {
		return "http://127.0.0.1:" + server.getHttpPort() + "/";
	}

	/** Stops the platform (if any, freeing the singleton) and the stand-in, and deletes the folder. */
	public void stop() throws Exception {
		if (CMPlatform.getInstance() != null) {
			CMPlatform.getInstance().stop();
		}
		server.stop();
		try (Stream<Path> files = Files.walk(folder.toPath())) {
			// Reverse order deletes the files in a folder before the folder itself.
			files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
		}
	}
}
