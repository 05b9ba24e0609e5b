package com.vallevia.controlmaestro.studio.dao;

/**
 * Environment values and sign-in.
 */
public interface GeneralDAO {

	/**
	 * @param name the name of an environment value.
	 * @return its value, null if unknown.
	 */
	String getEnv(String name);

	/**
	 * @param user the user name.
	 * @return the IDs of the commands the user may use, null if the user is refused.
	 */
	String[] signIn(String user);
}
