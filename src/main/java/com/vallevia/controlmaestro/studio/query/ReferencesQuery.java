package com.vallevia.controlmaestro.studio.query;

import java.io.IOException;

import com.vallevia.controlmaestro.studio.object.type.NamedPropertyReference;
import com.vallevia.tools.io.BaseDataInput;
import com.vallevia.tools.io.MessageOuputStream;

/**
 * References of properties given by their full names.
 */
public class ReferencesQuery extends SimpleQuery {

	/** ID of the call. */
	public static final int ID = 3;

	private final String[] names;

	/**
	 * Null until a done answer is read.
	 */
	private NamedPropertyReference[] references;

	/**
	 * @param names the full names.
	 */
	public ReferencesQuery(String[] names) {
		super(ID);
		this.names = names;
	}

	@Override
	public void write(MessageOuputStream out) throws IOException {
		out.writeInt(names.length);
		for (String name : names) {
			out.writeString(name);
		}
	}

	@Override
	protected void readResult(BaseDataInput in) throws IOException {
		// The array class is NamedPropertyReference, so every reference read must carry a name; a
		// name-less one makes the store throw ArrayStoreException.
		references = readReferences(in, new NamedPropertyReference[0]);
	}

	/**
	 * @return the references (unresolved for unknown names), null on error.
	 */
	public NamedPropertyReference[] getReferences() {
		return references;
	}
}
