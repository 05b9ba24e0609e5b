package com.vallevia.tools;

/**
 * Static log of the client: errors go to the standard error, information to the standard output.
 */
public class Logger {

	private Logger() {
	}

	/**
	 * Log an error.
	 * 
	 * @param e the cause, may be null.
	 * @param message what failed.
	 * @param details extra lines describing the context.
	 */
	public static void error(Throwable e, String message, String... details) {
		print(System.err, "ERROR", e, message, details);
	}

	/**
	 * Log an information with its cause.
	 * 
	 * @param e the cause, may be null.
	 * @param message the information.
	 * @param details extra lines describing the context.
	 */
	public static void info(Throwable e, String message, String... details) {
		print(System.out, "INFO", e, message, details);
	}

	/**
	 * Log an information.
	 * 
	 * @param message the information.
	 */
	public static void info(String message) {
		// Passes no details, so only the message line is printed.
		print(System.out, "INFO", null, message);
	}

	/**
	 * Log a message whatever the log settings.
	 * 
	 * @param level the message level.
	 * @param message the message.
	 */
	public static void forceDisplay(int level, String message) {
		print(System.out, "LEVEL " + level, null, message);
	}

	/**
	 * Synchronized so the lines of one entry are not interleaved with those of another, on either
	 * stream.
	 */
	private static synchronized void print(java.io.PrintStream out, String kind, Throwable e, String message, String... details) {
		out.println("[" + kind + "] " + message);
		for (String detail : details) {
			out.println("    " + detail);
		}
		// The stack trace follows the message and details, on the same stream.
		if (e != null) {
			e.printStackTrace(out);
		}
	}
}
