package com.vallevia.controlmaestro.studio.object;

import com.vallevia.controlmaestro.events.PropertyValueEvent;

/**
 * Told of the new values of a property.
 */
public interface PropertyValueListener {

	/**
	 * @param e the new value.
	 */
	void valueChanged(PropertyValueEvent e);
}
