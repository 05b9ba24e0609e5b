/*
 * Implements ImageDAO through the shared ConnectorPlatformDAO.
 */
package com.vallevia.controlmaestro.studio.dao.impl.connector;

import com.vallevia.controlmaestro.studio.dao.ImageDAO;
import com.vallevia.controlmaestro.studio.object.type.LockTagObjectProperties;
import com.vallevia.controlmaestro.studio.object.type.PropertyReference;
import com.vallevia.controlmaestro.studio.query.TagLockDefinitionQuery;

/**
 * What pictures need, through the connector.
 */
class ConnectorImageDAO implements ImageDAO {

	private final ConnectorPlatformDAO platform;

	ConnectorImageDAO(ConnectorPlatformDAO platform) {
		this.platform = platform;
	}

	public LockTagObjectProperties[] getTagLockDefinition(PropertyReference[] tags) {
		TagLockDefinitionQuery query = new TagLockDefinitionQuery(tags);
		// If the sender is not started, send only sets error -1 on the query, so the definitions
		// are read from a query that never went out.
		platform.send(query);
		return query.getDefinitions();
	}
}
