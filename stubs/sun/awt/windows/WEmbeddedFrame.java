package sun.awt.windows;

import java.awt.Frame;

/**
 * Stand-in for the Windows JDK's WEmbeddedFrame, a frame embedded in a native window.
 * Here it is a plain top-level frame; the native handle is ignored.
 */
public class WEmbeddedFrame extends Frame {

	private static final long serialVersionUID = 1L;

	/**
	 * @param handle the native window handle (ignored).
	 */
	public WEmbeddedFrame(long handle) {
		// This frame opens on its own at a fixed size, while the JDK's frame sits inside the
		// window the handle names.
		setSize(800, 600);
	}
}
