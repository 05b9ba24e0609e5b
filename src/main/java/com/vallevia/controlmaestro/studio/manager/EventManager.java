package com.vallevia.controlmaestro.studio.manager;

import com.vallevia.controlmaestro.studio.dao.impl.connector.CommunicationChannelListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The platform's event service: it tells the open modules that the connection
 * to the server is lost.
 */
public class EventManager {

	/**
	 * Copy-on-write: fire walks a snapshot with no lock, so a listener may remove itself while
	 * being told. Adding and removing cost a full array copy.
	 */
	private final List<CommunicationChannelListener> communicationListeners =
			new CopyOnWriteArrayList<CommunicationChannelListener>();

	/**
	 * @param listener told when the connection to the server is lost.
	 */
	public void addCommunicationListener(CommunicationChannelListener listener) {
		communicationListeners.add(listener);
	}

	/**
	 * @param listener no longer told.
	 */
	public void removeCommunicationListener(CommunicationChannelListener listener) {
		communicationListeners.remove(listener);
	}

	/**
	 * Tell the listeners that the connection to the server is lost.
	 */
	public void fireCommunicationBroken() {
		for (CommunicationChannelListener listener : communicationListeners) {
			// An exception from one listener stops the ones after it from being told.
			listener.communicationBroken();
		}
	}
}
