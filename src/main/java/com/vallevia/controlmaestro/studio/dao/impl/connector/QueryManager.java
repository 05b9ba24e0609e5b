package com.vallevia.controlmaestro.studio.dao.impl.connector;

import java.util.HashMap;
import java.util.Map;

import com.vallevia.controlmaestro.studio.query.SimpleQuery;

/**
 * Keeps the sent queries by key until their answer comes. Key 0 is never given: the server uses it for the messages
 * it sends unasked.
 */
public class QueryManager {

	private final Map<Integer, SimpleQuery> queries = new HashMap<Integer, SimpleQuery>();

	private int lastKey;

	/**
	 * @param query a query about to be sent.
	 * @return its key.
	 */
	public synchronized int insertQuery(SimpleQuery query) {
		// Wrapping to 1 after Integer.MAX_VALUE keeps every key positive and never gives 0, which
		// the server uses for unasked messages. After 2147483647 the next key is 1.
		lastKey = lastKey == Integer.MAX_VALUE ? 1 : lastKey + 1;
		queries.put(Integer.valueOf(lastKey), query);
		return lastKey;
	}

	/**
	 * @param key the key of a query.
	 * @return the query, removed, or null if no query has the key.
	 */
	public synchronized SimpleQuery extractQuery(int key) {
		return queries.remove(Integer.valueOf(key));
	}

	/**
	 * Fail all the queries waiting for their answer: error -1, and their callers wake up.
	 */
	public void cancelAll() {
		SimpleQuery[] waiting;
		synchronized (this) {
			// The queries are copied and cleared under this lock, and their callers are woken
			// outside it, so no query's lock is taken while this one is held.
			waiting = queries.values().toArray(new SimpleQuery[0]);
			queries.clear();
		}
		for (SimpleQuery query : waiting) {
			// notify needs the query's own lock, otherwise it throws IllegalMonitorStateException.
			synchronized (query) {
				query.error(-1);
				query.notify();
			}
		}
	}
}
