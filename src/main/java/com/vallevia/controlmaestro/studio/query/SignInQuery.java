package com.vallevia.controlmaestro.studio.query;

import java.io.IOException;

import com.vallevia.tools.io.BaseDataInput;
import com.vallevia.tools.io.MessageOuputStream;

/**
 * Sign-in of a user: the server answers the IDs of the commands the user may use, or refuses (error 1).
 */
public class SignInQuery extends SimpleQuery {

	/** ID of the call. */
	public static final int ID = 1;

	private final String user;

	/**
	 * Null until a done answer is read, so a refusal (error 1) leaves it null.
	 */
	private String[] commands;

	/**
	 * @param user the user name.
	 */
	public SignInQuery(String user) {
		super(ID);
		this.user = user;
	}

	@Override
	public void write(MessageOuputStream out) throws IOException {
		out.writeString(user);
	}

	@Override
	protected void readResult(BaseDataInput in) throws IOException {
		// Count first, then that many command IDs as strings.
		commands = new String[in.readInt()];
		for (int i = 0; i < commands.length; i++) {
			commands[i] = in.readString();
		}
	}

	/**
	 * @return the command IDs, null if refused.
	 */
	public String[] getCommands() {
		return commands;
	}
}
