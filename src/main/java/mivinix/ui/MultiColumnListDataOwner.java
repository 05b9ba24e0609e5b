package mivinix.ui;

import java.awt.Color;

/**
 * Owner of the rows of a {@link MultiColumnList}: gives the cells and is told of the clicks.
 */
public interface MultiColumnListDataOwner {

	/** @return the text of a cell. */
	String getCellString(int row, int column);

	/** @return the tool tip of a cell, empty for none. */
	String getToolTipString(int row, int column);

	/** @return the background of a cell. */
	Color getCellColor(int row, int column);

	/** @return the text colour of a cell. */
	Color getTextColor(int row, int column);

	/** A row was clicked once. */
	void singleClick(MultiColumnList list, int row);

	/** A row was double-clicked. */
	void doubleClick(MultiColumnList list, int row);

	/** A column title was clicked. */
	void titleClick(int column);
}
