/*
 * Implements ObjectDAO by wrapping each call's arguments in its own query object and passing it to
 * the shared ConnectorPlatformDAO's send. After send returns, the result is read back from the
 * same query. Lock and unlock return nothing. Only stopNotification skips send and uses the
 * sender's asynchronousSend instead.
 */
package com.vallevia.controlmaestro.studio.dao.impl.connector;

import com.vallevia.controlmaestro.events.PropertyValueEvent;
import com.vallevia.controlmaestro.studio.dao.ObjectDAO;
import com.vallevia.controlmaestro.studio.object.type.LockTagObjectProperties;
import com.vallevia.controlmaestro.studio.object.type.NamedPropertyReference;
import com.vallevia.controlmaestro.studio.object.type.PropertyReference;
import com.vallevia.controlmaestro.studio.object.type.PropertyValue;
import com.vallevia.controlmaestro.studio.query.ContextListQuery;
import com.vallevia.controlmaestro.studio.query.DefinedQuery;
import com.vallevia.controlmaestro.studio.query.FilterReferencesQuery;
import com.vallevia.controlmaestro.studio.query.LockQuery;
import com.vallevia.controlmaestro.studio.query.NotificationQuery;
import com.vallevia.controlmaestro.studio.query.PropertyValuesQuery;
import com.vallevia.controlmaestro.studio.query.ReferencesQuery;
import com.vallevia.controlmaestro.studio.query.UnlockQuery;

import mivinix.datatypes.TagFilter;

/**
 * Tags and their values through the connector.
 */
class ConnectorObjectDAO implements ObjectDAO {

	/**
	 * Shared platform DAO that holds the sender; every query of this class goes out through it.
	 */
	private final ConnectorPlatformDAO platform;

	ConnectorObjectDAO(ConnectorPlatformDAO platform) {
		this.platform = platform;
	}

	public NamedPropertyReference[] getReferences(String[] fullNames) {
		ReferencesQuery query = new ReferencesQuery(fullNames);
		platform.send(query);
		return query.getReferences();
	}

	public PropertyValue[] getPropertyValues(PropertyReference[] properties) {
		PropertyValuesQuery query = new PropertyValuesQuery(properties);
		platform.send(query);
		return query.getValues();
	}

	public boolean[] arePropertiesDefined(PropertyReference[] properties) {
		DefinedQuery query = new DefinedQuery(properties);
		platform.send(query);
		return query.getDefined();
	}

	public NamedPropertyReference[] getPropertyContextList(NamedPropertyReference[] references, String context) {
		ContextListQuery query = new ContextListQuery(references, context);
		platform.send(query);
		return query.getReferences();
	}

	public PropertyReference[] getPropertyReferences(TagFilter[] filters) {
		FilterReferencesQuery query = new FilterReferencesQuery(filters);
		platform.send(query);
		return query.getReferences();
	}

	public void lockProperties(LockTagObjectProperties[] tags, String user) {
		// Nothing from the answer reaches the caller, since the query object is dropped once send
		// returns.
		platform.send(new LockQuery(tags, user));
	}

	public void unlockProperties(LockTagObjectProperties[] tags, String user) {
		platform.send(new UnlockQuery(tags, user));
	}

	public PropertyValueEvent[] startNotification(PropertyReference[] properties, boolean currentValues) {
		// The server replaces the properties it notifies with these. Later messages with no
		// waiting query are passed by the Receiver to the platform DAO's notification listener.
		NotificationQuery query = new NotificationQuery(properties, currentValues);
		platform.send(query);
		return query.getEvents();
	}

	public void stopNotification() {
		// The argument-less NotificationQuery goes out through asynchronousSend, skipping the
		// not-started check in send.
		platform.getSender().asynchronousSend(new NotificationQuery());
	}
}
