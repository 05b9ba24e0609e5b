package com.vallevia.controlmaestro.applet;

import com.vallevia.controlmaestro.module.chart.ChartModulePropertiesImpl;
import com.vallevia.controlmaestro.module.image.ImageModule;
import com.vallevia.controlmaestro.module.image.ImageModulePropertiesImpl;
import com.vallevia.controlmaestro.studio.CMPlatform;
import com.vallevia.controlmaestro.studio.exceptions.InitializationException;
import com.vallevia.controlmaestro.studio.type.ModuleProperties;
import com.vallevia.controlmaestro.studio.type.ScreenSize;
import com.vallevia.controlmaestro.studio.type.StartInformation;
import com.vallevia.tools.Logger;

import java.applet.Applet;

/**
 * The ControlMaestro applet: it starts the applet platform on the server of its
 * parameter <code>server</code>, signed in as <code>user</code>, and shows inside
 * itself the module of the parameters <code>module</code> (<code>chart</code>, or
 * <code>image</code>), <code>directory</code> and <code>name</code>.
 */
public class AppletMain extends Applet {
    private static final long serialVersionUID = 1L;

    private CMPlatform.StartOptions startOptions;

    /** Start in the background (as in a browser) or in the caller's thread. **/
    private boolean delayed = true;

    /**
     * Guards ready. start() clears it and startModule() sets it once the start is over, whether it
     * worked or failed.
     */
    private final Object readyLock = new Object();
    /**
     * Only read or written while holding readyLock.
     */
    private boolean ready;

    /** The started module, null when none. **/
    private StartInformation started;


    /** @param options the options the module is started with. **/
    public void setStartOptions(CMPlatform.StartOptions options) {
        startOptions = options;
    }


    /** @param delayed <code>true</code> to start the module in the background, <code>false</code> to start it in <code>start()</code>. **/
    public void setDelayed(boolean delayed) {
        this.delayed = delayed;
    }


    /** Starts the platform and the module, in the background if delayed. **/
    @Override
    public void start() {
        // Cleared before the start begins, so stop() waits for this start and not for an earlier
        // one that already finished.
        synchronized (readyLock) {
            ready = false;
        }
        if (delayed) {
            // The start runs on its own thread, so start() returns at once.
            new Thread(this::startModule, "AppletStart").start(); //$NON-NLS-1$
        } else {
            startModule();
        }
    }


    private void startModule() {
        try {
            CMPlatform platform = CMPlatform.createAppletInstance();
            platform.start(getParameter("server"), getParameter("user"), null); //$NON-NLS-1$ //$NON-NLS-2$
            // If startModule throws, started stays null and stop() has nothing to remove.
            started = platform.startModule(this, createModuleProperties(), startOptions);
            // Lays out the applet again now that the module's window has been added to it.
            validate();
        } catch (InitializationException e) {
            Logger.error(e, "Could not start the applet's module", "Server: " + getParameter("server")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        // Reached after a successful start and after an InitializationException alike, so waiters
        // are released either way.
        synchronized (readyLock) {
            ready = true;
            readyLock.notifyAll();
        }
    }


    private ModuleProperties createModuleProperties() {
        String directory = getParameter("directory"), name = getParameter("name"); //$NON-NLS-1$ //$NON-NLS-2$
        // Any other value of module, or none at all, gives a chart module.
        if ("image".equals(getParameter("module"))) { //$NON-NLS-1$ //$NON-NLS-2$
            return new ImageModulePropertiesImpl(ImageModule.getLabelOf(name, ""), ScreenSize.createFullWindow(), //$NON-NLS-1$
                    directory, name, "", ""); //$NON-NLS-1$ //$NON-NLS-2$
        }
        return new ChartModulePropertiesImpl(name, ScreenSize.createFullWindow(), directory, name, ""); //$NON-NLS-1$
    }


    /** Blocks until the module started by <code>start()</code> is started or has failed. **/
    public void waitReady() {
        synchronized (readyLock) {
            while (!ready) {
                try {
                    readyLock.wait();
                } catch (InterruptedException e) {
                    // An interrupt ends the wait early, and the start may still be running.
                    return;
                }
            }
        }
    }


    /** Ends the module once its start is over: its window is removed from the applet. **/
    @Override
    public void stop() {
        // Waits first, so a window that the start thread is still adding is not missed.
        waitReady();
        if (started != null) {
            CMPlatform.getInstance().deletePlatformWindow(started.getPlatformWindow());
            started = null;
        }
    }


    /** Stops the platform. **/
    @Override
    public void destroy() {
        // Null when no platform has been created.
        if (CMPlatform.getInstance() != null) {
            CMPlatform.getInstance().stop();
        }
    }
}
