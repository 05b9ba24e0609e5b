package mivinix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Timer that fires its action listeners on its own thread.
 */
public class ZTimer {

	private final int period;

	private final boolean repeats;

	private final List<ActionListener> listeners = new CopyOnWriteArrayList<ActionListener>();

	private Timer timer;

	/**
	 * @param period the period in milliseconds.
	 * @param repeats <code>true</code> to fire every period, <code>false</code> to fire once.
	 */
	public ZTimer(int period, boolean repeats) {
		this.period = period;
		this.repeats = repeats;
	}

	/**
	 * Start firing, one period from now.
	 */
	public synchronized void start() {
		// A daemon thread, so a running timer does not keep the JVM alive. Each start makes a new
		// Timer, and stop cancels only the one held last.
		timer = new Timer("ZTimer", true);
		TimerTask task = new TimerTask() {

			@Override
			public void run() {
				ActionEvent e = new ActionEvent(ZTimer.this, ActionEvent.ACTION_PERFORMED, null);
				// Listeners run on the timer thread, not the Swing event thread. The copy-on-write
				// list lets them be added or removed while firing.
				for (ActionListener l : listeners) {
					l.actionPerformed(e);
				}
			}
		};
		if (repeats) {
			// Fixed-delay scheduling: late runs push back the later ones instead of catching up.
			timer.schedule(task, period, period);
		} else {
			timer.schedule(task, period);
		}
	}

	/**
	 * Stop firing.
	 */
	public synchronized void stop() {
		if (timer != null) {
			// A cancelled Timer cannot be reused, so start makes a fresh one.
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * @param l the listener to fire.
	 */
	public void addActionListener(ActionListener l) {
		listeners.add(l);
	}

	/**
	 * @param l the listener not to fire any more.
	 */
	public void removeActionListener(ActionListener l) {
		listeners.remove(l);
	}
}
