package com.vallevia.controlmaestro.studio.object.type;

/**
 * Value of a property: its type (0 error, 1 digital, 2 integer 16 bit, 3 real, 4 integer 32 bit, 5 string) and
 * the value (Boolean, Integer, Double, Integer, String).
 */
public class PropertyValue {

	private final int type;

	private final Object value;

	/**
	 * @param type the type, 0 for an error.
	 * @param value the value.
	 */
	public PropertyValue(int type, Object value) {
		this.type = type;
		this.value = value;
	}

	/**
	 * @return the type, 0 for an error.
	 */
	public int getType() {
		return type;
	}

	/**
	 * @return the value.
	 */
	public Object getValue() {
		return value;
	}

	/**
	 * @return <code>true</code> if the value could not be read.
	 */
	public boolean isError() {
		return type == 0;
	}

	/**
	 * @return the value as a number: 1 or 0 for a digital value, NaN for a string or an error.
	 */
	public double getValueAsReal() {
		if (value instanceof Boolean) {
			// True gives 1 and false gives 0.
			return ((Boolean) value).booleanValue() ? 1 : 0;
		}
		// The result depends on the value's class, not on the type field. Integer and Double are
		// Numbers; a String or a null value gives NaN.
		return value instanceof Number ? ((Number) value).doubleValue() : Double.NaN;
	}

	@Override
	public String toString() {
		// An error prints "error" whatever value it holds.
		return isError() ? "error" : String.valueOf(value); //$NON-NLS-1$
	}
}
