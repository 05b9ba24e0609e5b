package com.vallevia.controlmaestro.studio.dao;

import com.vallevia.controlmaestro.studio.object.type.LockTagObjectProperties;
import com.vallevia.controlmaestro.studio.object.type.PropertyReference;

/**
 * What pictures need from the server.
 */
public interface ImageDAO {

	/**
	 * @param tags the tags.
	 * @return their lock definitions, null on error.
	 */
	LockTagObjectProperties[] getTagLockDefinition(PropertyReference[] tags);
}
