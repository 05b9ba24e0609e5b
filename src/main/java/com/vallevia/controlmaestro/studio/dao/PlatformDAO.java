package com.vallevia.controlmaestro.studio.dao;

/**
 * Access to the server's data, split by subject.
 */
public interface PlatformDAO {

	/** @return environment values and sign-in. */
	GeneralDAO getGeneralDAO();

	/** @return tags and their values. */
	ObjectDAO getObjectDAO();

	/** @return chart samples and history. */
	ChartDAO getChartDAO();

	/** @return what pictures need. */
	ImageDAO getImageDAO();
}
