package com.vallevia.controlmaestro.studio.query;

import java.io.IOException;

import com.vallevia.controlmaestro.studio.object.type.PropertyReference;
import com.vallevia.tools.io.BaseDataInput;
import com.vallevia.tools.io.MessageOuputStream;

/**
 * Whether properties exist on the server.
 */
public class DefinedQuery extends SimpleQuery {

	/** ID of the call. */
	public static final int ID = 5;

	private final PropertyReference[] properties;

	private final boolean[] defined;

	/**
	 * @param properties the properties.
	 */
	public DefinedQuery(PropertyReference[] properties) {
		super(ID);
		this.properties = properties;
		// Sized now so every entry stays false unless a done answer is read.
		defined = new boolean[properties.length];
	}

	@Override
	public void write(MessageOuputStream out) throws IOException {
		writeReferences(out, properties);
	}

	@Override
	protected void readResult(BaseDataInput in) throws IOException {
		// One boolean per property sent, in the same order; the server must answer exactly that
		// many.
		for (int i = 0; i < defined.length; i++) {
			defined[i] = in.readBoolean();
		}
	}

	/**
	 * @return for each property, <code>true</code> if it exists (all <code>false</code> on error).
	 */
	public boolean[] getDefined() {
		return defined;
	}
}
