package com.vallevia.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Static helpers.
 */
public class Tools {

	/** Characters a URL keeps as they are. */
	private static final String URL_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789-_.~:/?&=%";

	private Tools() {
	}

	/**
	 * Percent-encode the spaces and other characters a URL cannot hold, keeping its separators.
	 * 
	 * @param url the URL text.
	 * @return the encoded URL.
	 */
	public static String urlEncode(String url) {
		// Works on the UTF-8 bytes, so a non-ASCII character becomes one %XX per byte: "é" gives
		// "%C3%A9" and a space gives "%20".
		StringBuilder encoded = new StringBuilder();
		for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
			// Bytes of multi-byte characters are negative and never kept. '%' is kept, so text
			// already holding "%20" passes through unchanged.
			if (b >= 0 && URL_CHARS.indexOf(b) >= 0) {
				encoded.append((char) b);
			} else {
				// b & 0xFF maps the signed byte to 0..255, so -61 prints as "C3" and not as a
				// sign-extended value.
				encoded.append(String.format("%%%02X", b & 0xFF));
			}
		}
		return encoded.toString();
	}

	/**
	 * Open an entry of a zip file. Closing the stream closes the file.
	 * 
	 * @param zip the zip file.
	 * @param entry the name of the entry.
	 * @return the stream of the entry.
	 * @throws IOException if the file cannot be read or has no such entry.
	 */
	public static InputStream fileStreamInZip(File zip, String entry) throws IOException {
		ZipInputStream in = new ZipInputStream(new FileInputStream(zip));
		try {
			for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
				if (e.getName().equals(entry)) {
					// Returned positioned at the start of the entry's data; reads end with -1 at
					// the end of that entry.
					return in;
				}
			}
		} catch (IOException e) {
			// Closes on a failed read so the file is not left open, then passes the same exception
			// on.
			in.close();
			throw e;
		}
		// Reached only when no entry has the exact name; names are compared case-sensitively.
		in.close();
		throw new FileNotFoundException(entry + " not in " + zip);
	}

	/**
	 * Add all the elements of an array to a list.
	 * 
	 * @param list the list.
	 * @param elements the elements to add.
	 */
	public static <T> void addToList(List<T> list, T[] elements) {
		Collections.addAll(list, elements);
	}
}
