/*
 * Edits one trend's settings in a tabbed dialog: the list of plotted tags (chart line profiles, at
 * most 16), the x-axis mode, the databox options, the chart title, background colour, toolbar and
 * scrollbar, and the history folder. The constructor copies the config's tag profiles into a
 * working list. That list feeds both the multi-column list, through the data-owner callbacks, and
 * the x-axis tag combo. Add, edit, remove and move act only on the working list and the widgets.
 * OK calls saveProperties, which clears the TrendCfg and writes everything back. Cancel discards
 * the changes, and callers read isOkPressed afterwards.
 */
package mivinix.trend;

import com.vallevia.controlmaestro.module.chart.AddPropertyDialog;
import com.vallevia.controlmaestro.module.chart.ChartLineProfile;
import com.vallevia.controlmaestro.studio.CMPlatform;
import com.vallevia.controlmaestro.studio.Language;
import com.vallevia.controlmaestro.studio.Popup;
import com.vallevia.controlmaestro.studio.object.type.PropertyReference;
import com.vallevia.ui.SmartDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import mivinix.historyviewer.HistoryViewerCfg;
import mivinix.ui.MultiColumnList;
import mivinix.ui.MultiColumnListDataOwner;
import mivinix.ui.MivinixDialog;
import mivinix.util.ResourceHandler;

/**
 * Serves as its own data owner for the tag list and its own action listener for the list and
 * OK/Cancel buttons, so a list row number is always an index into tagPropertiesVector.
 */
