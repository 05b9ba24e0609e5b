package com.vallevia.controlmaestro.studio.manager;

/**
 * The signed-in user: its name and the command ids it may use.
 */
public class UserManager {

	/** User name. */
	private final String name;

	/** Command ids granted by the server. */
	private final String[] commands;

	/**
	 * @param name user name.
	 * @param commands command ids granted by the server.
	 */
	public UserManager(String name, String[] commands) {
		this.name = name;
		// The array is kept as given and getCommands returns that same array, so a change a caller
		// makes is seen here.
		this.commands = commands;
	}

	/**
	 * @return the user name.
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the command ids the user may use.
	 */
	public String[] getCommands() {
		return commands;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		// The commands must not be null: String.join throws on a null array.
		return name + " " + String.join(",", commands);
	}
}
