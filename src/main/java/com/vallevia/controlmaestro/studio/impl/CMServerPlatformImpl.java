package com.vallevia.controlmaestro.studio.impl;

import com.vallevia.controlmaestro.studio.PlatformWindow;
import com.vallevia.controlmaestro.studio.exceptions.InitializationException;

import java.awt.Container;

/**
 * The platform of the server-side process: connected and signed in, headless,
 * it hosts no window.
 */
public class CMServerPlatformImpl extends CMPlatformImpl {

	/**
	 * Create the platform (use <code>CMPlatform.createPlatformServerInstance</code>).
	 */
	public CMServerPlatformImpl() {
	}

	/**
	 * @throws InitializationException always: the server platform has no window.
	 */
	@Override
	protected PlatformWindow createPlatformWindow(Container container) throws InitializationException {
		// Every window request fails, so a module needing a container cannot start in server mode.
		// Unlike the applet platform, a second start throws.
		throw new InitializationException("No window in server mode");
	}
}
