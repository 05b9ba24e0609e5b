package com.vallevia.controlmaestro.module.chart;

import com.vallevia.controlmaestro.studio.type.CMDate;

import java.awt.Color;
import java.time.Duration;
import java.time.Instant;
import java.time.LocalTime;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Reads and writes the attributes and child elements of an XML element. An attribute whose value is
 * its default is not written, and a missing attribute or element reads as its default.
 */
public class ElementAccessor {

	private static final String START = "Start";
	private static final String DAYS_BACK = "DaysBack";
	private static final String TIME_BACK = "TimeBack";
	private static final String TIME_OF_DAY = "TimeOfDay";
	private static final String PERIOD = "Period";

	private final Element element;

	/**
	 * @param element
	 *            the element to access.
	 */
	public ElementAccessor(Element element) {
		this.element = element;
	}

	/** @return the element accessed. */
	public Element getElement() {
		return element;
	}

	/**
	 * Returns the first child element of a name; when there is none, an empty element (not added).
	 * 
	 * @param name
	 *            the name of the child.
	 * @return an accessor of the child.
	 */
	public ElementAccessor getElement(String name) {
		// Only direct children are searched, text and comment nodes are skipped, and the first
		// match wins.
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (node instanceof Element && node.getNodeName().equals(name)) {
				return new ElementAccessor((Element) node);
			}
		}
		// The new element is not appended: reads from it give defaults, and writes to it are lost
		// unless the caller adds it.
		return new ElementAccessor(element.getOwnerDocument().createElement(name));
	}

	/**
	 * Adds a child element.
	 * 
	 * @param name
	 *            the name of the child.
	 * @return an accessor of the child.
	 */
	public ElementAccessor addElement(String name) {
		Element child = element.getOwnerDocument().createElement(name);
		element.appendChild(child);
		return new ElementAccessor(child);
	}

	/** @return the attribute's text, or def when missing. */
	public String getAttribute(String name, String def) {
		return element.hasAttribute(name) ? element.getAttribute(name) : def;
	}

	/** @return the index of the attribute's text in names, or def when missing or not in names. */
	public int getAttribute(String name, String[] names, int def) {
		String value = element.getAttribute(name);
		for (int i = 0; i < names.length; i++) {
			// Matching is exact and case-sensitive; the first equal name gives the index.
			if (names[i].equals(value)) {
				return i;
			}
		}
		return def;
	}

	/** @return the attribute as a boolean, or def when missing. */
	public boolean getAttribute(String name, boolean def) {
		// Any text other than "true", in any case, reads as false without an error.
		return element.hasAttribute(name) ? Boolean.parseBoolean(element.getAttribute(name)) : def;
	}

	/** @return the attribute as an int, or def when missing. */
	public int getAttribute(String name, int def) {
		// Text that is not an int throws NumberFormatException rather than giving def.
		return element.hasAttribute(name) ? Integer.parseInt(element.getAttribute(name)) : def;
	}

	/** @return the attribute as a double, or def when missing. */
	public double getAttribute(String name, double def) {
		return element.hasAttribute(name) ? Double.parseDouble(element.getAttribute(name)) : def;
	}

	/** @return the attribute ("#RRGGBB") as a color, or def when missing. */
	public Color getAttribute(String name, Color def) {
		// Text that Color.decode cannot read throws NumberFormatException rather than giving def.
		return element.hasAttribute(name) ? Color.decode(element.getAttribute(name)) : def;
	}

	/**
	 * Reads a date written by {@link #setDateTime(CMDate)}.
	 * 
	 * @param def
	 *            the date when none is written.
	 * @return the date.
	 */
	public CMDate getDateTime(CMDate def) {
		// Start wins over TimeOfDay, which wins over DaysBack alone.
		if (element.hasAttribute(START)) {
			// This needs an ISO-8601 UTC instant, as Instant.toString writes it.
			return new CMDate(Instant.parse(element.getAttribute(START)).toEpochMilli());
		}
		if (element.hasAttribute(TIME_OF_DAY)) {
			// A missing DaysBack reads as 0; "08:30" gives 30,600 seconds.
			return new CMDate(CMDate.TYPE_RELATIVE_DATE, getAttribute(DAYS_BACK, 0),
					LocalTime.parse(element.getAttribute(TIME_OF_DAY)).toSecondOfDay());
		}
		if (element.hasAttribute(DAYS_BACK)) {
			return new CMDate(CMDate.TYPE_RELATIVE, getAttribute(DAYS_BACK, 0), getAttribute(TIME_BACK, 0));
		}
		return def;
	}

	/** @return the period written by {@link #setTimePeriod(long)}, or def when missing. */
	public long getTimePeriod(long def) {
		return element.hasAttribute(PERIOD) ? Duration.parse(element.getAttribute(PERIOD)).toMillis() : def;
	}

	/**
	 * Writes an attribute unless it is the default.
	 * 
	 * @return this accessor.
	 */
	public ElementAccessor setAttribute(String name, String value, String def) {
		// When value equals def, an attribute already on the element is left as it is, not
		// removed. A null value throws.
		if (!value.equals(def)) {
			element.setAttribute(name, value);
		}
		return this;
	}

	/**
	 * Writes names[value] unless value is the default.
	 * 
	 * @return this accessor.
	 */
	public ElementAccessor setAttribute(String name, String[] names, int value, int def) {
		// value and def must both be valid indexes into names.
		return setAttribute(name, names[value], names[def]);
	}

	/**
	 * Writes a boolean unless it is the default.
	 * 
	 * @return this accessor.
	 */
	public ElementAccessor setAttribute(String name, boolean value, boolean def) {
		return setAttribute(name, String.valueOf(value), String.valueOf(def));
	}

	/**
	 * Writes an int unless it is the default.
	 * 
	 * @return this accessor.
	 */
	public ElementAccessor setAttribute(String name, int value, int def) {
		return setAttribute(name, String.valueOf(value), String.valueOf(def));
	}

	/**
	 * Writes a double unless it is the default.
	 * 
	 * @return this accessor.
	 */
	public ElementAccessor setAttribute(String name, double value, double def) {
		// Doubles are compared as text, so 0.0 and -0.0 differ and -0.0 is written.
		return setAttribute(name, String.valueOf(value), String.valueOf(def));
	}

	/**
	 * Writes a color as "#RRGGBB" unless it is the default.
	 * 
	 * @return this accessor.
	 */
	public ElementAccessor setAttribute(String name, Color value, Color def) {
		return setAttribute(name, toText(value), toText(def));
	}

	private static String toText(Color color) {
		// Alpha is dropped and the text is padded to six hex digits: Color(255, 128, 0) gives
		// "#FF8000".
		return String.format("#%06X", color.getRGB() & 0xFFFFFF);
	}

	/**
	 * Writes a date: Start (an instant) when absolute; else DaysBack, and TimeBack (seconds) for type 1
	 * or TimeOfDay (HH:mm:ss) for type 2.
	 * 
	 * @return this accessor.
	 */
	public ElementAccessor setDateTime(CMDate date) {
		if (date.isAbsolute()) {
			// The instant is written in UTC; milliseconds appear only when non-zero.
			element.setAttribute(START, Instant.ofEpochMilli(date.toTimestamp()).toString());
		} else {
			// Date attributes already on the element stay; a Start left there still wins on read.
			element.setAttribute(DAYS_BACK, String.valueOf(date.getDate()));
			if (date.getType() == CMDate.TYPE_RELATIVE_DATE) {
				// The time must be 0 to 86,399 seconds, else LocalTime throws. Zero seconds are
				// left out ("08:30"), which LocalTime.parse reads back.
				element.setAttribute(TIME_OF_DAY, LocalTime.ofSecondOfDay(date.getTime()).toString());
			} else {
				element.setAttribute(TIME_BACK, String.valueOf(date.getTime()));
			}
		}
		return this;
	}

	/**
	 * Writes a period (ISO-8601 duration, e.g. PT1H).
	 * 
	 * @return this accessor.
	 */
	public ElementAccessor setTimePeriod(long period) {
		// The period is always written, even 0 ("PT0S"); 3,600,000 ms gives "PT1H" and 90,000 ms
		// gives "PT1M30S".
		element.setAttribute(PERIOD, Duration.ofMillis(period).toString());
		return this;
	}
}
