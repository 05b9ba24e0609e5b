package com.vallevia.controlmaestro.studio;

import java.util.ResourceBundle;

/**
 * The texts of a module, by module number (3 = chart): the bundle
 * <code>com.vallevia.controlmaestro.studio.Language&lt;module&gt;</code> for the default locale.
 */
public class Language {

	/** Texts of the module. */
	private final ResourceBundle bundle;

	private Language(ResourceBundle bundle) {
		this.bundle = bundle;
	}

	/**
	 * @param module module number.
	 * @return the texts of the module.
	 */
	public static Language getInstance(int module) {
		// e.g. module 3 loads the bundle ...studio.Language3. A module with no bundle throws
		// MissingResourceException.
		return new Language(ResourceBundle.getBundle(Language.class.getName() + module));
	}

	/**
	 * @param module module number.
	 * @param key text key.
	 * @return the text of the module for the key.
	 */
	public static String getText(int module, String key) {
		return getInstance(module).getText(key);
	}

	/**
	 * @param key text key.
	 * @return the text for the key.
	 */
	public String getText(String key) {
		// An unknown key throws MissingResourceException rather than returning null.
		return bundle.getString(key);
	}
}
