/*
 * Fetches the lock definitions of tags. write sends the tag references after their count. On a
 * done answer, readResult reads a count, then one definition per entry. definitions stays null
 * unless a done answer is read.
 */
package com.vallevia.controlmaestro.studio.query;

import java.io.IOException;

import com.vallevia.controlmaestro.studio.object.type.LockTagObjectProperties;
import com.vallevia.controlmaestro.studio.object.type.NamedPropertyReference;
import com.vallevia.controlmaestro.studio.object.type.PropertyReference;
import com.vallevia.tools.io.BaseDataInput;
import com.vallevia.tools.io.MessageOuputStream;

/**
 * Lock definitions of tags.
 */
public class TagLockDefinitionQuery extends SimpleQuery {

	/** ID of the call. */
	public static final int ID = 8;

	private final PropertyReference[] tags;

	private LockTagObjectProperties[] definitions;

	/**
	 * @param tags the tags.
	 */
	public TagLockDefinitionQuery(PropertyReference[] tags) {
		super(ID);
		this.tags = tags;
	}

	@Override
	public void write(MessageOuputStream out) throws IOException {
		writeReferences(out, tags);
	}

	@Override
	protected void readResult(BaseDataInput in) throws IOException {
		definitions = new LockTagObjectProperties[in.readInt()];
		for (int i = 0; i < definitions.length; i++) {
			// Java evaluates arguments left to right, so this order is the answer's layout:
			// reference, value, string, two doubles sent as long bits, int, string, int, string,
			// boolean, long. The cast needs each reference to arrive with a name.
			definitions[i] = new LockTagObjectProperties((NamedPropertyReference) readReference(in), readValue(in),
					in.readString(), Double.longBitsToDouble(in.readLong()), Double.longBitsToDouble(in.readLong()),
					in.readInt(), in.readString(), in.readInt(), in.readString(), in.readBoolean(), null, in.readLong());
		}
	}

	/**
	 * @return the definitions of the existing tags, null on error.
	 */
	public LockTagObjectProperties[] getDefinitions() {
		return definitions;
	}
}
