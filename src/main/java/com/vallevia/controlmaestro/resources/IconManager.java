package com.vallevia.controlmaestro.resources;

import javax.swing.ImageIcon;

/**
 * The icons of the project: <code>&lt;name&gt;_&lt;size&gt;.png</code> beside this class.
 */
public class IconManager {

	private IconManager() {
	}

	/**
	 * @param name icon name.
	 * @param size icon size in pixels (16 or 24).
	 * @return the icon.
	 */
	public static ImageIcon getIcon(String name, int size) {
		// Resolved beside this class, e.g. ("save", 16) loads save_16.png; a missing file gives a
		// null URL.
		return new ImageIcon(IconManager.class.getResource(name + "_" + size + ".png"));
	}
}
