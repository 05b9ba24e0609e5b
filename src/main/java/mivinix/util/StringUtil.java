package mivinix.util;

/**
 * String helpers that replace plain text (not regular expressions).
 */
public final class StringUtil
{
	private StringUtil()
	{
	}

	/** @return <code>s</code> with every <code>from</code> replaced by <code>to</code>. */
	public static String replaceAll(String s, String from, String to)
	{
		// String.replace matches the text literally, with no regular expression.
		return s.replace(from, to);
	}

	/** @return <code>s</code> with the first <code>from</code> replaced by <code>to</code>. */
	public static String replaceFirst(String s, String from, String to)
	{
		int i = s.indexOf(from);
		// An empty from is found at 0, so to is put in front: ("ab", "", "x") gives "xab".
		return i < 0 ? s : s.substring(0, i) + to + s.substring(i + from.length());
	}
}
