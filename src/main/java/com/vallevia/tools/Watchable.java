package com.vallevia.tools;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An object that can describe its state.
 */
public interface Watchable {

	/**
	 * @return the current state of the object.
	 */
	StatusInformation getStatusInformation();

	/**
	 * State of an object: named values, in the order they were added.
	 */
	class StatusInformation {

		private final Object owner;

		/**
		 * Keeps insertion order. Adding a key again replaces its value but keeps its first
		 * position.
		 */
		private final Map<String, Object> values = new LinkedHashMap<String, Object>();

		/**
		 * @param owner the described object, may be null.
		 */
		public StatusInformation(Object owner) {
			this.owner = owner;
		}

		/**
		 * Add a named value.
		 * 
		 * @param key the name.
		 * @param value the value.
		 */
		public void add(String key, Object value) {
			values.put(key, value);
		}

		/**
		 * @return the owner's class, then one line "key: value" per value.
		 */
		@Override
		public String toString() {
			StringBuilder text = new StringBuilder(owner == null ? "" : owner.getClass().getName());
			for (Map.Entry<String, Object> entry : values.entrySet()) {
				// Continuation lines of a multi-line value get four spaces, so they stay under
				// their key. A null value prints as "null".
				text.append("\n").append(entry.getKey()).append(": ").append(String.valueOf(entry.getValue()).replace("\n", "\n    "));
			}
			return text.toString();
		}
	}
}
