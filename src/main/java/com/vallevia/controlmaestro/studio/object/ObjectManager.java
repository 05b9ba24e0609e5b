package com.vallevia.controlmaestro.studio.object;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.vallevia.controlmaestro.events.PropertyValueEvent;
import com.vallevia.controlmaestro.studio.dao.ObjectDAO;
import com.vallevia.controlmaestro.studio.dao.impl.connector.ConnectorPlatformDAO;
import com.vallevia.controlmaestro.studio.object.type.LockTagObjectProperties;
import com.vallevia.controlmaestro.studio.object.type.NamedPropertyReference;
import com.vallevia.controlmaestro.studio.object.type.PropertyReference;
import com.vallevia.controlmaestro.studio.object.type.PropertyValue;

import mivinix.datatypes.TagFilter;

/**
 * The server's objects for the modules: values, references, locks, and the listeners of property values, to which it
 * hands the values the server notifies.
 */
public class ObjectManager implements PropertyValueListener {

	private final ObjectDAO dao;

	private final Map<PropertyReference, List<PropertyValueListener>> listeners = new HashMap<PropertyReference, List<PropertyValueListener>>();

	/**
	 * @param dao the platform's data access, which sends its notifications here.
	 */
	public ObjectManager(ConnectorPlatformDAO dao) {
		this.dao = dao.getObjectDAO();
		// From here on, the DAO hands the values it is notified of to valueChanged. Values for
		// properties with no listener are dropped.
		dao.setNotificationListener(this);
	}

	/**
	 * @param property a property.
	 * @param l told of its values once the notification is started.
	 */
	public synchronized void addPropertyValueListener(PropertyReference property, PropertyValueListener l) {
		// Lists are keyed by PropertyReference.equals, which ignores names. A listener added twice
		// for the same property is told twice, and must be removed twice.
		List<PropertyValueListener> list = listeners.get(property);
		if (list == null) {
			list = new ArrayList<PropertyValueListener>();
			listeners.put(property, list);
		}
		list.add(l);
	}

	/**
	 * @param property a property.
	 * @param l a listener added for it.
	 */
	public synchronized void removePropertyValueListener(PropertyReference property, PropertyValueListener l) {
		List<PropertyValueListener> list = listeners.get(property);
		// An emptied list is dropped, so startNotification asks only for properties that still
		// have listeners.
		if (list != null && list.remove(l) && list.isEmpty()) {
			listeners.remove(property);
		}
	}

	/**
	 * Hand a notified value to the listeners of its property.
	 */
	public void valueChanged(PropertyValueEvent e) {
		PropertyValueListener[] targets;
		// The listeners are copied under the lock and called outside it. A listener may then add
		// or remove listeners, and a slow one does not block registration.
		synchronized (this) {
			List<PropertyValueListener> list = listeners.get(e.getProperty());
			if (list == null) {
				return;
			}
			targets = list.toArray(new PropertyValueListener[0]);
		}
		for (PropertyValueListener l : targets) {
			l.valueChanged(e);
		}
	}

	/**
	 * Ask the server to notify the changes of the properties that have listeners.
	 * 
	 * @param currentValues <code>true</code> to get their current values.
	 * @return the current values, if asked.
	 */
	public PropertyValueEvent[] startNotification(boolean currentValues) {
		PropertyReference[] properties;
		synchronized (this) {
			// The set is taken at call time. Properties that gain their first listener later are
			// asked for only at the next call.
			properties = listeners.keySet().toArray(new PropertyReference[0]);
		}
		return dao.startNotification(properties, currentValues);
	}

	/**
	 * Ask the server to stop the notifications.
	 */
	public void stopNotification() {
		dao.stopNotification();
	}

	/**
	 * @param properties the properties.
	 * @return their current values (error values when they cannot be read).
	 */
	public PropertyValue[] getPropertyValues(PropertyReference[] properties) {
		return dao.getPropertyValues(properties);
	}

	/**
	 * @param properties the properties.
	 * @return for each property, <code>true</code> if it exists.
	 */
	public boolean[] arePropertiesDefined(PropertyReference[] properties) {
		return dao.arePropertiesDefined(properties);
	}

	/**
	 * @param filters the filters.
	 * @return the tags matching any of the filters.
	 */
	public PropertyReference[] getPropertyReferences(TagFilter[] filters) {
		return dao.getPropertyReferences(filters);
	}

	/**
	 * @param tags the tags to lock.
	 * @param userName the user locking them.
	 */
	public void lockProperties(LockTagObjectProperties[] tags, String userName) {
		dao.lockProperties(tags, userName);
	}

	/**
	 * @param tags the tags to unlock.
	 * @param userName the user unlocking them.
	 */
	public void unlockProperties(LockTagObjectProperties[] tags, String userName) {
		dao.unlockProperties(tags, userName);
	}

	/**
	 * @param references references whose names may hold <code>#VAR#</code> templates.
	 * @param context the context giving the templates' values.
	 * @return the references of the names in that context.
	 */
	public NamedPropertyReference[] getPropertyContextList(NamedPropertyReference[] references, String context) {
		return dao.getPropertyContextList(references, context);
	}
}
