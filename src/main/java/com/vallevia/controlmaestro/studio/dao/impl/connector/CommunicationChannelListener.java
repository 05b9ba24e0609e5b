package com.vallevia.controlmaestro.studio.dao.impl.connector;

/**
 * Told when the connection with the server breaks.
 */
public interface CommunicationChannelListener {

	/**
	 * The connection with the server is broken.
	 */
	void communicationBroken();
}
