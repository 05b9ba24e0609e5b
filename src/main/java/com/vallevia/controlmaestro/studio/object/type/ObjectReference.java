package com.vallevia.controlmaestro.studio.object.type;

/**
 * Reference to an object of the server (a tag or another object).
 */
public class ObjectReference {

	private final int objectID;

	private final boolean tagObject;

	/**
	 * @param objectID the object's ID, -1 for none.
	 * @param tagObject <code>true</code> if the object is a tag.
	 */
	public ObjectReference(int objectID, boolean tagObject) {
		this.objectID = objectID;
		this.tagObject = tagObject;
	}

	/**
	 * @return the object's ID, -1 for none.
	 */
	public int getObjectID() {
		return objectID;
	}

	/**
	 * @return <code>true</code> if the object is a tag.
	 */
	public boolean isTagObject() {
		return tagObject;
	}

	@Override
	public boolean equals(Object o) {
		// Both the ID and the tag flag must match: tag 7 and object 7 differ.
		return o instanceof ObjectReference && ((ObjectReference) o).objectID == objectID
				&& ((ObjectReference) o).tagObject == tagObject;
	}

	@Override
	public int hashCode() {
		// Kept consistent with equals: tag 7 hashes to 7 and object 7 to -7. ID 0 hashes to 0 for
		// both.
		return tagObject ? objectID : -objectID;
	}

	@Override
	public String toString() {
		return (tagObject ? "tag " : "object ") + objectID; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
