package com.vallevia.controlmaestro.studio.query;

import com.vallevia.controlmaestro.studio.object.type.LockTagObjectProperties;

/**
 * Unlock of tags by a user.
 */
public class UnlockQuery extends LockQuery {

	/** ID of the call. */
	public static final int ID = 10;

	/**
	 * @param tags the tags.
	 * @param user the user.
	 */
	public UnlockQuery(LockTagObjectProperties[] tags, String user) {
		// Same request body as LockQuery, only under this ID.
		super(ID, tags, user);
	}
}
