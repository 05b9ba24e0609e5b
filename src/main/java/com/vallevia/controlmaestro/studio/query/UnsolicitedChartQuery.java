package com.vallevia.controlmaestro.studio.query;

import java.io.IOException;

import com.vallevia.controlmaestro.studio.object.type.PropertyReference;
import com.vallevia.tools.io.BaseDataInput;
import com.vallevia.tools.io.MessageOuputStream;

/**
 * Start or stop of an unsolicited chart: the server sends the values of the properties at a fixed rate, each as a
 * message of ID {@link #START_ID} and key 0.
 */
public class UnsolicitedChartQuery extends SimpleQuery {

	/** ID of the start call, and of the samples. */
	public static final int START_ID = 13;

	/** ID of the stop call. */
	public static final int STOP_ID = 14;

	private final int sampleRate;

	private final PropertyReference[] properties;

	/**
	 * Stays -1 until a start answer is read; a stop query keeps the ID it was given.
	 */
	private int chartID;

	/**
	 * Start.
	 * 
	 * @param sampleRate the rate in milliseconds.
	 * @param properties the properties.
	 */
	public UnsolicitedChartQuery(int sampleRate, PropertyReference[] properties) {
		super(START_ID);
		this.sampleRate = sampleRate;
		this.properties = properties;
		chartID = -1;
	}

	/**
	 * Stop.
	 * 
	 * @param chartID the ID of the started chart.
	 */
	public UnsolicitedChartQuery(int chartID) {
		super(STOP_ID);
		this.chartID = chartID;
		sampleRate = 0;
		properties = null;
	}

	@Override
	public void write(MessageOuputStream out) throws IOException {
		// A null list marks a stop, whose body is just the chart ID; a start sends the rate, then
		// the references.
		if (properties == null) {
			out.writeInt(chartID);
		} else {
			out.writeInt(sampleRate);
			writeReferences(out, properties);
		}
	}

	@Override
	protected void readResult(BaseDataInput in) throws IOException {
		if (properties != null) {
			// Only a start answer carries the new chart ID.
			chartID = in.readInt();
		}
	}

	/**
	 * @return the ID of the started chart, -1 on error.
	 */
	public int getChartID() {
		return chartID;
	}
}
