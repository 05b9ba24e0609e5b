package com.vallevia.controlmaestro.studio.query;

import java.io.IOException;

import com.vallevia.tools.io.BaseDataInput;
import com.vallevia.tools.io.MessageOuputStream;

/**
 * Value of an environment variable of the server.
 */
public class EnvQuery extends SimpleQuery {

	/** ID of the call. */
	public static final int ID = 2;

	private final String name;

	/**
	 * Stays null until a done answer is read.
	 */
	private String value;

	/**
	 * @param name the variable.
	 */
	public EnvQuery(String name) {
		super(ID);
		this.name = name;
	}

	@Override
	public void write(MessageOuputStream out) throws IOException {
		out.writeString(name);
	}

	@Override
	protected void readResult(BaseDataInput in) throws IOException {
		// Only reached when the error code is 0.
		value = in.readString();
	}

	/**
	 * @return the value, null if unknown.
	 */
	public String getValue() {
		return value;
	}
}
