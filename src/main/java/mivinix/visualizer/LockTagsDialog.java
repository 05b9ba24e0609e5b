/*
 * A modal dialog where the user locks and unlocks tags, either the picture's tags or the tags of
 * the chosen tag filters. The table edits the current tag list in place. The radio buttons and
 * filter check boxes ask the manager for a new list and record each fetched tag's lock state at
 * fetch time. On OK, only the fetched tags whose state changed are sent to the server. The first
 * list goes back to the caller, who applies its changes.
 */
package mivinix.visualizer;

import com.vallevia.controlmaestro.studio.object.type.LockTagObjectProperties;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

import mivinix.datatypes.TagFilter;
import mivinix.ui.TagFilterManager;
import mivinix.util.ResourceHandler;

/**
 * The modal dialog where the user locks and unlocks tags: the picture's tags or the tags of the chosen tag filters.
 */
public class LockTagsDialog extends JDialog
{
	private static final long serialVersionUID = 1L;

	private final TagFilterManager manager;
	/**
	 * Kept apart from tags so OK returns the caller's list even while a fetched list is shown.
	 */
	private final ArrayList<LockTagObjectProperties> initial;
	/**
	 * The list the table shows now; a switch replaces it.
	 */
	private ArrayList<LockTagObjectProperties> tags;
	/** tags fetched by a switch, with their lock state then: the dialog applies their changes itself */
	private final Map<LockTagObjectProperties, Boolean> fetched = new IdentityHashMap<LockTagObjectProperties, Boolean>();
	/**
	 * Box i stands for element i of manager.getAllTagFilters(); applyFilters relies on that order.
	 */
	private final ArrayList<JCheckBox> filterBoxes = new ArrayList<JCheckBox>();
	/**
	 * A field so applyFilters can mark the filter source when a filter box is clicked.
	 */
	private final JRadioButton fromFilters;
	private final AbstractTableModel model;
	/**
	 * Stays null unless OK is pressed, so Cancel and closing the window both return null.
	 */
	private ArrayList result;

	/**
	 * Shows the dialog and waits until the user closes it.
	 *
	 * @param parent the component the dialog belongs to
	 * @param tags the tags shown first; the user's lock choices are set in them
	 * @param manager switches the tags shown and locks the tags fetched by a switch
	 * @return <code>tags</code> on OK, null on Cancel
	 */
	public static ArrayList showLockTagsDialog(Component parent, ArrayList<LockTagObjectProperties> tags, TagFilterManager manager)
	{
		LockTagsDialog dialog = new LockTagsDialog(parent, tags, manager);
		// Blocks here because the dialog is application modal, and returns once close or the
		// window's close button disposes it.
		dialog.setVisible(true);
		return dialog.result;
	}

