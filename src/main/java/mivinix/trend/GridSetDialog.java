package mivinix.trend;

import com.vallevia.ui.SmartDialog;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import mivinix.util.ResourceHandler;

/**
 * Grid setup: whether the grid is shown, and its colour.
 */
public class GridSetDialog extends SmartDialog {

	private static final long serialVersionUID = 1L;

	private final JCheckBox showGrid;

	private final ColorButton gridColor = new ColorButton();

	private boolean okPressed;

	/**
	 * @param parent the parent frame.
	 * @param modal true for a modal dialog.
	 * @param tm the trend, whose grid settings are shown.
	 */
	public GridSetDialog(Frame parent, boolean modal, TrendManager tm) {
		super(parent, modal);
		ResourceHandler trendRh = tm.getPrivateRh();
		setTitle(trendRh.getResourceString("GRID_SETUP"));
		showGrid = new JCheckBox(trendRh.getResourceString("SHOW_GRID"), tm.getTrendCfg().isGridShown());
		// The grid colour is stored as the configuration's foreground colour, so this field starts
		// from getForegroundColor.
		gridColor.setColor(tm.getTrendCfg().getForegroundColor());
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(createFormPanel(null, new Component[] { null, showGrid,
				new JLabel(trendRh.getResourceString("GRID_COLOR")), gridColor }), BorderLayout.CENTER);
		// Only this OK action sets okPressed, so the getters below reflect a confirmed choice only
		// when isOkPressed is true.
		panel.add(TrendUtils.createOkCancelPanel(this, tm.getAllRh(), e -> {
			okPressed = true;
			dispose();
		}), BorderLayout.SOUTH);
		setContentPane(panel);
		// pack comes before setLocationRelativeTo so that the dialog is centred using its final
		// size.
		pack();
		setLocationRelativeTo(parent);
	}

	/**
	 * @return true if the dialog was closed with OK.
	 */
	public boolean isOkPressed() {
		return okPressed;
	}

	/**
	 * @return the grid colour chosen.
	 */
	public Color getGridColor() {
		return gridColor.getColor();
	}

	/**
	 * @return true if the grid is to be shown.
	 */
	public boolean isGridShown() {
		return showGrid.isSelected();
	}
}
