package com.vallevia.ui;

import java.awt.Component;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * Dialog that lays out its forms as label/control pairs.
 */
public class SmartDialog extends JDialog {

	/**
	 * @param owner the owner frame.
	 * @param modal <code>true</code> for a modal dialog.
	 */
	protected SmartDialog(Frame owner, boolean modal) {
		super(owner, modal);
	}

	/**
	 * Lay out label/control pairs, one pair a row.
	 * 
	 * @param panel the panel to fill, null for a new one.
	 * @param cells label, control, label, control...; a null label leaves its cell empty.
	 * @return the form panel.
	 */
	protected Component createFormPanel(JPanel panel, Component[] cells) {
		if (panel == null) {
			panel = new JPanel();
		}
		// Replaces the layout of a panel passed in.
		panel.setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(2, 4, 2, 4);
		c.anchor = GridBagConstraints.WEST;
		for (int i = 0; i < cells.length; i++) {
			// Even indexes go to column 0 (labels), odd ones to column 1: cell 5 lands at column
			// 1, row 2.
			c.gridx = i % 2;
			c.gridy = i / 2;
			// A null cell still takes its grid position, so later pairs stay in their rows.
			if (cells[i] != null) {
				panel.add(cells[i], c);
			}
		}
		// pushes the rows to the top left
		c.gridx = 2;
		// The row after the last full pair: 6 cells give row 3. With 5 cells it is row 2, beside
		// the unpaired last label, in column 2.
		c.gridy = cells.length / 2;
		// Only the filler has weight, so it takes all spare space and the form keeps its preferred
		// size.
		c.weightx = 1;
		c.weighty = 1;
		panel.add(new JPanel(), c);
		return panel;
	}
}
