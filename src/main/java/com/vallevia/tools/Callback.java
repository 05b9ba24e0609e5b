package com.vallevia.tools;

/**
 * Receives the progress and the end of a running process.
 */
public interface Callback {

	/**
	 * @param step the step the process starts.
	 */
	void fireProcessCall(int step);

	/**
	 * @param result the result of the process, which has ended.
	 */
	void fireEndCall(Object result);

	/**
	 * @param result the result of a run of the process.
	 * @param continuing true if the process goes on after this result.
	 */
	void fireEndCall(Object result, boolean continuing);
}
