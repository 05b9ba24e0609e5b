package com.vallevia.controlmaestro.studio.query;

import java.io.IOException;

import com.vallevia.controlmaestro.events.PropertyValueEvent;
import com.vallevia.controlmaestro.studio.object.type.PropertyReference;
import com.vallevia.tools.io.BaseDataInput;
import com.vallevia.tools.io.MessageOuputStream;

/**
 * Start or stop of the notifications of property changes. Once started, the server sends each new value of the
 * properties as a message of ID {@link #START_ID} and key 0.
 */
public class NotificationQuery extends SimpleQuery {

	/** ID of the start call, and of the notifications. */
	public static final int START_ID = 11;

	/** ID of the stop call. */
	public static final int STOP_ID = 12;

	private final PropertyReference[] properties;

	private final boolean currentValues;

	/**
	 * Starts empty so the getter never returns null.
	 */
	private PropertyValueEvent[] events = new PropertyValueEvent[0];

	/**
	 * Start: the properties replace those notified so far.
	 * 
	 * @param properties the properties.
	 * @param currentValues <code>true</code> to get their current values.
	 */
	public NotificationQuery(PropertyReference[] properties, boolean currentValues) {
		super(START_ID);
		this.properties = properties;
		this.currentValues = currentValues;
	}

	/**
	 * Stop.
	 */
	public NotificationQuery() {
		super(STOP_ID);
		// A null list is what marks this query as a stop, in both write and readResult.
		properties = null;
		currentValues = false;
	}

	@Override
	public void write(MessageOuputStream out) throws IOException {
		// A stop request has an empty body; a start sends the references, then the flag.
		if (properties != null) {
			writeReferences(out, properties);
			out.writeBoolean(currentValues);
		}
	}

	@Override
	protected void readResult(BaseDataInput in) throws IOException {
		// A stop answer carries only the error code, so events stays empty.
		if (properties != null) {
			events = readEvents(in);
		}
	}

	/**
	 * @return the current values, if asked (none on error).
	 */
	public PropertyValueEvent[] getEvents() {
		return events;
	}
}
