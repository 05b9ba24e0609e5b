package com.vallevia.tools.io;

import java.io.IOException;

/**
 * Writes values for a {@link BaseDataInput}.
 */
public interface BaseDataOutput {

	/** @param v a 4-byte integer. */
	void writeInt(int v) throws IOException;

	/** @param v an 8-byte integer. */
	void writeLong(long v) throws IOException;

	/** @param v a boolean. */
	void writeBoolean(boolean v) throws IOException;

	/** @param s a string, may be null. */
	void writeString(String s) throws IOException;
}
