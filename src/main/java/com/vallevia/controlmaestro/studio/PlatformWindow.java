package com.vallevia.controlmaestro.studio;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Window;

/**
 * A platform window: the part of a UI container (a window frame or an applet)
 * where the platform lays its modules out.
 */
public class PlatformWindow {

	/** Hosting container. */
	private final Container container;

	/** Current layout, null before {@link #createPlatformLayout}. */
	private PlatformLayout layout;

	/**
	 * @param container hosting container.
	 */
	public PlatformWindow(Container container) {
		this.container = container;
	}

	/**
	 * Create the layout of this window and put it in the container.
	 * 
	 * @param options start options.
	 * @return the layout.
	 */
	public PlatformLayout createPlatformLayout(CMPlatform.StartOptions options) {
		// Each call replaces the layout field and resets the container's layout manager to
		// BorderLayout.
		layout = new PlatformLayout(container);
		container.setLayout(new BorderLayout());
		container.add(layout, BorderLayout.CENTER);
		return layout;
	}

	/**
	 * @return the layout of this window.
	 */
	public PlatformLayout getPlatformLayout() {
		return layout;
	}

	/**
	 * Remove the module containers from the layout and the layout from the
	 * container, so the modules clean up.
	 * 
	 * @return true (the window can always be closed).
	 */
	public boolean close() {
		// With no layout created this does nothing and still returns true.
		if (layout != null) {
			// The module containers are removed first, then the layout; validate lays out the
			// emptied container again.
			layout.removeAll();
			container.remove(layout);
			container.validate();
		}
		return true;
	}

	/**
	 * Free the hosting window, if the container is one.
	 */
	public void unload() {
		// Only a Window is disposed; any other container, such as an applet, is left to its owner.
		if (container instanceof Window) {
			((Window) container).dispose();
		}
	}
}
