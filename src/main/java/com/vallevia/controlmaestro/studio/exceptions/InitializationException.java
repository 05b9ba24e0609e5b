package com.vallevia.controlmaestro.studio.exceptions;

/**
 * Raised when the platform, a window or a module cannot be created or started.
 */
public class InitializationException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * @param message what could not be initialized.
	 */
	public InitializationException(String message) {
		// The message names what failed, such as "Platform" for a second start.
		super(message);
	}
}
