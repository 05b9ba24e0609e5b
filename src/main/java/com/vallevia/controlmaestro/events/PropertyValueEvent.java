package com.vallevia.controlmaestro.events;

import com.vallevia.controlmaestro.studio.object.type.PropertyReference;
import com.vallevia.controlmaestro.studio.object.type.PropertyValue;

/**
 * A value of a property at a time: a notification, a chart sample or a history sample.
 */
public class PropertyValueEvent {

	/**
	 * All fields are final and are stored as given, so an event never changes after it is created.
	 */
	private final PropertyReference property;

	private final PropertyValue value;

	/**
	 * Milliseconds, as stored. Nothing here checks the value.
	 */
	private final long timestamp;

	/**
	 * @param property the property.
	 * @param value its value.
	 * @param timestamp the time of the value, in milliseconds.
	 */
	public PropertyValueEvent(PropertyReference property, PropertyValue value, long timestamp) {
		this.property = property;
		this.value = value;
		this.timestamp = timestamp;
	}

	/**
	 * @return the property.
	 */
	public PropertyReference getProperty() {
		return property;
	}

	/**
	 * @return the value.
	 */
	public PropertyValue getValue() {
		return value;
	}

	/**
	 * @return the time of the value, in milliseconds.
	 */
	public long getTimestamp() {
		return timestamp;
	}

	@Override
	public String toString() {
		// For example, a property p with value v at 1000 prints as "p=v@1000".
		return property + "=" + value + "@" + timestamp; //$NON-NLS-1$ //$NON-NLS-2$
	}
}
