package com.vallevia.controlmaestro.studio.type;

import javax.swing.JFrame;

/**
 * A top-level window hosting one platform window.
 */
public class WindowFrame extends JFrame {

	/**
	 * JFrame is Serializable; a fixed ID keeps serialized instances compatible.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * @param title window title.
	 */
	public WindowFrame(String title) {
		super(title);
	}
}
