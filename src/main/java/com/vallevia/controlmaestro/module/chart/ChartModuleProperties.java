package com.vallevia.controlmaestro.module.chart;

import com.vallevia.controlmaestro.studio.type.ModuleProperties;

/**
 * Properties of a chart module (type 3): the chart file it shows and its
 * context.
 */
public interface ChartModuleProperties extends ModuleProperties {

	/**
	 * @return the server directory of the chart file.
	 */
	String getDirectory();

	/**
	 * @return the name of the chart file (.xml or .rcc).
	 */
	String getName();

	/**
	 * @return the context the chart's tag templates are resolved in.
	 */
	String getContext();

	/**
	 * @param context a context.
	 * @return the same properties in that context.
	 */
	ChartModuleProperties createModulePropertiesForContext(String context);
}
