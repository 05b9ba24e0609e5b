package com.vallevia.controlmaestro.studio.dao;

import com.vallevia.controlmaestro.events.PropertyValueEvent;
import com.vallevia.controlmaestro.studio.object.type.PropertyReference;

/**
 * Chart samples and history.
 */
public interface ChartDAO {

	/**
	 * Ask the server to send the values of properties at a fixed rate (they come as notifications).
	 * 
	 * @param sampleRate the rate in milliseconds.
	 * @param properties the properties.
	 * @return the ID of the chart, -1 on error.
	 */
	int startUnsolicitedChart(int sampleRate, PropertyReference[] properties);

	/**
	 * @param id the ID returned by {@link #startUnsolicitedChart(int, PropertyReference[])}.
	 */
	void stopUnsolicitedChart(int id);

	/**
	 * @param property the property.
	 * @param start the first time, in milliseconds.
	 * @param end the last time, in milliseconds.
	 * @param folder the history folder, "" for the default one.
	 * @return the samples between the two times, oldest first (none on error).
	 */
	PropertyValueEvent[] getHistory(PropertyReference property, long start, long end, String folder);
}
