package mivinix.trend;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import mivinix.util.ResourceHandler;

/**
 * The data box under the chart: one row per tag; columns name, description,
 * time (each when asked for) and value.
 */
public class DataBoxTableModel extends AbstractTableModel {

	private static final long serialVersionUID = 1L;

	/** Column id of the tag name. */
	public static final int COLUMN_NAME = 1;

	/** Column id of the time. */
	public static final int COLUMN_TIME = 2;

	/** Column id of the value. */
	public static final int COLUMN_VALUE = 3;

	/** Column id of the description. */
	public static final int COLUMN_DESCRIPTION = 4;

	private final List<Integer> columnIds = new ArrayList<Integer>();

	private final List<String> columnNames = new ArrayList<String>();

	private final Object[][] values;

	/**
	 * @param seriesCount the number of tags.
	 * @param columnMask the optional columns: 4 name, 2 description, 1 time.
	 * @param trendRh the trend texts.
	 */
	public DataBoxTableModel(int seriesCount, int columnMask, ResourceHandler trendRh) {
		// Column order is always name, description, time, value, whatever the bit order. Mask 5 (4
		// + 1) gives name, time, value at indexes 0, 1, 2.
		addColumn((columnMask & 4) != 0, COLUMN_NAME, trendRh.getResourceString("TAG_NAME"));
		addColumn((columnMask & 2) != 0, COLUMN_DESCRIPTION, trendRh.getResourceString("DESCRIPTION"));
		addColumn((columnMask & 1) != 0, COLUMN_TIME, trendRh.getResourceString("TIME"));
		// Value is always shown, so the table has at least one column.
		addColumn(true, COLUMN_VALUE, trendRh.getResourceString("VALUE"));
		// Sized only after all columns are added; cells stay null until set.
		values = new Object[seriesCount][columnIds.size()];
	}

	private void addColumn(boolean shown, int id, String name) {
		if (shown) {
			columnIds.add(id);
			columnNames.add(name);
		}
	}

	/**
	 * @param columnId the column id.
	 * @return the index of the column, -1 if it is not shown.
	 */
	public int getColumnIndex(int columnId) {
		// Indexes are found in the shown ids only, so a hidden column gives -1.
		return columnIds.indexOf(columnId);
	}

	/**
	 * Set the value of a row in a column, if the column is shown.
	 * 
	 * @param value the value.
	 * @param row the row (the tag index).
	 * @param columnId the column id.
	 */
	public void setValueAtColumnId(Object value, int row, int columnId) {
		int column = getColumnIndex(columnId);
		// Values for hidden columns are ignored.
		if (column != -1) {
			setValueAt(value, row, column);
		}
	}

	@Override
	public void setValueAt(Object value, int row, int column) {
		values[row][column] = value;
		// Notifies the table so only this cell is repainted.
		fireTableCellUpdated(row, column);
	}

	public int getRowCount() {
		return values.length;
	}

	public int getColumnCount() {
		return columnIds.size();
	}

	@Override
	public String getColumnName(int column) {
		// Names were added alongside the ids, so index i names column id i.
		return columnNames.get(column);
	}

	public Object getValueAt(int row, int column) {
		return values[row][column];
	}
}
