/*
 * Checks, on a background thread, whether the server of a RemoteApplication is usable: properties
 * present, server reachable by fetching a known file, and once per run that its version file
 * matches this build and the application's modification date. Each stage is announced with
 * fireProcessCall and each outcome with fireEndCall using the result codes below. With continuous
 * set, the network check repeats every CHECK_DELAY until stop is called or a newer start replaces
 * the thread. A failed version check ends the run.
 */
package com.vallevia.controlmaestro.pda;

import com.vallevia.controlmaestro.studio.manager.Configuration;
import com.vallevia.tools.Callback;
import com.vallevia.tools.Logger;
import com.vallevia.tools.Tools;
import com.vallevia.tools.Version;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;

public class RemoteApplicationVerifier {
    private static final String DEVELOPMENT_BUILD_ID = "__BUILD_ID__"; //$NON-NLS-1$
    private static final String CHECK_NETWORK_SERVER_FILE = "afm.xml"; //$NON-NLS-1$
    private static final String KEY_CLASSES_VERSION = "classes-version"; //$NON-NLS-1$
    private static final String KEY_MODIFICATION_DATE = "modification-date"; //$NON-NLS-1$
    private static final String VERIFIER_THREAD_NAME = "ApplicationVerifier"; //$NON-NLS-1$
    /**
     * Pause between rounds in continuous mode.
     */
    private static final int CHECK_DELAY = 5000; /* 5 seconds */

    /**
     * Stage codes passed to fireProcessCall.
     */
    public static final int CHECK_NETWORK = 0;
    public static final int CHECK_MIVINIX = 1;
    public static final int CHECK_VERSIONS = 2;

    /**
     * Result codes passed to fireEndCall.
     */
    public static final int NO_PROPERTIES   = -1;
    public static final int SERVER_OK       =  0;
    public static final int SERVER_ERROR_NETWORK =  1;
    public static final int SERVER_ERROR_MIVINIX =  2;
    public static final int SERVER_ERROR_NO_VERSIONS =  3;
    public static final int SERVER_ERROR_VERSIONS_CLASSES = 4;
    public static final int SERVER_ERROR_VERSIONS_APPLICATION = 5;

    private final RemoteApplication application;
    private final Callback callback;
    /**
     * Volatile because it is written by the caller's thread and read by the verifier thread.
     */
    private volatile boolean active;
    /**
     * Latest thread started; older threads no longer match it and stop looping.
     */
    private Thread currentVerifier;


    public RemoteApplicationVerifier(RemoteApplication application, Callback callback) {
        this.application = application;
        this.callback = callback;
    }


    /**
     * Each call starts a new thread and replaces currentVerifier, so an earlier thread exits at
     * its next isCurrentThreadActive test without being interrupted.
     */
    public void start(final boolean continuous) {
        active = true;
        currentVerifier = new Thread(VERIFIER_THREAD_NAME) {
            public void run() {
                process(continuous);
            }
        };
        currentVerifier.start();
    }


    /**
     * Only clears the flag; a thread that is sleeping finishes its CHECK_DELAY wait before it
     * notices.
     */
    public void stop() {
        active = false;
    }


    private void process(boolean continuous) {
        boolean versionChecked = false;

        // Missing properties are reported once with the single-argument fireEndCall, and no loop
        // runs.
        if (!checkProperties()) {
            callback.fireEndCall(new Integer(NO_PROPERTIES));
            return;
        }

        while (isCurrentThreadActive()) {
            callback.fireProcessCall(CHECK_NETWORK);
            if (!checkNetwork()) {
                // A network failure is reported, but in continuous mode the loop goes on; the
                // second argument says whether this thread is still the current one.
                callback.fireEndCall(new Integer(SERVER_ERROR_NETWORK), isCurrentThreadActive());
            } else {
                // The version check runs only after the network check succeeds, and only once per
                // run; a mismatch ends the thread even in continuous mode.
                if (!versionChecked) {
                    callback.fireProcessCall(CHECK_VERSIONS);
                    int rc = checkVersion();
                    if (rc != SERVER_OK) {
                        callback.fireEndCall(new Integer(rc), isCurrentThreadActive());
                        return;
                    }
                    versionChecked = true;
                }
                callback.fireEndCall(new Integer(SERVER_OK), isCurrentThreadActive());
            }
            // Single-shot mode stops after one round.
            if (!continuous || !isCurrentThreadActive())
                return;
            try {
                Thread.sleep(CHECK_DELAY);
            } catch (InterruptedException e) {
                // An interrupt during the pause ends the thread.
                return;
            }
        }
    }


    private boolean isCurrentThreadActive() {
        return active && Thread.currentThread() == currentVerifier;
    }


