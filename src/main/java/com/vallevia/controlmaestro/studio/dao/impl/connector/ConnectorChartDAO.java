/*
 * Implements ChartDAO by building one query per call and passing it to the shared
 * ConnectorPlatformDAO. The answer is read back from that query after the call returns. Starting a
 * chart and reading history go through platform.send, which marks the query with error -1 when the
 * sender is not started.
 */
package com.vallevia.controlmaestro.studio.dao.impl.connector;

import com.vallevia.controlmaestro.events.PropertyValueEvent;
import com.vallevia.controlmaestro.studio.dao.ChartDAO;
import com.vallevia.controlmaestro.studio.object.type.PropertyReference;
import com.vallevia.controlmaestro.studio.query.HistoryQuery;
import com.vallevia.controlmaestro.studio.query.UnsolicitedChartQuery;

/**
 * Chart samples and history through the connector.
 */
class ConnectorChartDAO implements ChartDAO {

	private final ConnectorPlatformDAO platform;

	ConnectorChartDAO(ConnectorPlatformDAO platform) {
		this.platform = platform;
	}

	public int startUnsolicitedChart(int sampleRate, PropertyReference[] properties) {
		UnsolicitedChartQuery query = new UnsolicitedChartQuery(sampleRate, properties);
		platform.send(query);
		return query.getChartID();
	}

	public void stopUnsolicitedChart(int id) {
		// Stopping goes straight to asynchronousSend, so it skips the not-started check in
		// platform.send.
		platform.getSender().asynchronousSend(new UnsolicitedChartQuery(id));
	}

	public PropertyValueEvent[] getHistory(PropertyReference property, long start, long end, String folder) {
		HistoryQuery query = new HistoryQuery(property, start, end, folder);
		platform.send(query);
		return query.getEvents();
	}
}
