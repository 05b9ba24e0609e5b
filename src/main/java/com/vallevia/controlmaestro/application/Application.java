package com.vallevia.controlmaestro.application;

import com.vallevia.controlmaestro.application.remote.Console;
import com.vallevia.controlmaestro.application.remote.command.PlatformCommand;
import com.vallevia.controlmaestro.module.chart.ChartModulePropertiesImpl;
import com.vallevia.controlmaestro.module.image.ImageModule;
import com.vallevia.controlmaestro.module.image.ImageModulePropertiesImpl;
import com.vallevia.controlmaestro.studio.CMPlatform;
import com.vallevia.controlmaestro.studio.exceptions.InitializationException;
import com.vallevia.controlmaestro.studio.type.ModuleProperties;
import com.vallevia.controlmaestro.studio.type.ScreenSize;
import com.vallevia.controlmaestro.studio.type.WindowFrame;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.io.IOException;

/**
 * The application start:
 * <code>Application &lt;server-url&gt; &lt;user&gt; [chart|image &lt;directory&gt; &lt;name&gt;] [-console &lt;port&gt;]</code>.
 * With a module, the application platform shows it in a window; without, the
 * server platform runs headless until it is stopped. <code>-console</code> opens
 * the remote console on 127.0.0.1.
 */
public class Application {

    private Application() {
    }

    /**
     * @param args server URL, user, optional module, optional console port.
     * @throws InterruptedException if the headless server process is interrupted.
     */
    public static void main(String[] args) throws InterruptedException {
        // Index of the first argument after the fixed ones: 2 without a module, 5 with one.
        int next = 2;
        ModuleProperties module = null;
        // Without a module word at index 2 and at least five arguments, index 2 is read as the
        // start of the console option.
        if (args.length >= 5 && ("chart".equals(args[2]) || "image".equals(args[2]))) {
            String directory = args[3], name = args[4];
            module = "chart".equals(args[2])
                ? new ChartModulePropertiesImpl(name, ScreenSize.createFullWindow(), directory, name, "")
                : new ImageModulePropertiesImpl(ImageModule.getLabelOf(name, ""), ScreenSize.createFullWindow(),
                    directory, name, "", "");
            next = 5;
        }
        // The console option is valid only when exactly two arguments remain: "-console" followed
        // by digits. For example, "url user -console 4000" gives next 2 and length 4.
        boolean console = args.length == next + 2 && "-console".equals(args[next]) && args[next + 1].matches("\\d+");
        // Any other count prints the usage and exits with 2. For example, "url user chart dir" has
        // no module, so next is 2, and length 4 fails.
        if (args.length < 2 || args.length != (console ? next + 2 : next)) {
            System.err.println("Usage: Application <server-url> <user> [chart|image <directory> <name>] [-console <port>]");
            System.exit(2);
        }
        Console remote = null;
        try {
            if (console) {
                // Too many digits make parseInt throw, and a port above 65535 makes the socket
                // throw. Both are IllegalArgumentExceptions and exit with 1.
                remote = new Console(Integer.parseInt(args[next + 1]));
            }
        } catch (IOException | IllegalArgumentException e) {
            System.err.println("Cannot open the console port " + args[next + 1] + ": " + e.getMessage());
            System.exit(1);
        }
        try {
            // A headless server instance without a module, and an application instance with one.
            CMPlatform platform = module == null
                ? CMPlatform.createPlatformServerInstance() : CMPlatform.createApplicationInstance();
            platform.start(args[0], args[1], null);
            // The console is served only after platform.start has returned.
            if (remote != null) {
                remote.register(new PlatformCommand());
                remote.start();
            }
            if (module == null) {
                // A thread joining itself waits until it is interrupted.
                Thread.currentThread().join(); // the server process runs until the console stops it
                return;
            }
            showModule(platform, module);
        } catch (InitializationException e) {
            System.err.println("Cannot start: " + e.getMessage());
            System.exit(1);
        }
    }

    /**
     * Shows a module in a window of its own; the process ends once the
     * platform has closed that window.
     *
     * @param platform the started platform.
     * @param module the module to show.
     * @throws InitializationException if the module cannot start.
     */
    public static void showModule(final CMPlatform platform, ModuleProperties module) throws InitializationException {
        WindowFrame frame = new WindowFrame(module.getLabel());
        // The module starts inside the frame before the frame is packed and shown.
        platform.startModule(frame, module, null);
        // Hiding the frame, including when the platform closes it, exits the platform.
        frame.addComponentListener(new ComponentAdapter() {
            @Override
            public void componentHidden(ComponentEvent e) {
                platform.exit();
            }
        });
        frame.pack();
        frame.setVisible(true);
    }
}
