package com.vallevia.controlmaestro.studio.type;

/**
 * What the platform needs to know to start a module.
 */
public interface ModuleProperties {

	/**
	 * @return the module type: 1 menu, 3 chart, 4 event summary, 6 image.
	 */
	int getType();

	/**
	 * @return the module label (also the name of its window).
	 */
	String getLabel();

	/**
	 * @return the size of the module's window, may be null.
	 */
	ScreenSize getScreenSize();

	/**
	 * @return true if only one module with these properties' class may run at a time.
	 */
	boolean isSingleton();

	/**
	 * @return the class name of the module component, null for none.
	 */
	String getModuleClass();
}
