package com.vallevia.controlmaestro.studio.impl;

import com.vallevia.controlmaestro.studio.exceptions.InitializationException;

/**
 * The platform of the applet mode: the applets of a page share it, and each
 * applet hosts its module itself (the applet is the container given to
 * <code>startModule</code>).
 */
public class CMAppletPlatformImpl extends CMPlatformImpl {

	/**
	 * Create the platform (use <code>CMPlatform.createAppletInstance</code>).
	 */
	public CMAppletPlatformImpl() {
	}

	/**
	 * {@inheritDoc} An applet finding the platform already started by another applet uses it as it is.
	 */
	@Override
	public void start(String server, String realm, Object[] applicationArguments) throws InitializationException {
		// A later applet keeps the server and user of the first one, and its own arguments are
		// ignored. Without this check, init would throw because the platform is already
		// initialized.
		if (!isInitialized()) {
			super.start(server, realm, applicationArguments);
		}
	}
}
