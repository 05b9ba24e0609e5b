package com.vallevia.controlmaestro.studio;

import java.awt.Component;

import javax.swing.JOptionPane;

/**
 * Modal message boxes.
 */
public class Popup {

	/** Answer of {@link #showConfirm}: OK was pressed. */
	public static final int OK = 1;

	/** Answer of {@link #showConfirm}: the box was cancelled or closed. */
	public static final int CANCEL = 0;

	private Popup() {
	}

	/**
	 * Show a warning and wait until it is closed.
	 * 
	 * @param parent parent component.
	 * @param message message.
	 */
	public static void showWarning(Component parent, String message) {
		// Modal, so this blocks until the box is closed.
		JOptionPane.showMessageDialog(parent, message, "Warning", JOptionPane.WARNING_MESSAGE);
	}

	/**
	 * Ask for a confirmation.
	 * 
	 * @param parent parent component.
	 * @param message question.
	 * @return {@link #OK} if OK was pressed, {@link #CANCEL} otherwise.
	 */
	public static int showConfirm(Component parent, String message) {
		int answer = JOptionPane.showConfirmDialog(parent, message, "Confirm", JOptionPane.OK_CANCEL_OPTION);
		// Cancel and closing the box (CLOSED_OPTION) both map to CANCEL.
		return answer == JOptionPane.OK_OPTION ? OK : CANCEL;
	}
}
