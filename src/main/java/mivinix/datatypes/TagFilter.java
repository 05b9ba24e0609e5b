package mivinix.datatypes;

/**
 * Filter selecting tags: name and address patterns (<code>*</code> and <code>?</code>), type and driver range.
 */
public class TagFilter {

	/** Name of the filter. */
	public String name;

	/** Description of the filter. */
	public String description;

	/** Tag name pattern, null or empty for any. */
	public String tagName;

	/** PLC address pattern, null or empty for any. */
	public String plcAddress;

	/** Driver range, 0..0 for any. */
	public int minVPI, maxVPI;

	/** Tag type, 0 for any. */
	public int tagType;

	/** Number of station names. */
	public int numOfStns;

	/** Station names. */
	public String[] stnNames;
}
