package com.vallevia.controlmaestro.pda;

import com.vallevia.controlmaestro.application.Application;
import com.vallevia.controlmaestro.studio.CMPlatform;
import com.vallevia.controlmaestro.studio.exceptions.InitializationException;
import com.vallevia.tools.BlockingQueue;
import com.vallevia.tools.Callback;

import java.io.File;

/**
 * A remote (PDA) application: <code>RemoteApplication &lt;file&gt;</code> reads its
 * properties (a <code>.zip</code> or a properties file), checks them against the
 * server and, when they are up to date, starts the PDA platform and the
 * default module in a window, then goes on checking the server. The user signed
 * in is the system user (<code>user.name</code>, e.g. <code>-Duser.name=operator</code>).
 */
public class RemoteApplication {
    private final RemoteApplicationProperties properties;


    /**
     * @param properties the application's properties, <code>null</code> if they could not be read.
     */
    public RemoteApplication(RemoteApplicationProperties properties) {
        this.properties = properties;
    }


    /** @return the application's properties, <code>null</code> if none. **/
    public RemoteApplicationProperties getProperties() {
        return properties;
    }


    /**
     * Verifies the application against its server, printing each step and the
     * result; when the server is ready, starts the PDA platform signed in as
     * <code>user</code> and shows the default module in a window. The server is
     * then verified again every 5 seconds, and each result printed.
     *
     * @param user the user to sign in.
     * @return the verifier's end code ({@link RemoteApplicationVerifier#SERVER_OK} when started).
     * @throws InitializationException if the platform or the module cannot start.
     */
    public int run(String user) throws InitializationException {
        // Carries the verifier's first result to this thread; pop blocks until it arrives.
        final BlockingQueue<Integer> end = new BlockingQueue<Integer>();
        RemoteApplicationVerifier verifier = new RemoteApplicationVerifier(this, new Callback() {
            /** The first answer decides the start; the later ones are only printed. */
            private boolean answered;

            // Any step other than CHECK_NETWORK prints the versions message.
            public void fireProcessCall(int step) {
                System.out.println(step == RemoteApplicationVerifier.CHECK_NETWORK
                        ? "Checking the network..." : "Checking the versions..."); //$NON-NLS-1$ //$NON-NLS-2$
            }

            public void fireEndCall(Object result) {
                System.out.println(getMeaning((Integer) result));
                // Only the first result is pushed, so the single pop gets exactly one value; the
                // later periodic checks are only printed.
                if (!answered) {
                    answered = true;
                    end.push((Integer) result);
                }
            }

            public void fireEndCall(Object result, boolean continuing) {
                fireEndCall(result);
            }
        });
        verifier.start(true);
        int code = end.pop();
        // On failure the verifier is stopped so no further checks are printed, and the code goes
        // back to main, which exits with 1.
        if (code != RemoteApplicationVerifier.SERVER_OK) {
            verifier.stop();
            return code;
        }

        // Reached only on SERVER_OK; the verifier is left running, so the server keeps being
        // checked while the module is shown.
        CMPlatform platform = CMPlatform.createPDAInstance();
        // The server is passed as the URL's string form.
        platform.start(properties.getServer().toString(), user, null);
        Application.showModule(platform, properties.getDefaultModuleProperties());
        return code;
    }


    /**
     * Unknown codes get a generic text with the number, e.g. code 7 gives "The server is not ready
     * (code 7)."
     */
    private static String getMeaning(int code) {
        switch (code) {
        case RemoteApplicationVerifier.SERVER_OK:
            return "The server is ready."; //$NON-NLS-1$
        case RemoteApplicationVerifier.NO_PROPERTIES:
            return "The application's properties could not be read."; //$NON-NLS-1$
        case RemoteApplicationVerifier.SERVER_ERROR_NETWORK:
            return "The server cannot be reached."; //$NON-NLS-1$
        case RemoteApplicationVerifier.SERVER_ERROR_NO_VERSIONS:
            return "The server does not publish this application's versions."; //$NON-NLS-1$
        case RemoteApplicationVerifier.SERVER_ERROR_VERSIONS_CLASSES:
            return "The server runs another version of ControlMaestro."; //$NON-NLS-1$
        case RemoteApplicationVerifier.SERVER_ERROR_VERSIONS_APPLICATION:
            return "This application file is not the one the server publishes: get the new one."; //$NON-NLS-1$
        default:
            return "The server is not ready (code " + code + ")."; //$NON-NLS-1$ //$NON-NLS-2$
        }
    }


    /**
     * @param args the remote application file.
     */
    public static void main(String[] args) {
        // Exit code 2 is for wrong usage; 1 is for a server that is not ready or a start that
        // fails.
        if (args.length != 1) {
            System.err.println("Usage: RemoteApplication <file>"); //$NON-NLS-1$
            System.exit(2);
        }
        File file = new File(args[0]);
        RemoteApplicationPropertiesFactory factory = RemoteApplicationPropertiesFactory.getInstance();
        // Chosen by the name's suffix only, case-sensitive: "app.zip" is read as a zip, while
        // "APP.ZIP" is read as a properties file.
        RemoteApplicationProperties properties = file.getName().endsWith(".zip") //$NON-NLS-1$
                ? factory.readInZip(file) : factory.read(file);
        try {
            if (new RemoteApplication(properties).run(System.getProperty("user.name")) //$NON-NLS-1$
                    != RemoteApplicationVerifier.SERVER_OK) {
                System.exit(1);
            }
        } catch (InitializationException e) {
            System.err.println("Cannot start: " + e.getMessage()); //$NON-NLS-1$
            System.exit(1);
        }
    }
}