	private LockTagsDialog(Component parent, ArrayList<LockTagObjectProperties> tags, TagFilterManager manager)
	{
		super(SwingUtilities.getWindowAncestor(parent), ModalityType.APPLICATION_MODAL);
		final ResourceHandler rh = ResourceHandler.getInstance(VisualizerRcs.class.getName());
		setTitle(rh.getResourceString("LOCK_TITLE"));
		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		this.manager = manager;
		this.initial = tags;
		this.tags = tags;

		JPanel source = new JPanel(new FlowLayout(FlowLayout.LEFT));
		// Both radio buttons start from the manager's current source, and exactly one is selected.
		JRadioButton fromImage = new JRadioButton(rh.getResourceString("LOCK_FROM_IMAGE"), manager.isFromImage());
		fromFilters = new JRadioButton(rh.getResourceString("LOCK_FROM_FILTERS"), !manager.isFromImage());
		ButtonGroup group = new ButtonGroup();
		group.add(fromImage);
		group.add(fromFilters);
		fromImage.addActionListener(e -> switchTags(true));
		fromFilters.addActionListener(e -> switchTags(false));
		source.add(fromImage);
		source.add(fromFilters);
		ArrayList<String> applied = new ArrayList<String>();
		for (Object f : manager.getTagFilters())
			applied.add(((TagFilter) f).name);
		for (Object f : manager.getAllTagFilters())
		{
			// A filter's box starts ticked when a filter with the same name is in the applied
			// list.
			JCheckBox box = new JCheckBox(((TagFilter) f).name, applied.contains(((TagFilter) f).name));
			box.addActionListener(e -> applyFilters());
			filterBoxes.add(box);
			source.add(box);
		}

		final String[] titles = { rh.getResourceString("LOCK_NAME"), rh.getResourceString("LOCK_DESCRIPTION"),
				rh.getResourceString("LOCK_VALUE"), rh.getResourceString("LOCK_LOCKED") };
		model = new AbstractTableModel()
		{
			private static final long serialVersionUID = 1L;

			public int getRowCount()
			{
				// Reads the tags field on every call, so replacing the field and firing a data
				// change shows the new list.
				return LockTagsDialog.this.tags.size();
			}

			public int getColumnCount()
			{
				return titles.length;
			}

			@Override
			public String getColumnName(int col)
			{
				return titles[col];
			}

			@Override
			public Class<?> getColumnClass(int col)
			{
				// Declaring column 3 as Boolean makes JTable draw and edit it as a check box; the
				// other columns are text.
				return col == 3 ? Boolean.class : String.class;
			}

			@Override
			public boolean isCellEditable(int row, int col)
			{
				return col == 3;
			}

			public Object getValueAt(int row, int col)
			{
				LockTagObjectProperties tag = LockTagsDialog.this.tags.get(row);
				switch (col)
				{
				case 0: return tag.getTag().getName();
				case 1: return tag.getDescription();
				case 2: return String.valueOf(tag.getLastValue());
				default: return Boolean.valueOf(tag.isLocked());
				}
			}

			@Override
			public void setValueAt(Object value, int row, int col)
			{
				// Writes the choice straight into the tag object; nothing is sent to the server
				// until close(true).
				LockTagsDialog.this.tags.get(row).setLocked(((Boolean) value).booleanValue());
			}
		};
		JTable table = new JTable(model);
		table.setPreferredScrollableViewportSize(new Dimension(560, 240));

		JPanel buttons = new JPanel();
		JButton ok = new JButton(rh.getResourceString("OK"));
		ok.addActionListener(e -> close(true));
		JButton cancel = new JButton(rh.getResourceString("CANCEL"));
		cancel.addActionListener(e -> close(false));
		buttons.add(ok);
		buttons.add(cancel);

		add(source, BorderLayout.NORTH);
		add(new JScrollPane(table), BorderLayout.CENTER);
		add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	private void switchTags(boolean fromImage)
	{
		manager.setFromImage(fromImage);
		// Whatever the manager returns replaces the shown list, and its lock states become the
		// baseline for OK.
		showTags(manager.changeBetweenImgFilters());
	}

	private void applyFilters()
	{
		ArrayList<Object> chosen = new ArrayList<Object>();
		ArrayList all = manager.getAllTagFilters();
		// For example, if the second and third boxes are ticked, the second and third entries of
		// getAllTagFilters are passed on.
		for (int i = 0; i < filterBoxes.size(); i++)
			if (filterBoxes.get(i).isSelected())
				chosen.add(all.get(i));
		manager.setTagFilters(chosen);
		// Selecting the radio button in code fires no action event, so switchTags does not run
		// again here.
		fromFilters.setSelected(true);
		showTags(manager.changeBetweenImgFilters());
	}

	private void showTags(ArrayList<LockTagObjectProperties> list)
	{
		tags = list;
		// Maps by object identity: the same tag object fetched again has its baseline overwritten
		// with its state at this fetch.
		for (LockTagObjectProperties tag : list)
			fetched.put(tag, Boolean.valueOf(tag.isLocked()));
		model.fireTableDataChanged();
	}

	private void close(boolean ok)
	{
		if (ok)
		{
			// For example, a tag fetched unlocked and then ticked reads isLocked true against a
			// stored false, so exactly one setLockUnlockOneTag call is made for it. Unchanged tags
			// make no call.
			for (Map.Entry<LockTagObjectProperties, Boolean> e : fetched.entrySet())
				if (e.getKey().isLocked() != e.getValue().booleanValue())
					manager.setLockUnlockOneTag(e.getKey());
			// The caller's first list is returned even when another list is shown; the tags of
			// that list were never put in fetched unless a switch returned them.
			result = initial;
		}
		// Disposing ends the modal loop, so showLockTagsDialog returns result.
		dispose();
	}
}
