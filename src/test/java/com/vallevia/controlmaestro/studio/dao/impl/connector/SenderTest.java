/*
 * Tests the Sender of a ConnectorPlatformDAO against a TestServer, with a fresh server and
 * connected DAO for each test. A synchronous call blocks until the answer arrives, asynchronous
 * calls are written in the order given, and a query that fails to write gets error -1 without
 * stopping later queries. Stopping the Sender wakes callers whose queries are still queued. When
 * the server closes the connection, the broken callback runs. Values the server sets flow through
 * an ObjectManager to the listeners of the matching property.
 */
package com.vallevia.controlmaestro.studio.dao.impl.connector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.vallevia.controlmaestro.TestServer;
import com.vallevia.controlmaestro.events.PropertyValueEvent;
import com.vallevia.controlmaestro.server.ServerStandIn;
import com.vallevia.controlmaestro.studio.object.ObjectManager;
import com.vallevia.controlmaestro.studio.object.type.LockTagObjectProperties;
import com.vallevia.controlmaestro.studio.object.type.NamedPropertyReference;
import com.vallevia.controlmaestro.studio.object.type.PropertyReference;
import com.vallevia.controlmaestro.studio.query.EnvQuery;
import com.vallevia.controlmaestro.studio.query.LockQuery;
import com.vallevia.controlmaestro.studio.query.SimpleQuery;
import com.vallevia.controlmaestro.studio.query.UnlockQuery;
import com.vallevia.tools.io.MessageOuputStream;

/**
 * The sender through the connector, against the server stand-in.
 */
public class SenderTest {

	private TestServer testServer;

	private ServerStandIn server;

	private ConnectorPlatformDAO dao;

	/**
	 * Counted down by the callback that the DAO and the Sender get for a broken communication;
	 * only the server-closing test waits on it.
	 */
	private final CountDownLatch broken = new CountDownLatch(1);

	@Before
	public void setUp() throws Exception {
		testServer = TestServer.startServer();
		server = testServer.server;
		dao = new ConnectorPlatformDAO("127.0.0.1", server.getConnectorPort(), broken::countDown);
		dao.connect();
	}

	@After
	public void tearDown() throws Exception {
		dao.close();
		testServer.stop();
	}

	@Test(timeout = 10000)
	public void synchronousCallReturnsTheAnswer() {
		// The returned value is the server's answer, so the call waited for the reply instead of
		// returning early.
		assertEquals("2", dao.getGeneralDAO().getEnv("DISPLAY_NUMBER_OF_DIGITS_AFTER_SEPARATOR"));
	}

	@Test(timeout = 10000)
	public void asynchronousCallsAreSentInOrder() {
		LockTagObjectProperties[] tags = dao.getImageDAO().getTagLockDefinition(
				dao.getObjectDAO().getReferences(new String[] { "LINE1.TEMP", "LINE2.TEMP" }));
		LockTagObjectProperties[] first = { tags[0] };
		// None of these three calls waits; their effect is seen only through the synchronous read
		// on the next line.
		dao.getSender().asynchronousSend(new LockQuery(first, "operator"));
		dao.getSender().asynchronousSend(new UnlockQuery(first, "operator"));
		dao.getSender().asynchronousSend(new LockQuery(new LockTagObjectProperties[] { tags[1] }, "operator"));

		// This read is queued behind the three sends. In order they lock, unlock and lock, which
		// leaves tags[0] unlocked and tags[1] locked; if the unlock had overtaken the first lock,
		// tags[0] would end up locked.
		tags = dao.getImageDAO().getTagLockDefinition(new PropertyReference[] { tags[0].getTag(), tags[1].getTag() });
		assertFalse(tags[0].isLocked());
		assertTrue(tags[1].isLocked());
	}

	@Test(timeout = 10000)
	public void queryFailingToWriteGetsAnErrorAndItsCallerReturns() {
		// Query code 99, with a write that always throws.
		SimpleQuery query = new SimpleQuery(99) {
			@Override
			public void write(MessageOuputStream out) {
				throw new IllegalStateException("cannot write");
			}
		};
		// send must return instead of waiting for an answer that never comes; the 10 s timeout
		// catches a hang.
		dao.getSender().send(query);

		assertEquals(-1, query.getError());
		// A later query still gets its answer, so the failed write left the connection usable.
		assertEquals("NO", dao.getGeneralDAO().getEnv("EXTENDED_MAX_LOCK_TAG_BY_FILTER"));
	}

	@Test(timeout = 10000)
	public void stoppingFailsTheQueriesStillQueuedAndWakesTheirCallers() throws Exception {
		Sender sender = new Sender(new QueryManager(), broken::countDown); // not started: the query stays queued
		EnvQuery query = new EnvQuery("DISPLAY_NUMBER_OF_DIGITS_AFTER_SEPARATOR");
		// send blocks until the query is answered or failed, so it runs on its own thread.
		Thread caller = new Thread(() -> sender.send(query));
		caller.start();
		// WAITING means the caller is parked inside send with its query queued.
		while (caller.getState() != Thread.State.WAITING) {
			Thread.sleep(10);
		}
		assertEquals(-1, query.getError()); // not answered
		// stop must fail the queued query and wake its caller; otherwise join never returns and
		// the timeout fails the test.
		sender.stop();
		caller.join();
		assertEquals(-1, query.getError());
	}

	@Test(timeout = 10000)
	public void serverClosingTheConnectionBreaksTheCommunication() throws Exception {
		// Closing from the server's side must reach the DAO's broken callback within 5 s.
		server.stop();

		assertTrue(broken.await(5, TimeUnit.SECONDS));
	}

	@Test(timeout = 10000)
	public void valueSetOnTheServerReachesTheListenersOfItsProperty() throws Exception {
		ObjectManager objects = new ObjectManager(dao);
		NamedPropertyReference temp = dao.getObjectDAO().getReferences(new String[] { "LINE1.TEMP" })[0];
		LinkedBlockingQueue<PropertyValueEvent> received = new LinkedBlockingQueue<PropertyValueEvent>();
		// received::add listens to LINE1.TEMP only.
		objects.addPropertyValueListener(temp, received::add);

		// With true, startNotification returns the current values, and the first of them is for
		// the listened property.
		PropertyValueEvent[] current = objects.startNotification(true);
		assertEquals(temp, current[0].getProperty());
		// LINE2.TEMP is set first, so if its event reached this listener it would be the first one
		// polled and the property check below would fail.
		server.set("LINE2.TEMP", "20");
		server.set("LINE1.TEMP", "71.5");

		PropertyValueEvent e = received.poll(5, TimeUnit.SECONDS);
		assertEquals(temp, e.getProperty());
		assertEquals(71.5, e.getValue().getValueAsReal(), 0);
	}
}