    /** @return <code>true</code> if the server is correctly assigned **/
    private boolean checkProperties() {
        return (application != null && application.getProperties() != null);
    }


    /**
     * Check if the HTTP Server is available, either remotely through a network,
     * or locally on the same machine.
     *
     * @return <code>true</code> if the server is available, <code>false</code> if not.
     **/
    private boolean checkNetwork() {
        String server = null;
        URL check = null;
        try {
            server = application.getProperties().getServer().toString();
            // The slash is added so that the file name is appended as a path segment: ".../app"
            // becomes ".../app/" before "afm.xml" is added.
            if (!server.endsWith("/")) server += "/"; //$NON-NLS-1$ //$NON-NLS-2$
            check = new URL(server + CHECK_NETWORK_SERVER_FILE);
            // Opening and closing the stream is the whole test; a malformed URL or any I/O failure
            // is logged and gives false.
            check.openStream().close();
            return true;
        } catch (Exception e) {
            Logger.error(e, "PDA Verifier Failed: Check network", //$NON-NLS-1$
                new String[] {
                    "   Server: " + server, //$NON-NLS-1$
                    "URL Check: " + check, //$NON-NLS-1$
                });
            return false;
        }
    }


    /**
     * Check if the version of the server is compatible with the current one.
     * @return Returns :
     *      SERVER_OK, if the version is the good one,
     *      SERVER_ERROR_VERSIONS_CLASSES if the Java Classes version of the server is different,
     *      SERVER_ERROR_VERSIONS_APPLICATION if the Remote Application version of the server
     *          is different,
     *      SERVER_ERROR_NO_VERSIONS if the version cannot be determined.
     **/
    private int checkVersion() {
        String server = null, name = null;
        URL check = null;
        String classes = null;
        long modification = 0;
        try {
            server = application.getProperties().getServer().toString();
            if (!server.endsWith("/")) server += "/"; //$NON-NLS-1$ //$NON-NLS-2$
            name = application.getProperties().getApplicationName();
            // The version file is the application name plus
            // Configuration.EXTENSION_APPLICATION_VERSION under Configuration.PATH_SERVER_APPS on
            // the server; the path is passed through Tools.urlEncode before it becomes a URL.
            String path = server + Configuration.PATH_SERVER_APPS + "/" + name + Configuration.EXTENSION_APPLICATION_VERSION; //$NON-NLS-1$
            check = new URL(Tools.urlEncode(path));
            Properties versions = new Properties();
            try (InputStream in = check.openStream()) {
                versions.load(in);
            }

            classes = versions.getProperty(KEY_CLASSES_VERSION, ""); //$NON-NLS-1$
            // Classes differ only when neither side carries the development build id; a missing
            // key reads as "", which fails against a release build.
            if (!DEVELOPMENT_BUILD_ID.equals(Version.ID) &&
                !DEVELOPMENT_BUILD_ID.equals(classes) &&
                !Version.ID.equals(classes))
                return SERVER_ERROR_VERSIONS_CLASSES;
            try {
                // A missing date reads as "0"; a non-numeric one is logged and treated as an
                // application mismatch, and any parsed value must equal the local modification
                // date exactly.
                modification = Long.parseLong(versions.getProperty(KEY_MODIFICATION_DATE, "0")); //$NON-NLS-1$
            } catch (Exception e) {
                Logger.error(e, "PDA Verifier Failed: Check version", //$NON-NLS-1$
                        new String[] {
                            "      Server: " + server,  //$NON-NLS-1$
                            "        Name: " + name,  //$NON-NLS-1$
                            "   URL Check: " + check,  //$NON-NLS-1$
                            "     Classes: " + classes, //$NON-NLS-1$
                            "Modification: " + versions.getProperty(KEY_MODIFICATION_DATE, "0") //$NON-NLS-1$
                        });
                return SERVER_ERROR_VERSIONS_APPLICATION;
            }
            if (application.getProperties().getModificationDate() != modification)
                return SERVER_ERROR_VERSIONS_APPLICATION;
            return SERVER_OK;
        } catch (Exception e) {
            // Any other failure, such as an unreachable or unreadable version file, means the
            // versions could not be determined.
            Logger.error(e, "PDA Verifier Failed: Check version", //$NON-NLS-1$
                    new String[] {
                        "      Server: " + server,  //$NON-NLS-1$
                        "        Name: " + name,  //$NON-NLS-1$
                        "   URL Check: " + check,  //$NON-NLS-1$
                        "     Classes: " + classes, //$NON-NLS-1$
                        "Modification: " + modification //$NON-NLS-1$
                    });
            return SERVER_ERROR_NO_VERSIONS;
        }
    }
}
