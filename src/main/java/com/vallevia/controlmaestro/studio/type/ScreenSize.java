package com.vallevia.controlmaestro.studio.type;

import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * The size of a module's window: <code>WIDTHxHEIGHT</code> in pixels, or the full screen.
 */
public class ScreenSize {

	/** Exported text of the full screen. */
	private static final String FULL = "full";

	/** Width and height, 0 for the full screen. */
	private final int width, height;

	private ScreenSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Parse an exported size.
	 * 
	 * @param text <code>WIDTHxHEIGHT</code> or <code>full</code>.
	 * @return the size, null if the text is null or not a size.
	 */
	public static ScreenSize create(String text) {
		// Checked before splitting, since "full" has no x.
		if (FULL.equals(text)) {
			return createFullWindow();
		}
		// Null gives no parts and so null; "800x600" gives 800 by 600, while "800" or "1x2x3"
		// gives null.
		String[] parts = text == null ? new String[0] : text.split("x");
		try {
			return parts.length == 2 ? new ScreenSize(Integer.parseInt(parts[0]), Integer.parseInt(parts[1])) : null;
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * @return the full screen size.
	 */
	public static ScreenSize createFullWindow() {
		return new ScreenSize(0, 0);
	}

	/**
	 * @return the size as text, read back by {@link #create(String)}.
	 */
	public String export() {
		// Width 0 is the full-screen marker, so export and create round-trip it as "full".
		return width == 0 ? FULL : width + "x" + height;
	}

	/**
	 * @return the size in pixels (the screen's for the full screen).
	 */
	public Dimension getDimension() {
		return width == 0 ? Toolkit.getDefaultToolkit().getScreenSize() : new Dimension(width, height);
	}
}
