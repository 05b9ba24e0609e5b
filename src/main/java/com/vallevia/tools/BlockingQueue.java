package com.vallevia.tools;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * First-in first-out queue whose readers wait for an element.
 */
public class BlockingQueue<T> {

	private final LinkedList<T> elements = new LinkedList<T>();

	/** Incremented by each clear, to release the waiting readers. */
	private int clears;

	/**
	 * Add an element at the end of the queue.
	 * 
	 * @param element the element.
	 */
	public synchronized void push(T element) {
		elements.addLast(element);
		// notifyAll, since several readers may wait; each one rechecks the queue.
		notifyAll();
	}

	/**
	 * Wait for an element and remove it from the queue.
	 * 
	 * @return the first element, or null if the queue is cleared (or the thread interrupted) while waiting.
	 */
	public synchronized T pop() {
		// Taken on entry, so only a clear that happens while this reader waits makes it return
		// null.
		int clear = clears;
		while (elements.isEmpty()) {
			if (clear != clears) {
				return null;
			}
			try {
				wait();
			} catch (InterruptedException e) {
				// An interrupt ends the wait with null, the same as a clear.
				return null;
			}
		}
		return elements.removeFirst();
	}

	/**
	 * Remove all elements; the waiting readers get null.
	 * 
	 * @return the elements removed.
	 */
	public synchronized List<T> clear() {
		List<T> removed = new ArrayList<T>(elements);
		elements.clear();
		clears++;
		notifyAll();
		return removed;
	}

	@Override
	public synchronized String toString() {
		return elements.toString();
	}
}
