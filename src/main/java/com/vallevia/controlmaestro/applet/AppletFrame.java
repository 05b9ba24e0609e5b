/*
 * Hosts one AppletMain instance inside a frame embedded in a native window, and serves as both its
 * AppletStub and its AppletContext. init builds the frame from the native handle, loads the class
 * named by the "className" parameter and attaches and initializes it. start and stop drive the
 * applet and keep the active flag in step, and destroy tears down the applet and then the frame.
 * Parameters must be supplied through setParameter before init, because class loading and the code
 * and document bases are read from that map.
 */
package com.vallevia.controlmaestro.applet;

import com.vallevia.controlmaestro.studio.CMPlatform;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Image;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import sun.awt.windows.WEmbeddedFrame;

public class AppletFrame implements AppletContext, AppletStub {
    private static final long serialVersionUID = -3745569602050355745L;

    /**
     * Filled only by setParameter; "className", "codeBase" and "documentBase" are looked up here.
     */
    private Map<String, String> parameters = new HashMap<String, String>();

    private AppletMain applet = null;

    private final int id;

    /** Set while the applet is started, cleared when it is stopped. **/
    private boolean active = false;

    /**
     * Native window handle, used only in init to build the embedded frame.
     */
    private long nativeParent;
    private WEmbeddedFrame frame;
    

    public AppletFrame(long nativeParent, int id) {
        this.nativeParent = nativeParent;
        this.id = id;
    }


    /**
     * The class is loaded by name and built through its no-argument constructor; a missing
     * parameter, unknown class, wrong type or failed construction is caught and printed, so applet
     * stays null and false comes back.
     */
    private boolean createApplet() {
        try {
            Class<AppletMain> theClass = (Class<AppletMain>)Class.forName(getParameter("className")); 
            applet = theClass.newInstance();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return (applet != null);
    }


    public void init() {
        // The frame is created and shown before the applet is loaded and stays even if loading
        // fails, so destroy still has a frame to dispose.
        frame = new WEmbeddedFrame(nativeParent);
        frame.setVisible(true);
        if (createApplet()) {
            frame.add(applet);
            // The stub is attached before init so that parameter and code-base lookups made by the
            // applet during init resolve through this object.
            applet.setStub(this);
            applet.init();
        }
    }

    public void start() {
        if (applet != null) {
            // Options hiding the menu are handed over before the applet starts.
            CMPlatform.StartOptions options = new CMPlatform.StartOptions();
            options.menuVisible = false;
            applet.setStartOptions(options);
            applet.setDelayed(false);
            // active is raised before start, and waitReady is called after it, so this method
            // returns only once that call returns.
            active = true;
            applet.start();
            applet.waitReady();
        }
    }

    public void stop() {
        if (applet != null) {
            // The flag is cleared before the applet is stopped.
            active = false;
            applet.stop();
        }
    }

    /**
     * Reverses init: applet destroyed, stub detached, removed from the frame and dropped, then the
     * frame hidden and disposed; the frame must exist, so init has to have run first.
     */
    public void destroy() {
        if (applet != null) {
            applet.destroy();
            applet.setStub(null);
            frame.remove(applet);
            applet = null;
        }
        frame.setVisible(false);
        frame.dispose();
        frame = null;
    }


    public void setParameter(String name, String value) {
        parameters.put(name, value);
    }


    /**
     * The name is ignored; the single hosted applet is returned, which is null before init or
     * after destroy.
     */
    @Override
    public Applet getApplet(String name) {
        return applet;
    }

    @Override
    public Enumeration<Applet> getApplets() {
        return null;
    }

    @Override
    public AudioClip getAudioClip(URL url) {
        return null;
    }

    @Override
    public Image getImage(URL url) {
        return null;
    }

    @Override
    public InputStream getStream(String key) {
        return null;
    }

    @Override
    public Iterator<String> getStreamKeys() {
        return null;
    }

    @Override
    public void setStream(String key, InputStream stream) throws IOException {
        // void
    }

    @Override
    public void showDocument(URL url) {
        // void
    }

    @Override
    public void showDocument(URL url, String target) {
        // void
    }

    @Override
    public void showStatus(String status) {
        // void
    }

    @Override
    public void appletResize(int width, int height) {
        // void
    }

    @Override
    public AppletContext getAppletContext() {
        return this;
    }

    @Override
    public URL getCodeBase() {
        URL codeBase;
        try {
            // Parsed again on each call; a missing or malformed "codeBase" parameter yields null
            // instead of an exception.
            codeBase = new URL(getParameter("codeBase"));
        } catch (Throwable e) {
            codeBase = null;
        }
        return codeBase;
    }

    @Override
    public URL getDocumentBase() {
        URL documentBase;
        try {
            // Same rule as getCodeBase, applied to the "documentBase" parameter.
            documentBase = new URL(getParameter("documentBase"));
        } catch (Throwable e) {
            documentBase = null;
        }
        return documentBase;
    }

    @Override
    public String getParameter(String name) {
        return parameters.get(name);
    }


    public int getId() {
        return id;
    }


    public AppletMain getApplet() {
        return applet;
    }


    public boolean isActive() {
        return active;
    }
}
