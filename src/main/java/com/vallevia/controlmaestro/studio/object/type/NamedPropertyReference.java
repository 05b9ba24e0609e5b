package com.vallevia.controlmaestro.studio.object.type;

/**
 * Property reference with its full name (e.g. a tag name).
 */
public class NamedPropertyReference extends PropertyReference {

	private String name;

	/**
	 * An unresolved reference: only the name is known.
	 * 
	 * @param name the full name.
	 */
	public NamedPropertyReference(String name) {
		// Unresolved references all share parent -1, property 0, index 0 and type 0. Equality
		// ignores the name, so two unresolved references are equal whatever their names.
		this(name, new ObjectReference(-1, false), 0, 0, 0);
	}

	/**
	 * @param name the full name.
	 * @param parent the object holding the property.
	 * @param propertyID the property ID.
	 * @param index the index in the property.
	 * @param type the value type.
	 */
	public NamedPropertyReference(String name, ObjectReference parent, int propertyID, int index, int type) {
		super(parent, propertyID, index, type);
		this.name = name;
	}

	/**
	 * @return the full name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @param name the full name.
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @param propertyID the property ID.
	 */
	public void setPropertyID(int propertyID) {
		// The property ID is part of equals and hashCode. Changing it on a reference used as a map
		// key, such as an ObjectManager listener key, loses that entry.
		this.propertyID = propertyID;
	}

	@Override
	public String toString() {
		return name;
	}
}
