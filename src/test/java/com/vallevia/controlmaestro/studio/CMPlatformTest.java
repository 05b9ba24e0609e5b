/*
 * Checks the lifecycle of the CMPlatform singleton against a TestServer. TestServer.start() leaves
 * a signed-in, initialized platform, and stopping the server leaves getInstance() null. A start
 * aimed at an unreachable port or an unknown user throws InitializationException before the user
 * requester state is passed. A module marked singleton opens in only one window until that window
 * is closed.
 */
package com.vallevia.controlmaestro.studio;

import static org.junit.Assert.*;

import com.vallevia.controlmaestro.TestServer;
import com.vallevia.controlmaestro.studio.exceptions.InitializationException;
import com.vallevia.controlmaestro.studio.type.ModuleProperties;
import com.vallevia.controlmaestro.studio.type.ScreenSize;
import com.vallevia.controlmaestro.studio.type.WindowFrame;

import java.awt.event.WindowEvent;
import java.net.ServerSocket;

import javax.swing.WindowConstants;

import org.junit.Test;

public class CMPlatformTest {

	@Test
	public void startSignsInThroughTheStates() throws Exception {
		// start() also brings up the platform, as the getInstance() call right after shows;
		// unknownUser uses startServer() instead because it creates the platform itself.
		TestServer s = TestServer.start();
		try {
			CMPlatform p = CMPlatform.getInstance();
			assertTrue(p.isInitialized());
			assertEquals("operator", p.getUserManager().getName());
			assertEquals("dd/MM/yyyy", p.getConfiguration().getServerDateFormat());
			String status = p.getStatusInformation().toString();
			// The status text is passed as the assertion message, so a failure shows what it
			// actually held.
			assertTrue(status, status.contains("User authentified") && status.contains("Application"));
			try {
				// While an application instance is running, creating another one must throw.
				CMPlatform.createApplicationInstance();
				fail();
			} catch (InitializationException e) {
			}
		} finally {
			s.stop();
		}
		// Stopping the server also ends the platform, so no singleton is left for the next test.
		assertNull(CMPlatform.getInstance());
	}

	@Test
	public void serverNotAnswering() throws Exception {
		int port;
		// Binding port 0 picks a free port, and closing the socket leaves nothing listening there,
		// so the connection is refused.
		try (ServerSocket free = new ServerSocket(0)) {
			port = free.getLocalPort();
		}
		assertStartFails("http://127.0.0.1:" + port + "/", TestServer.USER);
	}

	@Test
	public void unknownUser() throws Exception {
		TestServer s = TestServer.startServer();
		try {
			assertStartFails(s.url(), "nobody");
		} finally {
			s.stop();
		}
	}

	/**
	 * Creates a fresh instance and expects start to throw; p is assigned before start, so the
	 * catch and finally blocks can inspect and stop it, and a later test can create its own
	 * instance.
	 */
	private static void assertStartFails(String url, String user) {
		CMPlatform p = null;
		try {
			p = CMPlatform.createApplicationInstance();
			p.start(url, user, null);
			fail();
		} catch (InitializationException e) {
			assertFalse(p.isStatePassed(CMPlatform.STATE_USER_REQUESTER_CONNECTED));
		} finally {
			p.stop();
		}
	}

	@Test
	public void singletonModuleOncePerWindow() throws Exception {
		TestServer s = TestServer.start();
		try {
			CMPlatform p = CMPlatform.getInstance();
			// A singleton module of type 1 with no module class; its screen size "200x100" gives
			// the container a width of 200.
			ModuleProperties m = new ModuleProperties() {
				public int getType() { return 1; }
				public String getLabel() { return "Menu"; }
				public ScreenSize getScreenSize() { return ScreenSize.create("200x100"); }
				public boolean isSingleton() { return true; }
				public String getModuleClass() { return null; }
			};
			WindowFrame frame = new WindowFrame("Menu");
			p.startModule(frame, m, null);
			// The container is found under "MENU" although the label is "Menu", so the lookup key
			// is not the label as written.
			assertEquals(200, p.getModuleContainer("MENU").getWidth());
			try {
				// A second start while the first window is still open must be refused, even though
				// it uses a different frame.
				p.startModule(new WindowFrame("Menu"), m, null);
				fail();
			} catch (InitializationException e) {
			}
			assertEquals(WindowConstants.DO_NOTHING_ON_CLOSE, frame.getDefaultCloseOperation()); // else closing ends the JVM
			// Dispatching WINDOW_CLOSING runs the frame's close listeners the way a user close
			// would; after that the module may start again and its container is gone.
			frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
			assertTrue(p.shouldModuleBeStarted(m));
			assertNull(p.getModuleContainer("menu"));
		} finally {
			s.stop();
		}
	}
}
