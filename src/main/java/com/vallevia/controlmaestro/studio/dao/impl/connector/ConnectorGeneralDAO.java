/*
 * Implements GeneralDAO by wrapping each argument in a query, passing it to the shared
 * ConnectorPlatformDAO's send and returning what that query then holds.
 */
package com.vallevia.controlmaestro.studio.dao.impl.connector;

import com.vallevia.controlmaestro.studio.dao.GeneralDAO;
import com.vallevia.controlmaestro.studio.query.EnvQuery;
import com.vallevia.controlmaestro.studio.query.SignInQuery;

/**
 * Environment values and sign-in through the connector.
 */
class ConnectorGeneralDAO implements GeneralDAO {

	private final ConnectorPlatformDAO platform;

	ConnectorGeneralDAO(ConnectorPlatformDAO platform) {
		this.platform = platform;
	}

	public String getEnv(String name) {
		EnvQuery query = new EnvQuery(name);
		platform.send(query);
		return query.getValue();
	}

	public String[] signIn(String user) {
		SignInQuery query = new SignInQuery(user);
		platform.send(query);
		// CMPlatformImpl.init treats a null result as a refused user and disconnects.
		return query.getCommands();
	}
}
