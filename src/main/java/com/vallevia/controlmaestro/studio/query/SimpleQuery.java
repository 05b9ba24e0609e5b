package com.vallevia.controlmaestro.studio.query;

import java.io.IOException;
import java.util.Arrays;

import com.vallevia.controlmaestro.events.PropertyValueEvent;
import com.vallevia.controlmaestro.studio.object.type.NamedPropertyReference;
import com.vallevia.controlmaestro.studio.object.type.ObjectReference;
import com.vallevia.controlmaestro.studio.object.type.PropertyReference;
import com.vallevia.controlmaestro.studio.object.type.PropertyValue;
import com.vallevia.tools.io.BaseDataInput;
import com.vallevia.tools.io.BaseDataOutput;
import com.vallevia.tools.io.MessageOuputStream;

/**
 * A server call: writes its request, reads its answer (an error code, 0 = done, then the result). The caller waits on
 * the query itself until the answer is read or the query fails. The static methods encode the shared types, for the
 * queries and the server.
 */
public abstract class SimpleQuery {

	private final int queryID;

	private boolean responseRead;

	/**
	 * Stays -1 until an answer is read; read overwrites it with the server's code.
	 */
	private int error = -1;

	/**
	 * Only used by toString; 0 until setSendTimestamp is called.
	 */
	private long sendTimestamp;

	/**
	 * @param queryID the ID of the call.
	 */
	protected SimpleQuery(int queryID) {
		this.queryID = queryID;
	}

	/**
	 * @return the ID of the call.
	 */
	public int getQueryID() {
		return queryID;
	}

	/**
	 * @return <code>true</code> once the answer is read.
	 */
	public boolean isResponseRead() {
		return responseRead;
	}

	/**
	 * @return the error code: 0 = done, -1 = not sent or no answer, else the server's code.
	 */
	public int getError() {
		return error;
	}

	/**
	 * @param error the error code of the failed query.
	 */
	public void error(int error) {
		this.error = error;
	}

	/**
	 * Note the time the query is sent.
	 */
	public void setSendTimestamp() {
		sendTimestamp = System.currentTimeMillis();
	}

	/**
	 * Write the request.
	 * 
	 * @param out the message.
	 * @throws IOException if writing fails.
	 */
	public abstract void write(MessageOuputStream out) throws IOException;

	/**
	 * Read the answer: the error code, then the result when it is 0.
	 * 
	 * @param in the answer.
	 * @throws IOException if reading fails.
	 */
	public void read(BaseDataInput in) throws IOException {
		// The code always comes first; the result follows only when it is 0, so subclasses never
		// see the body of a failed answer.
		error = in.readInt();
		if (error == 0) {
			readResult(in);
		}
		// Set last, so an exception while reading leaves the query marked unread.
		responseRead = true;
	}

	/**
	 * Read the result of a done query; none by default.
	 * 
	 * @param in the answer.
	 * @throws IOException if reading fails.
	 */
	protected void readResult(BaseDataInput in) throws IOException {
	}

