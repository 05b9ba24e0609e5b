package mivinix.util;

import com.vallevia.tools.Logger;

/**
 * Messages of the Mivinix components to the log.
 */
public class ZMessage {

	private ZMessage() {
	}

	/**
	 * Log a numbered message (its text is <code>ZMESSAGE_</code><i>id</i> in {@link AllRsc}).
	 * 
	 * @param source the component sending it.
	 * @param messageId the message number.
	 */
	public static void println(Object source, int messageId) {
		// The bundle is looked up for each message.
		debug(source, ResourceHandler.getInstance("mivinix.util.AllRsc").getResourceString("ZMESSAGE_" + messageId));
	}

	/**
	 * Log a message.
	 * 
	 * @param source the component sending it.
	 * @param message the message.
	 */
	public static void debug(Object source, String message) {
		// The log line starts with the sender's simple class name; source must not be null.
		Logger.info(source.getClass().getSimpleName() + ": " + message);
	}
}
