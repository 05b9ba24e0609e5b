package com.vallevia.controlmaestro.studio;

import com.vallevia.controlmaestro.studio.exceptions.InitializationException;
import com.vallevia.controlmaestro.studio.type.ModuleProperties;

import java.awt.Component;
import java.awt.GridLayout;

import javax.swing.JPanel;

/**
 * The panel of a platform window holding its module containers side by side.
 */
public class PlatformLayout extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Top-level container of the window, parent frame of the modules. */
	private final Component parentFrame;

	/**
	 * @param parentFrame top-level container of the window.
	 */
	PlatformLayout(Component parentFrame) {
		// One row and any number of columns, so the containers sit side by side with equal widths.
		super(new GridLayout(1, 0));
		this.parentFrame = parentFrame;
	}

	/**
	 * Create a module container for the module and add it to the layout.
	 * 
	 * @param properties module properties.
	 * @param options start options.
	 * @return the module container.
	 * @throws InitializationException if the module cannot be created.
	 */
	public ModuleContainer createModuleContainer(ModuleProperties properties, CMPlatform.StartOptions options)
			throws InitializationException {
		// If the module cannot be created, the exception leaves before anything is added.
		ModuleContainer moduleContainer = new ModuleContainer(parentFrame, properties, options);
		add(moduleContainer);
		return moduleContainer;
	}

	/**
	 * @return the module containers of the layout.
	 */
	public ModuleContainer[] getModuleContainers() {
		Component[] components = getComponents();
		ModuleContainer[] containers = new ModuleContainer[components.length];
		// Every child must be a ModuleContainer; any other component makes arraycopy throw
		// ArrayStoreException.
		System.arraycopy(components, 0, containers, 0, components.length);
		return containers;
	}
}
