package com.vallevia.controlmaestro.studio.type;

import com.vallevia.controlmaestro.studio.ModuleContainer;
import com.vallevia.controlmaestro.studio.PlatformLayout;
import com.vallevia.controlmaestro.studio.PlatformWindow;

/**
 * What a module start created: the platform window, its layout and the module container.
 */
public class StartInformation {

	/** Platform window. */
	private final PlatformWindow window;

	/** Module container, null for a multiple layout. */
	private final ModuleContainer moduleContainer;

	/**
	 * @param window platform window.
	 * @param layout its layout.
	 * @param moduleContainer module container, null for a multiple layout.
	 */
	public StartInformation(PlatformWindow window, PlatformLayout layout, ModuleContainer moduleContainer) {
		this.window = window;
		this.moduleContainer = moduleContainer;
	}

	/**
	 * @return the platform window.
	 */
	public PlatformWindow getPlatformWindow() {
		return window;
	}

	/**
	 * @return the module container, null for a multiple layout.
	 */
	public ModuleContainer getModuleContainer() {
		return moduleContainer;
	}
}
