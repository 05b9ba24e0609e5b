package com.vallevia.controlmaestro.studio.object.type;

/**
 * Lock definition of a tag, as shown by the lock dialog.
 */
public class LockTagObjectProperties {

	private final NamedPropertyReference tag;

	private final PropertyValue lastValue;

	private final String description;

	/**
	 * Low and high are kept as given; nothing here checks that low is at most high.
	 */
	private final double low;

	private final double high;

	private final int stringLength;

	private final String format;

	private final int driverNumber;

	private final String address;

	/**
	 * The only field that changes: the dialog sets it through setLocked, while the rest stay as
	 * given at construction.
	 */
	private boolean locked;

	private final long lockedDuration;

	/**
	 * @param tag the tag.
	 * @param lastValue its current value.
	 * @param description its description.
	 * @param low its low limit.
	 * @param high its high limit.
	 * @param stringLength the length of a string tag.
	 * @param format the display format.
	 * @param driverNumber the driver number.
	 * @param address the PLC address.
	 * @param locked <code>true</code> if the tag is locked.
	 * @param lockedValue the value at lock time (not kept: nothing shows it).
	 * @param lockedDuration how long the tag has been locked, in milliseconds.
	 */
	public LockTagObjectProperties(NamedPropertyReference tag, PropertyValue lastValue, String description, double low,
			double high, int stringLength, String format, int driverNumber, String address, boolean locked,
			PropertyValue lockedValue, long lockedDuration) {
		this.tag = tag;
		this.lastValue = lastValue;
		this.description = description;
		this.low = low;
		this.high = high;
		this.stringLength = stringLength;
		this.format = format;
		this.driverNumber = driverNumber;
		this.address = address;
		this.locked = locked;
		this.lockedDuration = lockedDuration;
	}

	/** @return the tag. */
	public NamedPropertyReference getTag() {
		return tag;
	}

	/** @return the current value. */
	public PropertyValue getLastValue() {
		return lastValue;
	}

	/** @return the description. */
	public String getDescription() {
		return description;
	}

	/** @return the low limit. */
	public double getLow() {
		return low;
	}

	/** @return the high limit. */
	public double getHigh() {
		return high;
	}

	/** @return the length of a string tag. */
	public int getStringLength() {
		return stringLength;
	}

	/** @return the display format. */
	public String getFormat() {
		return format;
	}

	/** @return the driver number. */
	public int getDriverNumber() {
		return driverNumber;
	}

	/** @return the PLC address. */
	public String getAddress() {
		return address;
	}

	/** @return <code>true</code> if the tag is locked. */
	public boolean isLocked() {
		return locked;
	}

	/** @param locked the lock state chosen in the dialog. */
	public void setLocked(boolean locked) {
		this.locked = locked;
	}

	/** @return how long the tag has been locked, in milliseconds. */
	public long getLockedDuration() {
		return lockedDuration;
	}
}
