package com.vallevia.controlmaestro.studio.type;

import com.vallevia.controlmaestro.studio.ModuleContainer;
import com.vallevia.controlmaestro.studio.PlatformLayout;
import com.vallevia.controlmaestro.studio.PlatformWindow;

/**
 * What a module start created; the platform window is kept, to delete it later.
 */
public class StartInformation {

	/** Platform window. */
	private final PlatformWindow window;

	/**
	 * @param window platform window.
	 * @param layout its layout (not kept).
	 * @param moduleContainer module container, null for a multiple layout (not kept).
	 */
	public StartInformation(PlatformWindow window, PlatformLayout layout, ModuleContainer moduleContainer) {
		// Only the window is stored; the layout and module container are dropped, so this object
		// can give back nothing else.
		this.window = window;
	}

	/**
	 * @return the platform window.
	 */
	public PlatformWindow getPlatformWindow() {
		return window;
	}
}
