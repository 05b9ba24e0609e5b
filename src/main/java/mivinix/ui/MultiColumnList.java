package mivinix.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * List with titled columns whose rows are drawn from a {@link MultiColumnListDataOwner}; the owner keeps the data, the
 * list is told which rows were added, changed or deleted.
 */
public class MultiColumnList extends JPanel {

	private final String[] titles;

	private final MultiColumnListDataOwner owner;

	/**
	 * The row count is kept here, not asked from the owner. The owner must call addItem or
	 * deleteItem once per row it adds or removes, or the table reads rows that do not exist.
	 */
	private int rows;

	private final AbstractTableModel model = new AbstractTableModel() {

		public int getRowCount() {
			return rows;
		}

		public int getColumnCount() {
			return titles.length;
		}

		@Override
		public String getColumnName(int column) {
			return titles[column];
		}

		public Object getValueAt(int row, int column) {
			return owner.getCellString(row, column);
		}
	};

	private final JTable table;

	/**
	 * @param titles the column titles.
	 * @param owner the owner of the rows.
	 * @param singleSelection <code>true</code> to select one row at most.
	 */
	public MultiColumnList(String[] titles, MultiColumnListDataOwner owner, boolean singleSelection) {
		super(new BorderLayout());
		this.titles = titles;
		this.owner = owner;
		table = new JTable(model);
		if (singleSelection) {
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		}
		table.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
		table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {

			@Override
			public Component getTableCellRendererComponent(JTable t, Object value, boolean selected, boolean focus,
					int row, int column) {
				super.getTableCellRendererComponent(t, value, selected, focus, row, column);
				// The owner gets model column indexes, so dragging columns does not change which
				// cell is which.
				int c = t.convertColumnIndexToModel(column);
				// Selected cells keep the selection colours.
				if (!selected) {
					setBackground(MultiColumnList.this.owner.getCellColor(row, c));
					setForeground(MultiColumnList.this.owner.getTextColor(row, c));
				}
				String tip = MultiColumnList.this.owner.getToolTipString(row, c);
				// An empty tip becomes null so no empty tool tip box shows.
				setToolTipText(tip == null || tip.isEmpty() ? null : tip);
				return this;
			}
		});
		table.addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				int row = table.rowAtPoint(e.getPoint());
				if (row < 0) {
					return;
				}
				// Swing reports a double-click as a click with count 1, then one with count 2. The
				// owner therefore gets singleClick before doubleClick.
				if (e.getClickCount() == 2) {
					MultiColumnList.this.owner.doubleClick(MultiColumnList.this, row);
				} else if (e.getClickCount() == 1) {
					MultiColumnList.this.owner.singleClick(MultiColumnList.this, row);
				}
			}
		});
		table.getTableHeader().addMouseListener(new MouseAdapter() {

			@Override
			public void mouseClicked(MouseEvent e) {
				int column = table.columnAtPoint(e.getPoint());
				if (column >= 0) {
					MultiColumnList.this.owner.titleClick(table.convertColumnIndexToModel(column));
				}
			}
		});
		add(new JScrollPane(table), BorderLayout.CENTER);
	}

	/**
	 * @param widths the relative widths of the columns.
	 */
	public void setWidths(float[] widths) {
		for (int i = 0; i < widths.length; i++) {
			// Only the ratios matter under AUTO_RESIZE_ALL_COLUMNS; 0.25 becomes 250. There must
			// be no more widths than columns.
			table.getColumnModel().getColumn(i).setPreferredWidth(Math.round(widths[i] * 1000));
		}
	}

	/**
	 * Nothing to do: a Swing list finds its window through the component tree.
	 * 
	 * @param window the window showing the list.
	 */
	public void setOwnerWindow(Window window) {
	}

	/**
	 * @param row the index of a row the owner inserted.
	 */
	public void addItem(int row) {
		// The count is raised before the event, so the table sees the new row when it asks.
		rows++;
		model.fireTableRowsInserted(row, row);
	}

	/**
	 * @param row the index of a row the owner changed.
	 */
	public void updateItem(int row) {
		model.fireTableRowsUpdated(row, row);
	}

	/**
	 * @param row the index of a row the owner deleted.
	 */
	public void deleteItem(int row) {
		rows--;
		model.fireTableRowsDeleted(row, row);
	}

	/**
	 * @return the selected row, -1 for none.
	 */
	public int getSelected() {
		return table.getSelectedRow();
	}
}
