package com.vallevia.controlmaestro.studio;

import com.vallevia.controlmaestro.studio.exceptions.InitializationException;
import com.vallevia.controlmaestro.studio.type.ModuleProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JPanel;

/**
 * The panel hosting one module: it creates the module component named by the
 * module properties (constructor <code>(ModuleContainer, ModuleProperties)</code>)
 * and shows it in its centre; no module class gives an empty panel.
 */
public class ModuleContainer extends JPanel {

	private static final long serialVersionUID = 1L;

	/** Top-level container of the window. */
	private final Component parentFrame;

	/** Window name, lower case. */
	private final String windowName;

	/** Module class name, lower case, null for none. */
	private final String moduleClass;

	/** Options the module was started with. */
	private final CMPlatform.StartOptions startOptions;

	/**
	 * Create the container and its module.
	 * 
	 * @param parentFrame top-level container of the window.
	 * @param properties module properties.
	 * @param startOptions start options.
	 * @throws InitializationException if the module cannot be created.
	 */
	ModuleContainer(Component parentFrame, ModuleProperties properties, CMPlatform.StartOptions startOptions)
			throws InitializationException {
		super(new BorderLayout());
		this.parentFrame = parentFrame;
		this.startOptions = startOptions;
		// Stored lower case, so the getters never return the original case; a null label stays
		// null.
		this.windowName = properties.getLabel() == null ? null : properties.getLabel().toLowerCase();
		String className = properties.getModuleClass();
		this.moduleClass = className == null ? null : className.toLowerCase();
		// Sets both the preferred size and the current size, so the container has its size before
		// any layout runs.
		if (properties.getScreenSize() != null) {
			setPreferredSize(properties.getScreenSize().getDimension());
			setSize(getPreferredSize());
		}
		// The original-case name is used for loading, because class names are case-sensitive; the
		// lower-case copy is only for getModuleClass.
		if (className != null) {
			add(createModule(className, properties), BorderLayout.CENTER);
		}
	}

	private Component createModule(String className, ModuleProperties properties) throws InitializationException {
		Throwable failure;
		try {
			// The module class must be a Component with a public (ModuleContainer,
			// ModuleProperties) constructor. The fields are already set, so that constructor can
			// call the getters. A class that is not a Component fails with ClassCastException,
			// which is not caught here.
			return (Component) Class.forName(className).getConstructor(ModuleContainer.class, ModuleProperties.class)
					.newInstance(this, properties);
		} catch (InvocationTargetException e) {
			// Unwraps the exception thrown by the module's own constructor so the message names
			// the real failure; a missing class or constructor is reported as it is.
			failure = e.getCause();
		} catch (ReflectiveOperationException e) {
			failure = e;
		}
		InitializationException e = new InitializationException("Module " + className + ": " + failure);
		e.initCause(failure);
		throw e;
	}

	/**
	 * @return the window name (the module label), lower case.
	 */
	public String getWindowName() {
		return windowName;
	}

	/**
	 * @return the module class name, lower case, null for none.
	 */
	public String getModuleClass() {
		return moduleClass;
	}

	/**
	 * @return the options the module was started with.
	 */
	public CMPlatform.StartOptions getStartOptions() {
		return startOptions;
	}

	/**
	 * @return the top-level container of the window (frame or applet).
	 */
	public Component getParentFrame() {
		return parentFrame;
	}
}
