/*
 * Asks the server for the current values of a fixed list of property references. write sends the
 * references after their count. On a done answer, readResult fills each slot with one value. The
 * values array is sized from the references when the query is built and prefilled with type-0
 * values, so every slot keeps that value when the server answers with an error code.
 */
package com.vallevia.controlmaestro.studio.query;

import java.io.IOException;

import com.vallevia.controlmaestro.studio.object.type.PropertyReference;
import com.vallevia.controlmaestro.studio.object.type.PropertyValue;
import com.vallevia.tools.io.BaseDataInput;
import com.vallevia.tools.io.MessageOuputStream;

/**
 * Current values of properties.
 */
public class PropertyValuesQuery extends SimpleQuery {

	/** ID of the call. */
	public static final int ID = 4;

	private final PropertyReference[] properties;

	private final PropertyValue[] values;

	/**
	 * @param properties the properties.
	 */
	public PropertyValuesQuery(PropertyReference[] properties) {
		super(ID);
		this.properties = properties;
		values = new PropertyValue[properties.length];
		for (int i = 0; i < values.length; i++) {
			values[i] = new PropertyValue(0, null);
		}
	}

	@Override
	public void write(MessageOuputStream out) throws IOException {
		writeReferences(out, properties);
	}

	@Override
	protected void readResult(BaseDataInput in) throws IOException {
		// No count is read: exactly one value is read per reference sent, in the same order as the
		// references.
		for (int i = 0; i < values.length; i++) {
			values[i] = readValue(in);
		}
	}

	/**
	 * @return the values, error values for those not read.
	 */
	public PropertyValue[] getValues() {
		return values;
	}
}
