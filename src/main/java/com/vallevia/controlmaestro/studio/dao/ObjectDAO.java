package com.vallevia.controlmaestro.studio.dao;

import com.vallevia.controlmaestro.events.PropertyValueEvent;
import com.vallevia.controlmaestro.studio.object.type.LockTagObjectProperties;
import com.vallevia.controlmaestro.studio.object.type.NamedPropertyReference;
import com.vallevia.controlmaestro.studio.object.type.PropertyReference;
import com.vallevia.controlmaestro.studio.object.type.PropertyValue;

import mivinix.datatypes.TagFilter;

/**
 * Tags and their values.
 */
public interface ObjectDAO {

	/**
	 * @param fullNames full property names.
	 * @return the references, unresolved (object ID -1) for unknown names; null on error.
	 */
	NamedPropertyReference[] getReferences(String[] fullNames);

	/**
	 * @param properties the properties.
	 * @return their values (error values on error).
	 */
	PropertyValue[] getPropertyValues(PropertyReference[] properties);

	/**
	 * @param properties the properties.
	 * @return for each property, <code>true</code> if it exists.
	 */
	boolean[] arePropertiesDefined(PropertyReference[] properties);

	/**
	 * @param references property references whose names may hold <code>#VAR#</code> templates.
	 * @param context the context giving the templates' values.
	 * @return the references of the names in that context (the given ones on error).
	 */
	NamedPropertyReference[] getPropertyContextList(NamedPropertyReference[] references, String context);

	/**
	 * @param filters the filters.
	 * @return the tags matching any of the filters (none on error).
	 */
	PropertyReference[] getPropertyReferences(TagFilter[] filters);

	/**
	 * @param tags the tags to lock.
	 * @param user the user locking them.
	 */
	void lockProperties(LockTagObjectProperties[] tags, String user);

	/**
	 * @param tags the tags to unlock.
	 * @param user the user unlocking them.
	 */
	void unlockProperties(LockTagObjectProperties[] tags, String user);

	/**
	 * Ask the server to notify the changes of properties, replacing the properties notified so far.
	 * 
	 * @param properties the properties.
	 * @param currentValues <code>true</code> to get their current values.
	 * @return the current values (none if not asked or on error).
	 */
	PropertyValueEvent[] startNotification(PropertyReference[] properties, boolean currentValues);

	/**
	 * Ask the server to stop the notifications.
	 */
	void stopNotification();
}
