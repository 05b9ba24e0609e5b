package com.vallevia.controlmaestro.studio.object.type;

import java.util.Objects;

/**
 * Reference to a property of a server object: its parent object, property ID, index and value type.
 */
public class PropertyReference {

	/** Property ID of a tag's value. */
	public static final int PROPERTY_VALUE = 1124;

	/** Property ID of a tag's low limit. */
	public static final int PROPERTY_LOW_LIMIT = 1125;

	/** Property ID of a tag's high limit. */
	public static final int PROPERTY_HIGH_LIMIT = 1126;

	private final ObjectReference parent;

	/**
	 * Package-visible and not final so that NamedPropertyReference.setPropertyID can set it. It
	 * still takes part in equals and hashCode.
	 */
	int propertyID;

	private final int index;

	private final int type;

	/**
	 * @param parent the object holding the property.
	 * @param propertyID the property ID.
	 * @param index the index in the property.
	 * @param type the value type (1 digital, 2 integer 16 bit, 3 real, 4 integer 32 bit, 5 string).
	 */
	public PropertyReference(ObjectReference parent, int propertyID, int index, int type) {
		this.parent = parent;
		this.propertyID = propertyID;
		this.index = index;
		this.type = type;
	}

	/**
	 * @param tag a tag.
	 * @return the reference to the tag's low limit, null if the object is not a tag.
	 */
	public static PropertyReference createReferenceTagLowLimit(ObjectReference tag) {
		// Type 3 is real; the index is 0. A null or non-tag object gives null instead of a
		// reference.
		return tag == null || !tag.isTagObject() ? null : new PropertyReference(tag, PROPERTY_LOW_LIMIT, 0, 3);
	}

	/**
	 * @param tag a tag.
	 * @return the reference to the tag's high limit, null if the object is not a tag.
	 */
	public static PropertyReference createReferenceTagHighLimit(ObjectReference tag) {
		return tag == null || !tag.isTagObject() ? null : new PropertyReference(tag, PROPERTY_HIGH_LIMIT, 0, 3);
	}

	/**
	 * @return the object holding the property.
	 */
	public ObjectReference getParentObjectReference() {
		return parent;
	}

	/**
	 * @return the property ID.
	 */
	public int getPropertyID() {
		return propertyID;
	}

	/**
	 * @return the index in the property.
	 */
	public int getIndex() {
		return index;
	}

	/**
	 * @return the value type.
	 */
	public int getType() {
		return type;
	}

	/**
	 * Equal to any property reference with the same parent, property ID, index and type.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof PropertyReference)) {
			return false;
		}
		PropertyReference r = (PropertyReference) o;
		// Objects.equals accepts a null parent on either side. A subclass's fields are ignored, so
		// a NamedPropertyReference equals a plain reference with the same four values.
		return Objects.equals(parent, r.parent) && propertyID == r.propertyID && index == r.index && type == r.type;
	}

	@Override
	public int hashCode() {
		// Uses the same four fields as equals, so equal references hash alike.
		return Objects.hash(parent, propertyID, index, type);
	}

	@Override
	public String toString() {
		// The type is left out, so references differing only by type print the same.
		return parent + " property " + propertyID + "[" + index + "]"; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
	}
}