	@Override
	public String toString() {
		// The error is shown only once read, since -1 before that says nothing.
		return getClass().getSimpleName() + " sent " + sendTimestamp + (responseRead ? " error " + error : ""); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/**
	 * Write a reference: its name (null if not named), object ID, tag flag, property ID, index and type.
	 * 
	 * @param out the output.
	 * @param r the reference.
	 * @throws IOException if writing fails.
	 */
	public static void writeReference(BaseDataOutput out, PropertyReference r) throws IOException {
		// A null name is how readReference tells a plain reference from a named one; the six
		// fields must stay in this order on both sides.
		out.writeString(r instanceof NamedPropertyReference ? ((NamedPropertyReference) r).getName() : null);
		out.writeInt(r.getParentObjectReference().getObjectID());
		out.writeBoolean(r.getParentObjectReference().isTagObject());
		out.writeInt(r.getPropertyID());
		out.writeInt(r.getIndex());
		out.writeInt(r.getType());
	}

	/**
	 * @param in the input.
	 * @return a reference, named if a name was written.
	 * @throws IOException if reading fails.
	 */
	public static PropertyReference readReference(BaseDataInput in) throws IOException {
		String name = in.readString();
		// Arguments are evaluated left to right, so the object ID is read before the tag flag,
		// matching writeReference.
		ObjectReference parent = new ObjectReference(in.readInt(), in.readBoolean());
		int propertyID = in.readInt();
		int index = in.readInt();
		int type = in.readInt();
		return name == null ? new PropertyReference(parent, propertyID, index, type)
				: new NamedPropertyReference(name, parent, propertyID, index, type);
	}

	/**
	 * @param out the output.
	 * @param references references, written after their count.
	 * @throws IOException if writing fails.
	 */
	public static void writeReferences(BaseDataOutput out, PropertyReference[] references) throws IOException {
		out.writeInt(references.length);
		for (PropertyReference r : references) {
			writeReference(out, r);
		}
	}

	/**
	 * @param in the input.
	 * @param empty an empty array of the references' class.
	 * @return references, read after their count.
	 * @throws IOException if reading fails.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends PropertyReference> T[] readReferences(BaseDataInput in, T[] empty) throws IOException {
		// copyOf with the count gives an array of the runtime class of empty, filled with null;
		// each element stored must be an instance of that class, else the store throws
		// ArrayStoreException.
		T[] references = Arrays.copyOf(empty, in.readInt());
		for (int i = 0; i < references.length; i++) {
			references[i] = (T) readReference(in);
		}
		return references;
	}

	/**
	 * Write a value: its type, then the value as the type says.
	 * 
	 * @param out the output.
	 * @param v the value.
	 * @throws IOException if writing fails.
	 */
	public static void writeValue(BaseDataOutput out, PropertyValue v) throws IOException {
		out.writeInt(v.getType());
		// Types 2 and 4 share the int encoding, and a double travels as its raw long bits. Any
		// other type writes only its code, with no value after it.
		switch (v.getType()) {
			case 1:
				// The value must be the boxed class of its type, else the cast throws
				// ClassCastException.
				out.writeBoolean(((Boolean) v.getValue()).booleanValue());
				break;
			case 2:
			case 4:
				out.writeInt(((Integer) v.getValue()).intValue());
				break;
			case 3:
				out.writeLong(Double.doubleToLongBits(((Double) v.getValue()).doubleValue()));
				break;
			case 5:
				out.writeString((String) v.getValue());
				break;
		}
	}

	/**
	 * @param in the input.
	 * @return a value.
	 * @throws IOException if reading fails.
	 */
	public static PropertyValue readValue(BaseDataInput in) throws IOException {
		int type = in.readInt();
		switch (type) {
			case 1:
				return new PropertyValue(type, Boolean.valueOf(in.readBoolean()));
			case 2:
			case 4:
				return new PropertyValue(type, Integer.valueOf(in.readInt()));
			case 3:
				return new PropertyValue(type, Double.valueOf(Double.longBitsToDouble(in.readLong())));
			case 5:
				return new PropertyValue(type, in.readString());
			default:
				// An unknown type reads nothing more and yields the error value, type 0 and null;
				// the stream stays in step only if the writer sent no value after that code.
				return new PropertyValue(0, null);
		}
	}

	/**
	 * @param out the output.
	 * @param e an event: its reference, value and time.
	 * @throws IOException if writing fails.
	 */
	public static void writeEvent(BaseDataOutput out, PropertyValueEvent e) throws IOException {
		writeReference(out, e.getProperty());
		writeValue(out, e.getValue());
		out.writeLong(e.getTimestamp());
	}

	/**
	 * @param in the input.
	 * @return an event.
	 * @throws IOException if reading fails.
	 */
	public static PropertyValueEvent readEvent(BaseDataInput in) throws IOException {
		// Left-to-right evaluation reads the reference, the value, then the timestamp, the order
		// writeEvent uses.
		return new PropertyValueEvent(readReference(in), readValue(in), in.readLong());
	}

	/**
	 * @param in the input.
	 * @return events, read after their count.
	 * @throws IOException if reading fails.
	 */
	public static PropertyValueEvent[] readEvents(BaseDataInput in) throws IOException {
		// Count first; a count of 0 gives an empty array, never null.
		PropertyValueEvent[] events = new PropertyValueEvent[in.readInt()];
		for (int i = 0; i < events.length; i++) {
			events[i] = readEvent(in);
		}
		return events;
	}
}