public class TagDialog extends SmartDialog implements MultiColumnListDataOwner,
		ActionListener {

	private static final long serialVersionUID = 6177563442795134646L;

	/**
	 * Column indexes used by getCellString; they must match the order of the titles array and the
	 * widths array built in initComponents.
	 */
	public static final int TAGNAME = 0;
	public static final int BITNUM = 1;
	public static final int LABEL = 2;
	public static final int LINESTYLE = 3;
	public static final int LOWLIMIT = 4;
	public static final int HIGHLIMIT = 5;

	/**
	 * Supplies the resource handlers and is the parent window of the missing-tag warning shown on
	 * save.
	 */
	private TrendManager trendManager;

	/**
	 * Read once in the constructor and overwritten as a whole by saveProperties.
	 */
	private TrendCfg trendCfg;

	private ResourceHandler allRh;

	private ResourceHandler trendRh;

	/**
	 * Working copy of the tag profiles; element i is list row i and combo item i, and the add
	 * button keeps its size at 16 or below.
	 */
	private List<ChartLineProfile> tagPropertiesVector;

	String[] titles;

	private JButton okButton,
	cancelButton, addButton, editButton, removeButton, upButton, downButton;

	private MultiColumnList mcl; // for multicolumnlist

	private JButton folderButton;

	/**
	 * Edited only through FolderInput and written to the config on save; after OK in that dialog a
	 * non-empty value ends with a backslash.
	 */
	private String historyFolder;
	
	/**
	 * Set just before dispose, true only when OK saved the settings.
	 */
	private boolean okPressed;

	/**
	 * normal constructor for Browser environment
	 * 
	 * @param java.awt.Frame
	 *            parent
	 */
	@SuppressWarnings("unchecked")
	public TagDialog(TrendManager tm, Frame parent, boolean modal,
			TrendCfg trendConfig) {

		// The dialog is modal only if asked for and MivinixDialog.useVirtualKeyboard is false;
		// with the keyboard flag set it is never modal.
		super(parent, modal && MivinixDialog.useVirtualKeyboard == false);

		trendCfg = trendConfig;
		trendManager = tm;
		allRh = tm.getAllRh();
		trendRh = tm.getPrivateRh();

		tagPropertiesVector = new ArrayList<ChartLineProfile>();

		// initComponents must run first because it creates mcl, the combo and the buttons that the
		// following steps fill in.
		initComponents();
		getTagData();

		int numOfTags = tagPropertiesVector.size();
		for (int i = 0; i < numOfTags; i++) {
			// The list is given only row indexes and pulls each cell's text back through
			// getCellString.
			mcl.addItem(i);

			if (_ComboAxisTag != null)
				_ComboAxisTag.addItem(tagPropertiesVector.get(i).getProperty()
						.getName());
		}
		// For XY trends the saved x-axis tag index is preselected; the combo must already hold the
		// tag names for that index to exist.
		if (trendConfig.isXYType())
			_ComboAxisTag.setSelectedIndex(trendConfig.getXAxisTagIndex());

		// Same 16-tag cap that addButton_action and removeButton_action maintain.
		if (numOfTags == 16)
			addButton.setEnabled(false);

		// common
		switch (trendConfig.getXAxisType()) {
		case HistoryViewerCfg.XAXIS_TYPE_TIME:
			switch (trendConfig.getXAxisLabelFormat()) {
			case HistoryViewerCfg.TIMELABEL_TIME_AND_DATE:
				_RadioTimeAndDate.setSelected(true);
				break;
			case HistoryViewerCfg.TIMELABEL_TIME_ONLY:
				_RadioTimeOnly.setSelected(true);
				break;
			case HistoryViewerCfg.TIMELABEL_DATE_ONLY:
				_RadioDateOnly.setSelected(true);
				break;
			}

			break;
		case HistoryViewerCfg.XAXIS_TYPE_VALUE_SORTED_BY_TIME:
			_RadioTagTimeSorted.setSelected(true);
			break;
		case HistoryViewerCfg.XAXIS_TYPE_VALUE_SORTED_BY_VALUE:
			_RadioTagValueSorted.setSelected(true);
			break;
		}
		// Programmatic setSelected fires no ActionEvent, so the tag label and combo are synced by
		// hand here.
		actionXAxisRadioButtons();

		// Enable/Disable the radiobuttons
		if (numOfTags >= 2) {
			// Tag-sorted x-axis modes are offered only with two or more tags; with fewer they are
			// disabled, and a tag mode restored from the config falls back to time and date.
			// addButton_action and removeButton_action repeat this rule.
			_RadioTagTimeSorted.setEnabled(true);
			_RadioTagValueSorted.setEnabled(true);
		} else {
			_RadioTagTimeSorted.setEnabled(false);
			_RadioTagValueSorted.setEnabled(false);

			if (_RadioTagTimeSorted.isSelected()
					|| _RadioTagValueSorted.isSelected())
				_RadioTimeAndDate.setSelected(true);
		}

		// If this changes the checkbox state, its ItemListener fires and enables the five option
		// boxes, which initComponents created disabled.
		_CheckShowDatabox.setSelected(trendConfig.isDataboxShown()); 
		_CheckShowDataboxFieldName.setSelected(trendConfig.isDataboxOptionEnabled(HistoryViewerCfg.DATABOX_SHOW_FIELD_NAME)); 
		_CheckShowDataboxFieldDesc.setSelected(trendConfig.isDataboxOptionEnabled(HistoryViewerCfg.DATABOX_SHOW_FIELD_DESCRIPTION)); 
		_CheckShowDataboxFieldTime.setSelected(trendConfig.isDataboxOptionEnabled(HistoryViewerCfg.DATABOX_SHOW_FIELD_TIME)); 
		_CheckShowDataboxUseCrosshair.setSelected(trendConfig.isDataboxOptionEnabled(HistoryViewerCfg.DATABOX_USE_CROSSHAIR)); 
		_CheckUserLineColorForText.setSelected(trendConfig.isDataboxOptionEnabled(HistoryViewerCfg.DATABOX_USE_LINE_COLOR_FOR_TEXT)); 

		_TxtTitle.setText(trendConfig.getTrendTitle());
		_BtnColor.setColor(trendConfig.getBackgroundColor());
		showToolBar.setSelected(trendConfig.isToolBarVisible());
		showScrollBar.setSelected(trendConfig.isScrollBarVisible());
		// Kept in a field so FolderInput can change it without touching the config until save.
		historyFolder = trendConfig.getHistoryFolder();
	}

	/**
	 * constructor for design only, with no data init.
	 * 
	 * @param java.awt.Frame
	 *            parent
	 */
	protected TagDialog(Frame parent) {
		// Design-time constructor: loads the resource bundles by name and builds the layout only.
		// trendCfg, trendManager and the tag list stay unset.
		super(parent, !MivinixDialog.useVirtualKeyboard);

		allRh = ResourceHandler.getInstance("mivinix.util.AllRsc");
		trendRh = ResourceHandler.getInstance("mivinix.trend.InetTrendRcs");
		initComponents();
		// Gives the x-axis button group an initial selection.
		_RadioTimeAndDate.setSelected(true);
	}
	
	/**
	 * Small folder editor for the enclosing dialog's historyFolder; it only writes that field when
	 * its own OK is pressed and only hides itself, leaving dispose to the caller.
	 */
	class FolderInput extends JDialog {
		JTextField folderField;
		
		FolderInput(JDialog owner) {
			// The title string is reused as the label text through getTitle in initComponents, so
			// it must be set before that call.
			super(owner, trendRh.getResourceString("HISTORY_FOLDER"));
			
			initComponents();
			
			pack();
			setLocationRelativeTo(owner);
		}
		
		void initComponents() {
			setLayout(new BorderLayout(2, 2));
			JPanel folderPane = new JPanel(new BorderLayout(2, 2));
			folderPane.setBorder(BorderFactory.createEmptyBorder(8, 4, 4, 4));
			folderPane.add(new JLabel(getTitle()), BorderLayout.WEST);

			// Starts from the current folder with all text selected so typing replaces it.
			folderField = new JTextField(historyFolder, 24);
			folderField.selectAll();
			folderPane.add(folderField, BorderLayout.CENTER);
			JButton browseButton = new JButton("...");
			browseButton.addActionListener(new ActionListener() {

				public void actionPerformed(ActionEvent e) {
					JFileChooser chooser = new JFileChooser();
					// The chooser opens at whatever path is typed and returns only directories.
					chooser.setCurrentDirectory(new File(folderField.getText()));
					chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
					chooser.setAcceptAllFileFilterUsed(false);
					if (chooser.showOpenDialog(FolderInput.this) == JFileChooser.APPROVE_OPTION){
						folderField.setText(chooser.getSelectedFile().getAbsolutePath());
					}
					
				}
				
			});
			folderPane.add(browseButton, BorderLayout.EAST);
			add(folderPane, BorderLayout.CENTER);
			
			JPanel buttonPane = new JPanel(new FlowLayout(FlowLayout.RIGHT));
			
			JButton defaultButton = new JButton (trendRh.getResourceString("DEFAULT"));
			defaultButton.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					// Clearing the field makes OK store an empty folder, since no separator is
					// appended to an empty value.
					folderField.setText("");
				}
			});
			
			buttonPane.add(defaultButton);
			
			JButton okButton = new JButton(allRh.getResourceString("OK"));
			okButton.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					// Example: "logs" is stored as "logs\" and "logs\" stays as it is; an empty
					// field stays empty.
					historyFolder = folderField.getText();
					if (!historyFolder.isEmpty() && !historyFolder.endsWith("\\"))
						historyFolder = historyFolder.concat("\\");
					// Only hides; the folder button's listener disposes the dialog once setVisible
					// returns.
					setVisible(false);
				}
			});
			buttonPane.add(okButton);
			
			JButton cancelButton = new JButton(allRh.getResourceString("CANCEL"));
			cancelButton.addActionListener(new ActionListener() {
				
				public void actionPerformed(ActionEvent e) {
					// Cancel leaves historyFolder unchanged.
					setVisible(false);
				}
			});
			buttonPane.add(cancelButton);
			add(buttonPane, BorderLayout.SOUTH);
			getRootPane().setDefaultButton(okButton);
		}
	}	

	/**
	 * Builds the four tabs and the OK/Cancel row and creates every widget field; no other method
	 * may touch those fields before this runs.
	 */
	private void initComponents() {

		this.setTitle(trendRh.getResourceString("TAG_DEF"));
		this.setSize(640, 480);

		JPanel mainPanel = new JPanel(new BorderLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		JTabbedPane tabbedPane = new JTabbedPane();

		// first tab Tag list
		JPanel listPane = new JPanel(new BorderLayout());
		titles = new String[] { trendRh.getResourceString("TAG_NAME"),
				trendRh.getResourceString("TAG_BIT"),
				trendRh.getResourceString("LABEL"),
				trendRh.getResourceString("LINE_TYPE"),
				trendRh.getResourceString("LOW_LIMIT"),
				trendRh.getResourceString("HIGH_LIMIT") };

		mcl = new MultiColumnList(titles, this, true);

		// Relative column widths in the same order as titles.
		float[] widths = { 0.45f, 0.05f, 0.50f, 0.20f, 0.20f, 0.20f };

		mcl.setWidths(widths);
		mcl.setOwnerWindow(this);
		listPane.add(mcl, BorderLayout.CENTER);

		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BoxLayout (buttonPanel, BoxLayout.X_AXIS));
		buttonPanel
				.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
		addButton = new JButton(allRh.getResourceString("ADD"));
		addButton.addActionListener(this);
		buttonPanel.add(addButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(4, 0)));

		editButton = new JButton(allRh.getResourceString("EDIT"));
		editButton.addActionListener(this);
		buttonPanel.add(editButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(4, 0)));

		removeButton = new JButton(allRh.getResourceString("REMOVE"));
		removeButton.addActionListener(this);
		buttonPanel.add(removeButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(4, 0)));

		upButton = new JButton(allRh.getResourceString("UP"));
		upButton.addActionListener(this);
		buttonPanel.add(upButton);
		buttonPanel.add(Box.createRigidArea(new Dimension(4, 0)));

		downButton = new JButton(allRh.getResourceString("DOWN"));
		downButton.addActionListener(this);
		buttonPanel.add(downButton);
		
		buttonPanel.add(Box.createHorizontalGlue());
		
		folderButton = new JButton(trendRh.getResourceString("HISTORY_FOLDER") + "...");
		folderButton.addActionListener(new ActionListener() {
			
			public void actionPerformed(ActionEvent e) {
				// setVisible blocks on the modal FolderInput until its OK or Cancel hides it, then
				// it is disposed.
				FolderInput folderInput = new FolderInput(TagDialog.this);
				folderInput.setModal(true);
				folderInput.setVisible(true);
				folderInput.dispose();
			}
		});
		buttonPanel.add(folderButton);
		
		listPane.add(buttonPanel, BorderLayout.SOUTH);

		tabbedPane.addTab(trendRh.getResourceString("TAG_LIST"), listPane);

		// second Tab x-axis
		ButtonGroup uniButtonGroup = new ButtonGroup();

		// One listener shared by all five radio buttons, so any x-axis change re-evaluates whether
		// the tag selector is usable.
		ActionListener radioXAxisListener = new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				actionXAxisRadioButtons();
			}
		};

		_RadioTimeAndDate = new JRadioButton(trendRh
				.getResourceString("TIME_AND_DATE"));
		_RadioTimeAndDate.addActionListener(radioXAxisListener);
		uniButtonGroup.add(_RadioTimeAndDate);

		_RadioTimeOnly = new JRadioButton(trendRh.getResourceString("TIME_ONLY"));
		_RadioTimeOnly.addActionListener(radioXAxisListener);
		uniButtonGroup.add(_RadioTimeOnly);

		_RadioDateOnly = new JRadioButton(trendRh.getResourceString("DATE_ONLY"));
		_RadioDateOnly
				.addActionListener(radioXAxisListener);
		uniButtonGroup.add(_RadioDateOnly);

		_RadioTagTimeSorted = new JRadioButton(trendRh
				.getResourceString("TAG_TIME_SORTED"));
		_RadioTagTimeSorted
				.addActionListener(radioXAxisListener);
		uniButtonGroup.add(_RadioTagTimeSorted);

		_RadioTagValueSorted = new JRadioButton(trendRh
				.getResourceString("TAG_VALUE_SORTED"));
		_RadioTagValueSorted
				.addActionListener(radioXAxisListener);
		uniButtonGroup.add(_RadioTagValueSorted);

		_LblSelectTag = new JLabel(trendRh.getResourceString("SELECT_XAXIS_TAG"));
		_ComboAxisTag = new JComboBox<String>();

		Component[] data = { null, _RadioTimeAndDate, null, _RadioTimeOnly,
				null, _RadioDateOnly, null, _RadioTagTimeSorted, null,
				_RadioTagValueSorted, _LblSelectTag, _ComboAxisTag };
		tabbedPane.addTab(trendRh.getResourceString("X_AXIS_TYPE"), createFormPanel(null,
				data));

		// third tab - databox
		_CheckShowDatabox = new JCheckBox(trendRh
				.getResourceString("SHOW_DATABOX"));
		_CheckShowDataboxFieldName = new JCheckBox(trendRh
				.getResourceString("SHOW_DATABOX_FIELD_NAME"));
		_CheckShowDataboxFieldTime = new JCheckBox(trendRh
				.getResourceString("SHOW_DATABOX_FIELD_TIME"));
		_CheckShowDataboxFieldDesc = new JCheckBox(trendRh
				.getResourceString("SHOW_DATABOX_FIELD_DESCRIPTION"));
		_CheckShowDataboxUseCrosshair = new JCheckBox(trendRh
				.getResourceString("SHOW_DATABOX_USE_CROSSHAIR"));
		_CheckUserLineColorForText = new JCheckBox(trendRh
				.getResourceString("USE_LINE_COLOR_FOR_TEXT"));
		// The option boxes start disabled and follow the databox checkbox through the ItemListener
		// below.
		_CheckShowDataboxFieldName.setEnabled(false);
		_CheckShowDataboxFieldTime.setEnabled(false);
		_CheckShowDataboxFieldDesc.setEnabled(false);
		_CheckShowDataboxUseCrosshair.setEnabled(false);
		_CheckUserLineColorForText.setEnabled(false);

		_CheckShowDatabox
				.addItemListener(new ItemListener() {
					public void itemStateChanged(ItemEvent e) {
						// A DESELECTED event yields false and disables the options again.
						boolean state = e.getStateChange() == ItemEvent.SELECTED;
						_CheckShowDataboxFieldName.setEnabled(state);
						_CheckShowDataboxFieldTime.setEnabled(state);
						_CheckShowDataboxFieldDesc.setEnabled(state);
						_CheckShowDataboxUseCrosshair.setEnabled(state);
						_CheckUserLineColorForText.setEnabled(state);
					}
				});

		data = new Component[] { null, _CheckShowDatabox, null,
				_CheckShowDataboxFieldName, null, _CheckShowDataboxFieldTime,
				null, _CheckShowDataboxFieldDesc, 
				null,_CheckShowDataboxUseCrosshair, null, _CheckUserLineColorForText };
		tabbedPane.addTab(trendRh.getResourceString("DATABOX"), createFormPanel(null, data));

		// forth tab
		_LblTitle = new JLabel(trendRh.getResourceString("CHART_TITLE"));
		_TxtTitle = new JTextField();
		// Width 320 is forced into both the minimum and preferred size of the title field.
		Dimension minimumSize = _TxtTitle.getMinimumSize();
		minimumSize.width = 320;
		_TxtTitle.setMinimumSize(minimumSize);
		_TxtTitle.setPreferredSize(minimumSize);

		JLabel backgroundColorLabel = new JLabel(trendRh
				.getResourceString("BACKGROUND_COLOR"));
		_BtnColor = new ColorButton();
		showToolBar = new JCheckBox(trendRh.getResourceString("SHOW_TOOLBAR")); 
		showScrollBar = new JCheckBox(trendRh.getResourceString("SHOW_SCROLLBAR")); 

		data = new Component[] { _LblTitle, _TxtTitle, backgroundColorLabel,
				_BtnColor, null, showToolBar, null, showScrollBar };
		tabbedPane.addTab(trendRh.getResourceString("MAIN_WINDOW"),
				createFormPanel(null, data));

		mainPanel.add(tabbedPane, BorderLayout.CENTER);

		// OK and cancel button
		buttonPanel = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		okButton = new JButton(allRh.getResourceString("OK"));
		okButton.setText(allRh.getResourceString("OK"));
		buttonPanel.add(okButton);
		cancelButton = new JButton(allRh.getResourceString("CANCEL"));
		cancelButton.setText(allRh.getResourceString("CANCEL"));
		buttonPanel.add(cancelButton);

		// add action
		okButton.addActionListener(this);
		cancelButton.addActionListener(this);

		mainPanel.add(buttonPanel, BorderLayout.SOUTH);

		// Pressing Enter triggers OK, which saves.
		getRootPane().setDefaultButton(okButton);

		setContentPane(mainPanel);

	}

	/**
	 * Stays false unless OK was used, so Cancel leaves it false.
	 */
	public boolean isOkPressed() {
		return okPressed;
	}

	// for real data communication
	private void getTagData() {

		// Replaces the working list with the config's current tag list.
		tagPropertiesVector.clear();
		tagPropertiesVector.addAll(trendCfg.getTagPropertiesList());
	}

	// -----------------------------------------------
	// for  implements ActionListener
	public void actionPerformed(ActionEvent e) {
		// Dispatch compares source identity; doubleClick relies on this by sending editButton as
		// the source.
		Object obj = e.getSource();

		if (obj == okButton)
			okButton_action(e);
		else if (obj == cancelButton)
			cancelButton_action(e);
		else if (obj == addButton)
			addButton_action(e);
		else if (obj == editButton)
			editButton_action();
		else if (obj == removeButton)
			removeButton_action();
		else if (obj == upButton)
			upButton_action();
		else if (obj == downButton)
			downButton_action();

	}

	/**
	 * The x-axis tag label and combo are enabled only while one of the two tag-sorted modes is
	 * selected.
	 */
	private void actionXAxisRadioButtons() {
		boolean is_tag_axis = _RadioTagTimeSorted.isSelected()
				|| _RadioTagValueSorted.isSelected();

		_LblSelectTag.setEnabled(is_tag_axis);
		_ComboAxisTag.setEnabled(is_tag_axis);
	}

	private void okButton_action(ActionEvent e) {
		// Save runs before the flag is set and the window disposed.
		saveProperties();
		okPressed = true;
		dispose();
	}

	private void cancelButton_action(ActionEvent e) {
		okPressed = false;
		dispose();
	}

	@SuppressWarnings("unchecked")
	private void addButton_action(ActionEvent e) {
		// A null result means nothing was chosen, and the tag list stays as it was.
		ChartLineProfile profile = AddPropertyDialog
				.showAddPropertyDialog(addButton);

		if (profile != null) {
			// Duplicates are found with ChartLineProfile.equals; on confirmation the existing row
			// is replaced in place, otherwise nothing changes.
			int index = getIndexOf(profile);
			if (index != -1) {
				// Ask for overwite
				int res = Popup.showConfirm(this, trendRh
						.getResourceString("TAG_EXIST_OVER"));

				if (res == Popup.OK) {
					tagPropertiesVector.set(index, profile);
					mcl.updateItem(index);
				}
			} else {
				tagPropertiesVector.add(profile);
				// The new row's index is the last list index; reaching 16 disables further adds.
				mcl.addItem(tagPropertiesVector.size() - 1);

				if (tagPropertiesVector.size() >= 16)
					addButton.setEnabled(false);
			}
			// The combo is rebuilt with the new names while keeping its previous selected index.
			updateComboAxisTag();

			int numOfTags = 0;
			if (tagPropertiesVector != null)
				numOfTags = tagPropertiesVector.size();
			if (numOfTags >= 2) {
				_RadioTagTimeSorted.setEnabled(true);
				_RadioTagValueSorted.setEnabled(true);
			} else {
				_RadioTagTimeSorted.setEnabled(false);
				_RadioTagValueSorted.setEnabled(false);

				if (_RadioTagTimeSorted.isSelected()
						|| _RadioTagValueSorted.isSelected())
					_RadioTimeAndDate.setSelected(true);
			}

		}

	}

	private void editButton_action() {
		// A negative selection means no row, and nothing happens.
		int edit = mcl.getSelected();
		if (edit < 0) {
			return;
		}

		ChartLineProfile initial = tagPropertiesVector.get(edit);
		ChartLineProfile profile = AddPropertyDialog.showAddPropertyDialog(this, initial);
		if (profile != null) {
			// The edited profile replaces the old one at the same index, so the row keeps its
			// position.
			tagPropertiesVector.set(edit, profile);

			mcl.updateItem(edit);
		}
	}

	@SuppressWarnings("unchecked")
	private void upButton_action() {
		// Swaps the selected row with the one above it; row 0 or no selection does nothing.
		int row = mcl.getSelected();

		if (row > 0) {
			if (tagPropertiesVector.size() > 1) {

				ChartLineProfile profile1 = tagPropertiesVector.get(row - 1);
				ChartLineProfile profile2 = tagPropertiesVector.get(row);

				tagPropertiesVector.set(row - 1, profile2);
				tagPropertiesVector.set(row, profile1);

				mcl.updateItem(row - 1);
				mcl.updateItem(row);

				// The combo selection is by index, so it is made to follow the swapped tag.
				// Example: moving row 3 up with combo item 3 selected selects item 2; with item 2
				// selected it selects item 3.
				int selected_item = _ComboAxisTag.getSelectedIndex();

				updateComboAxisTag();

				if (selected_item == row) {
					_ComboAxisTag.setSelectedIndex(row - 1);
				} else if (selected_item == row - 1) {
					_ComboAxisTag.setSelectedIndex(row);
				}
			}
		}

	}

	@SuppressWarnings("unchecked")
	private void downButton_action() {
		// Swaps the selected row with the one below it. Example: with 5 tags, row 4 is last and is
		// ignored.
		int row = mcl.getSelected();

		if (row >= 0) {
			if (row < tagPropertiesVector.size() - 1) {

				ChartLineProfile profile1 = tagPropertiesVector.get(row + 1);
				ChartLineProfile profile2 = tagPropertiesVector.get(row);

				tagPropertiesVector.set(row + 1, profile2);
				tagPropertiesVector.set(row, profile1);

				mcl.updateItem(row + 1);
				mcl.updateItem(row);

				int selected_item = _ComboAxisTag.getSelectedIndex();

				updateComboAxisTag();

				if (selected_item == row) {
					_ComboAxisTag.setSelectedIndex(row + 1);
				} else if (selected_item == row + 1) {
					_ComboAxisTag.setSelectedIndex(row);
				}

			}
		}

	}

	@SuppressWarnings("unchecked")
	private void removeButton_action() {
		// Does nothing without a selection or when only one tag remains, so this button never
		// empties the list.
		int row = mcl.getSelected();
		if (row < 0) {
			return;
		}
		if (tagPropertiesVector.size() <= 1) {
			return;
		}

		tagPropertiesVector.remove(row);

		if (row >= 0) {
			mcl.deleteItem(row);
		}

		// Removing a row frees a slot below the 16-tag cap.
		if (tagPropertiesVector.size() < 16)
			addButton.setEnabled(true);

		int numOfTags = 0;
		if (tagPropertiesVector != null)
			numOfTags = tagPropertiesVector.size();

		// Removing a row before the selected combo item shifts that index down. Example: item 3
		// selected and row 1 removed gives 2. If the removed row was the selected one, the index
		// now names the next tag.
		int selected_item = _ComboAxisTag.getSelectedIndex();
		if (row < selected_item)
			selected_item--;

		_ComboAxisTag.removeAllItems();

		for (int i = 0; i < numOfTags; i++) {
			if (_ComboAxisTag != null)
				_ComboAxisTag.addItem(tagPropertiesVector.get(i).getProperty()
						.getName());
		}
		_ComboAxisTag.validate();
		// When the old index is past the end, for example when the last tag was selected and
		// removed, no selection is set explicitly.
		if (selected_item < numOfTags)
			_ComboAxisTag.setSelectedIndex(selected_item);

		if (numOfTags >= 2) {
			_RadioTagTimeSorted.setEnabled(true);
			_RadioTagValueSorted.setEnabled(true);
		} else {
			_RadioTagTimeSorted.setEnabled(false);
			_RadioTagValueSorted.setEnabled(false);

			if (_RadioTagTimeSorted.isSelected()
					|| _RadioTagValueSorted.isSelected())
				_RadioTimeAndDate.setSelected(true);
		}

	}

	@SuppressWarnings("unchecked")
	protected void updateComboAxisTag() {
		// Rebuilds the combo names from the working list and restores the previous selection by
		// position, not by tag, so callers that reorder rows re-select afterwards. A previous
		// index of -1 stays unselected.
		int numOfTags = 0;
		if (tagPropertiesVector != null)
			numOfTags = tagPropertiesVector.size();

		int selected_item = _ComboAxisTag.getSelectedIndex();
		_ComboAxisTag.removeAllItems();
		for (int i = 0; i < numOfTags; i++) {
			if (_ComboAxisTag != null)
				_ComboAxisTag.addItem(tagPropertiesVector.get(i).getProperty()
						.getName());
		}
		_ComboAxisTag.validate();
		_ComboAxisTag.setSelectedIndex(selected_item);
	}

	// data owner
	public String getToolTipString(int row, int column) {
		return "";
	}

	/**
	 * Text for one cell. The bit column is empty unless the profile uses a bit filter. Line types
	 * 0 to 3 map to localized names from Language group 3, and any other type gives an empty
	 * string. Limits use Java's default number-to-string form.
	 */
	public String getCellString(int row, int column) {
		String s = "";
		ChartLineProfile profile = tagPropertiesVector.get(row);
		switch (column) {
		case TAGNAME:
			s = profile.getProperty().getName();
			break;
		case BITNUM:
			if (profile.isBitFilter())
				s = "" + profile.getBitFilterNumber();
			break;
		case LABEL:
			s = profile.getAxisLabel();
			break;
		case LINESTYLE:
			switch (profile.getLineType()) {
			case 0:
				s = Language.getText(3, "CHART_LINE");
				break;
			case 1:
				s = Language.getText(3, "CHART_LINE_WITHMARKER");
				break;
			case 2:
				s = Language.getText(3, "CHART_MARKER");
				break;
			case 3:
				s = Language.getText(3, "CHART_BAR");
				break;
			}
			break;
		case LOWLIMIT:
			s = "" + profile.getLowLimit();
			break;
		case HIGHLIMIT:
			s = "" + profile.getHighLimit();
			break;
		}

		return s;
	}

	public void singleClick(MultiColumnList list, int num) {

	}

	/**
	 * Reuses the edit path by synthesizing an ActionEvent with editButton as source;
	 * actionPerformed ignores the command string.
	 */
	public void doubleClick(MultiColumnList list, int num) {
		// fires edit button
		actionPerformed(new ActionEvent(editButton, ActionEvent.ACTION_PERFORMED,
				trendRh.getResourceString("FIRED")));
	}

	/**
	 * All cells share one background and text colour.
	 */
	public Color getCellColor(int row, int column) {
		return Color.white;
	}

	public Color getTextColor(int row, int column) {
		return Color.black;
	}

	public void titleClick(int column) {

	}

	@SuppressWarnings("unchecked")
	protected void saveProperties() {
		int inx, orgNumOfTags;
		orgNumOfTags = tagPropertiesVector.size();
		Vector<String> missingTagNames = new Vector<String>();
		trendCfg.removeAll();

		/*******************************************************/
		// check if all tags in tagList exist in configuration
		PropertyReference[] refs = new PropertyReference[orgNumOfTags];
		for (int i = 0; i < orgNumOfTags; i++) {
			refs[i] = tagPropertiesVector.get(i).getProperty();
		}
		// The result array is indexed like refs, so index j maps back to tagPropertiesVector.
		boolean[] tagStatusList = CMPlatform.getInstance().getObjectManager().arePropertiesDefined(refs);
		// collect the names of the undefined tags
		for (int j = 0; j < tagStatusList.length; j++) {
			if (!tagStatusList[j]) {
				missingTagNames.addElement(tagPropertiesVector.get(j).getProperty().getName());
			}
		}

		// warn about the undefined tags
		if (missingTagNames.size() > 0) {
			String msg = trendRh.getResourceString("MSG_MISSINGTAGS");
			for (String name: missingTagNames) {
				// Example: two missing tags give the resource message followed by each name on its
				// own line.
				msg += "\n" + name;
			}
			Popup.showWarning(trendManager, msg);
		}

		// Tags are added in list order, which defines the order the saved x-axis tag index refers
		// to.
		for (inx = 0; inx < tagPropertiesVector.size(); inx++)
			trendCfg.addItem(tagPropertiesVector.get(inx));

		// others
		trendCfg.setTrendTitle(_TxtTitle.getText());

		trendCfg.setBackgroundColor(_BtnColor.getColor());
		trendCfg.setToolBarVisible(showToolBar.isSelected());
		trendCfg.setScrollBarVisible(showScrollBar.isSelected());

		// Databox
		trendCfg.setDataboxShown(_CheckShowDatabox.isSelected()); 
		trendCfg.setDataboxOptions(HistoryViewerCfg.DATABOX_SHOW_FIELD_DESCRIPTION,_CheckShowDataboxFieldDesc.isSelected());
		trendCfg.setDataboxOptions(HistoryViewerCfg.DATABOX_SHOW_FIELD_TIME,_CheckShowDataboxFieldTime.isSelected());
		trendCfg.setDataboxOptions(HistoryViewerCfg.DATABOX_SHOW_FIELD_NAME,_CheckShowDataboxFieldName.isSelected());
		trendCfg.setDataboxOptions(HistoryViewerCfg.DATABOX_USE_CROSSHAIR,_CheckShowDataboxUseCrosshair.isSelected());
		trendCfg.setDataboxOptions(HistoryViewerCfg.DATABOX_USE_LINE_COLOR_FOR_TEXT,_CheckUserLineColorForText.isSelected());

		// In tag modes the second argument is the combo index, -1 if none is selected; in time
		// mode the same argument carries the label format. The constructor reads these back
		// through getXAxisTagIndex and getXAxisLabelFormat.
		if (_RadioTagTimeSorted.isSelected()) {
			trendCfg.setXAxisType(HistoryViewerCfg.XAXIS_TYPE_VALUE_SORTED_BY_TIME,
					_ComboAxisTag.getSelectedIndex());
		} else if (_RadioTagValueSorted.isSelected()) {
			trendCfg.setXAxisType(HistoryViewerCfg.XAXIS_TYPE_VALUE_SORTED_BY_VALUE,
					_ComboAxisTag.getSelectedIndex());
		} else {
			if (_RadioTimeOnly.isSelected())
				trendCfg.setXAxisType(HistoryViewerCfg.XAXIS_TYPE_TIME, HistoryViewerCfg.TIMELABEL_TIME_ONLY);
			else if (_RadioDateOnly.isSelected())
				trendCfg.setXAxisType(HistoryViewerCfg.XAXIS_TYPE_TIME, HistoryViewerCfg.TIMELABEL_DATE_ONLY);
			else
				trendCfg.setXAxisType(HistoryViewerCfg.XAXIS_TYPE_TIME, HistoryViewerCfg.TIMELABEL_TIME_AND_DATE);
		}
		// The folder is written on every save, changed or not.
		trendCfg.setHistoryFolder(historyFolder);

	}

	/**
	 * Linear equality search returning the first matching index, or -1 when absent.
	 */
	private int getIndexOf(ChartLineProfile profile) {
		for (int i = 0; i < tagPropertiesVector.size(); i++) {
			if (profile.equals(tagPropertiesVector.get(i)))
				return i;
		}
		return -1;
	}
	
	/**
	 * Shows the design-only layout; setting the keyboard flag makes the dialog non-modal.
	 */
	public static void main (String [] args) {
		MivinixDialog.useVirtualKeyboard = true;
		TagDialog dialog = new TagDialog (new Frame());
		dialog.setVisible(true);
	}

	/**
	 * The remaining data-owner hooks return constant values.
	 */
	public boolean isBlinking(int row) {

		return false;
	}

	public boolean isNewAlarmBlink() {

		return false;
	}

	public String getCommentString(int row, int column) {

		return "";
	}

	public int GetCommentColumn(int colCount) {

		return -1;
	}


	/**
	 * Widget fields created in initComponents and read by the constructor and saveProperties.
	 */
	javax.swing.JCheckBox _CheckShowDatabox;

	javax.swing.JLabel _LblTitle;

	javax.swing.JTextField _TxtTitle;

	javax.swing.JCheckBox _CheckShowDataboxFieldName;

	javax.swing.JCheckBox _CheckShowDataboxFieldTime;

	javax.swing.JCheckBox _CheckShowDataboxFieldDesc;
	javax.swing.JCheckBox _CheckShowDataboxUseCrosshair;
	javax.swing.JCheckBox _CheckUserLineColorForText;

	ColorButton _BtnColor;

	javax.swing.JCheckBox showToolBar; 

	javax.swing.JCheckBox showScrollBar;

	/**
	 * All five radio buttons share one ButtonGroup, so exactly one x-axis mode can be selected
	 * once one is set.
	 */
	javax.swing.JRadioButton _RadioTimeAndDate;

	javax.swing.JRadioButton _RadioTimeOnly;

	javax.swing.JRadioButton _RadioDateOnly;

	javax.swing.JRadioButton _RadioTagValueSorted;

	javax.swing.JRadioButton _RadioTagTimeSorted;

	javax.swing.JLabel _LblSelectTag;

	/**
	 * Holds tag names in working-list order; its selected index is saved as the x-axis tag index.
	 */
	javax.swing.JComboBox<String> _ComboAxisTag;

}
