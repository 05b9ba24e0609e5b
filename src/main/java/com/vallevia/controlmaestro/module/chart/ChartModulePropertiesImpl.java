package com.vallevia.controlmaestro.module.chart;

import com.vallevia.controlmaestro.module.FileModuleProperties;
import com.vallevia.controlmaestro.studio.type.ScreenSize;

/**
 * The properties of a chart module: shown by {@link ChartModule}.
 */
public class ChartModulePropertiesImpl extends FileModuleProperties implements ChartModuleProperties {

	/**
	 * @param label the label (the window name).
	 * @param size the window size.
	 * @param directory the server directory of the chart file.
	 * @param name the name of the chart file.
	 * @param context the context.
	 */
	public ChartModulePropertiesImpl(String label, ScreenSize size, String directory, String name, String context) {
		super(label, size, directory, name, context);
	}

	/**
	 * Type 3 marks a chart module, as its interface states.
	 */
	public int getType() {
		return 3;
	}

	public String getModuleClass() {
		return ChartModule.class.getName();
	}

	/**
	 * Label, size, directory and name are copied; only the context differs, and this object is
	 * left unchanged.
	 */
	public ChartModuleProperties createModulePropertiesForContext(String context) {
		return new ChartModulePropertiesImpl(getLabel(), getScreenSize(), getDirectory(), getName(), context);
	}
}
