package com.vallevia.tools.io;

import java.io.IOException;

/**
 * Reads the values a {@link BaseDataOutput} writes.
 */
public interface BaseDataInput {

	/** @return the next 4-byte integer. */
	int readInt() throws IOException;

	/** @return the next 8-byte integer. */
	long readLong() throws IOException;

	/** @return the next boolean. */
	boolean readBoolean() throws IOException;

	/** @return the next string, or null. */
	String readString() throws IOException;

	/** Remember the current position for {@link #reset()}. */
	void mark() throws IOException;

	/** Go back to the position of the last {@link #mark()}. */
	void reset() throws IOException;
}
