package com.vallevia.tools;

import java.util.LinkedList;

/**
 * Keeps the last 20 elements added.
 */
public class CircularBuffer<T> {

	private static final int SIZE = 20;

	private final LinkedList<T> elements = new LinkedList<T>();

	/**
	 * Add an element, dropping the oldest one when full.
	 * 
	 * @param element the element.
	 */
	public synchronized void add(T element) {
		// Checked before adding, so the size never exceeds 20; the 21st add drops the first.
		if (elements.size() == SIZE) {
			elements.removeFirst();
		}
		elements.addLast(element);
	}

	@Override
	public synchronized String toString() {
		return elements.toString();
	}
}
