package com.vallevia.controlmaestro.studio.query;

import java.io.IOException;

import com.vallevia.controlmaestro.studio.object.type.LockTagObjectProperties;
import com.vallevia.tools.io.MessageOuputStream;

/**
 * Lock of tags by a user.
 */
public class LockQuery extends SimpleQuery {

	/** ID of the call. */
	public static final int ID = 9;

	private final LockTagObjectProperties[] tags;

	private final String user;

	/**
	 * @param tags the tags.
	 * @param user the user.
	 */
	public LockQuery(LockTagObjectProperties[] tags, String user) {
		this(ID, tags, user);
	}

	/**
	 * Lets UnlockQuery send the same body under its own ID.
	 */
	LockQuery(int id, LockTagObjectProperties[] tags, String user) {
		super(id);
		this.tags = tags;
		this.user = user;
	}

	/**
	 * No readResult here, so only the error code is read back.
	 */
	@Override
	public void write(MessageOuputStream out) throws IOException {
		// User first, then the tag count and one reference per tag.
		out.writeString(user);
		out.writeInt(tags.length);
		for (LockTagObjectProperties tag : tags) {
			writeReference(out, tag.getTag());
		}
	}
}
