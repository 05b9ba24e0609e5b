package com.vallevia.controlmaestro.studio.query;

import java.io.IOException;

import com.vallevia.controlmaestro.events.PropertyValueEvent;
import com.vallevia.controlmaestro.studio.object.type.PropertyReference;
import com.vallevia.tools.io.BaseDataInput;
import com.vallevia.tools.io.MessageOuputStream;

/**
 * Samples of a property between two times, from a history folder.
 */
public class HistoryQuery extends SimpleQuery {

	/** ID of the call. */
	public static final int ID = 15;

	private final PropertyReference property;

	private final long start;

	private final long end;

	private final String folder;

	/**
	 * Starts empty so a failed query yields no samples rather than null.
	 */
	private PropertyValueEvent[] events = new PropertyValueEvent[0];

	/**
	 * @param property the property.
	 * @param start the first time, in milliseconds.
	 * @param end the last time, in milliseconds.
	 * @param folder the history folder, "" for the default one.
	 */
	public HistoryQuery(PropertyReference property, long start, long end, String folder) {
		super(ID);
		this.property = property;
		this.start = start;
		this.end = end;
		this.folder = folder;
	}

	@Override
	public void write(MessageOuputStream out) throws IOException {
		// Request order: reference, start, end, folder; both times are milliseconds, and the
		// folder is sent as given, "" included.
		writeReference(out, property);
		out.writeLong(start);
		out.writeLong(end);
		out.writeString(folder);
	}

	@Override
	protected void readResult(BaseDataInput in) throws IOException {
		// A count-prefixed list, as readEvents reads it.
		events = readEvents(in);
	}

	/**
	 * @return the samples, oldest first (none on error).
	 */
	public PropertyValueEvent[] getEvents() {
		return events;
	}
}
