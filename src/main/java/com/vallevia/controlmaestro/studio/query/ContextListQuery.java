package com.vallevia.controlmaestro.studio.query;

import java.io.IOException;

import com.vallevia.controlmaestro.studio.object.type.NamedPropertyReference;
import com.vallevia.tools.io.BaseDataInput;
import com.vallevia.tools.io.MessageOuputStream;

/**
 * References of properties in a context: the server replaces the <code>#VAR#</code> templates of their names by the
 * context's values and resolves the names.
 */
public class ContextListQuery extends SimpleQuery {

	/** ID of the call. */
	public static final int ID = 6;

	private final String context;

	/**
	 * Not final: the answer replaces the given references.
	 */
	private NamedPropertyReference[] references;

	/**
	 * @param references the references with template names.
	 * @param context the context.
	 */
	public ContextListQuery(NamedPropertyReference[] references, String context) {
		super(ID);
		this.references = references;
		this.context = context;
	}

	@Override
	public void write(MessageOuputStream out) throws IOException {
		// The context goes before the references; the server reads them in this order.
		out.writeString(context);
		writeReferences(out, references);
	}

	@Override
	protected void readResult(BaseDataInput in) throws IOException {
		// The empty array only gives the element type. If no answer is read, getReferences still
		// returns the given references.
		references = readReferences(in, new NamedPropertyReference[0]);
	}

	/**
	 * @return the references in the context, the given ones on error.
	 */
	public NamedPropertyReference[] getReferences() {
		return references;
	}
}
