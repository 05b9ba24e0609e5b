package com.vallevia.controlmaestro.module.chart;

import com.vallevia.controlmaestro.studio.type.ScreenSize;

/**
 * The properties of a chart module: shown by {@link ChartModule}.
 */
public class ChartModulePropertiesImpl implements ChartModuleProperties {

	private final String label;

	private final ScreenSize size;

	private final String directory;

	private final String name;

	private final String context;

	/**
	 * @param label the label (the window name).
	 * @param size the window size.
	 * @param directory the server directory of the chart file.
	 * @param name the name of the chart file.
	 * @param context the context.
	 */
	public ChartModulePropertiesImpl(String label, ScreenSize size, String directory, String name, String context) {
		this.label = label;
		this.size = size;
		this.directory = directory;
		this.name = name;
		this.context = context;
	}

	public int getType() {
		return 3;
	}

	public String getLabel() {
		return label;
	}

	public ScreenSize getScreenSize() {
		return size;
	}

	public boolean isSingleton() {
		return false;
	}

	public String getModuleClass() {
		return ChartModule.class.getName();
	}

	public String getDirectory() {
		return directory;
	}

	public String getName() {
		return name;
	}

	public String getContext() {
		return context;
	}

	public ChartModuleProperties createModulePropertiesForContext(String context) {
		return new ChartModulePropertiesImpl(label, size, directory, name, context);
	}
}
