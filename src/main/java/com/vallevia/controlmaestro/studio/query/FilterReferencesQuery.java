package com.vallevia.controlmaestro.studio.query;

import java.io.IOException;

import com.vallevia.controlmaestro.studio.object.type.PropertyReference;

import mivinix.datatypes.TagFilter;
import com.vallevia.tools.io.BaseDataInput;
import com.vallevia.tools.io.MessageOuputStream;

/**
 * References of the tags matching tag filters.
 */
public class FilterReferencesQuery extends SimpleQuery {

	/** ID of the call. */
	public static final int ID = 7;

	private final TagFilter[] filters;

	/**
	 * Starts empty so the getter never returns null, even on error.
	 */
	private PropertyReference[] references = new PropertyReference[0];

	/**
	 * @param filters the filters.
	 */
	public FilterReferencesQuery(TagFilter[] filters) {
		super(ID);
		this.filters = filters;
	}

	@Override
	public void write(MessageOuputStream out) throws IOException {
		out.writeInt(filters.length);
		for (TagFilter f : filters) {
			// Five fields per filter, after the count, in this order; the server reads them the
			// same way.
			out.writeString(f.tagName);
			out.writeString(f.plcAddress);
			out.writeInt(f.tagType);
			out.writeInt(f.minVPI);
			out.writeInt(f.maxVPI);
		}
	}

	@Override
	protected void readResult(BaseDataInput in) throws IOException {
		// The empty array only fixes the element class; the result replaces it with an array of
		// the count read.
		references = readReferences(in, references);
	}

	/**
	 * @return the value references of the matching tags, none on error.
	 */
	public PropertyReference[] getReferences() {
		return references;
	}
}
