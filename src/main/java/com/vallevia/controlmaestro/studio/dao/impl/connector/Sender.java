package com.vallevia.controlmaestro.studio.dao.impl.connector;

import com.vallevia.controlmaestro.studio.query.SimpleQuery;
import com.vallevia.tools.BlockingQueue;
import com.vallevia.tools.CircularBuffer;
import com.vallevia.tools.Logger;
import com.vallevia.tools.Watchable;
import com.vallevia.tools.io.Base64OutputStream;
import com.vallevia.tools.io.MessageOuputStream;

import java.io.IOException;

/**
 * <h1>Description</h1>
 * <p>Implementation of a sender : a thread is waiting for request, send them to the server and wake up the client when the response is received.</p>
 *
 */
public class Sender implements Watchable {

	/** Last sent requests, kept for status information. */
	private final CircularBuffer<SimpleQuery> buffer = new CircularBuffer<SimpleQuery>();
	
	/** Request queue. */
	private final BlockingQueue<SimpleQuery> queue = new BlockingQueue<SimpleQuery>();

	/** Used to reference a request. */
	private final QueryManager queryManager;

	/** When the thread is not able to send a request, it informs this listener. */
	private final CommunicationChannelListener channelListener;

	/** Current sender thread. */
	private SenderThread current;

	/**
	 * Create the sender.
	 * 
	 * @param queryManager
	 *            Channel QueryManager.
	 * @param channelListener
	 *            channel listener.
	 */
	public Sender(QueryManager queryManager, CommunicationChannelListener channelListener) {
		this.queryManager = queryManager;
		this.channelListener = channelListener;
		this.current = null;
	}

	/**
	 * Return <code>true</code> if the sender is started (the thread is
	 * running), otherwise return <code>false</code>.
	 * <p>
	 * Note that the sender can be started but the server can be stopped.
	 * </p>
	 * 
	 * @return <code>true</code> if the sender is started, otherwise
	 *         <code>false</code>.
	 */
	public boolean isStarted() {
		return current != null;
	}

	/**
	 * Start a new sender thread on the specified channel. A previously
	 * started thread stops once it notices it is no longer the current one.
	 * 
	 * @param channel
	 *            Channel used to send the requests.
	 */
	public void start(CommunicationChannel channel) {
		current = new SenderThread(channel);
		try {
			// The thread was created on the line above and never started, so start() is called
			// only once.
			current.start();
		} catch (IllegalThreadStateException e) {
			//Cannot happen
		}
	}

	/**
	 * Stop the sender: the requests still queued fail (error -1) and their callers wake up.
	 */
	public void stop() {
		// Clearing current makes every running thread leave its loop. The queued queries fail with
		// -1, and their blocked callers wake up.
		current = null;
		for (SimpleQuery query : queue.clear()) {
			synchronized (query) {
				query.error(-1);
				query.notify();
			}
		}
	}

	/**
	 * Send a request to the server and wait until the response is read or
	 * the request fails.
	 * 
	 * @param query
	 *            Request to send.
	 */
	public void send(SimpleQuery query) {
		// The lock is held from push to wait(). A response arriving in between cannot notify
		// before this thread waits, because the notifier must take the same lock.
		synchronized (query) {
			queue.push(query);
			if (!query.isResponseRead()) {
				try {
					query.wait();
				} catch (InterruptedException ex) {
					query.error(-1);
				}
			}
		}
	}

	/**
	 * Send a request to the server asynchronously. The query will be pushed at
	 * the end of the message queue, so it could take sometime before it is
	 * sent.
	 * 
	 * @param query
	 *            Request to send.
	 */
	public void asynchronousSend(SimpleQuery query) {
			queue.push(query);
	}

	
	/**
	 * <h1>Description</h1>
	 * <p>A thread used to send request to the server.</p>
	 *
	 */
	private class SenderThread extends Thread {

		/** Channel. */
		private final CommunicationChannel channel;
		
		/** Message output stream writing Base64 encoded messages to the channel. */
		private final MessageOuputStream out;

		/**
		 * Create the sender.
		 * @param channel The communication associated
		 */
		public SenderThread(CommunicationChannel channel) {
			super("Sender Thread");
			this.channel = channel;
			if (this.channel == null) {
				this.out = null;
			} else {
				// A null channel leaves out null. The run loop then never executes, and the thread
				// ends at once.
				this.out = new MessageOuputStream(new Base64OutputStream(channel.getOutputStream()), true);
			}
		}

		/**
		 * Send request.
		 */
		public void run() {
			while ((current == this) && (out != null)) {
				//Get the next request.
				SimpleQuery query = queue.pop();
				
				//The queue has been "cleared", then end the thread.
				if (query == null) {
					break;
				}
				
				// A thread replaced by start() or halted by stop() can still be blocked in pop().
				// The query it receives goes back to the queue so the current thread can send it.
				if (current != this) {
					//Return the request to the queue so it can be send.
					queue.push(query);
					//The connection has been stops or another thread exists.
					break;
				}

				//Insert the query : the key will be used as message header.
				int key = queryManager.insertQuery(query);

				//Send the query, the header contains the ID of the query and the key.
				try {
					buffer.add(query);
					out.newMessage(query.getQueryID(), key);
					query.write(out);
					out.sendMessage();
					query.setSendTimestamp();
				} catch (IOException ex) {
					break;
				} catch (Throwable ex) {
					Logger.error(ex, "Exception while sending a request", new String[] { "Query ID : " + query.getQueryID() });
					// The key is extracted so no response can be matched to this query. The
					// partial message is cleared, and the waiting caller is woken with error -1.
					queryManager.extractQuery(key);
					out.clearMessage();
					synchronized (query) {
						query.error(-1);
						query.notify();
					}
				}
			}
			if (channel != null) {
				channel.close();
			}
			// The listener is told only when this thread is still current. A thread that stop() or
			// a newer start() replaced exits without reporting a broken channel.
			if (current == this) {
				//Inform the listener that the communication is broken.
				channelListener.communicationBroken();
			}
		}
	}

	/**
	 * {@inheritDoc}
	 */
	public StatusInformation getStatusInformation() {
		StatusInformation info = new StatusInformation(this);
		info.add("State", isStarted() ? "Started" : "Stopped");
		info.add("Last queries", buffer);
		info.add("Queries queue", queue);
		return info;
	}
}
