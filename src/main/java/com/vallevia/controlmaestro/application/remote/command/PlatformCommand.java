/*
 * Console command "platform": execute looks only at the first argument and dispatches to help,
 * version or stop, and any other word gets an error line. With no arguments the help lines are
 * printed. The stop path halts the platform and then ends the Java process, so it never returns to
 * the caller.
 */
package com.vallevia.controlmaestro.application.remote.command;

import com.vallevia.controlmaestro.application.remote.Command;
import com.vallevia.controlmaestro.application.remote.ConsoleWriter;
import com.vallevia.controlmaestro.studio.CMPlatform;
import com.vallevia.tools.Version;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class PlatformCommand implements Command {
    /** Time before the process is really killed **/
    private static final int STOP_DELAY = 1000*10;

    public static final String COMMAND = "platform";
    public static final String VERSION = "version";
    public static final String STOP = "stop";

    /**
     * Help text, printed one entry per line when no subcommand is given.
     */
    private static final String[] COMMANDS = new String[] {
        "platform version     Display the version",
        "platform stop        Stop the platform"
    };


    public String getName() {
        return COMMAND;
    }

    public String getDescription() {
        return "Manipulate the platform.";
    }


    /**
     * Any arguments after the first are ignored.
     */
    public void execute(ConsoleWriter writer, String[] args) throws IOException {
        if (args.length == 0) {
            executeHelp(writer);
        } else if (VERSION.equals(args[0])) {
            executeVersion(writer);
        } else if (STOP.equals(args[0])) {
            executeStop(writer);
        } else {
            executeError(writer, args);
        }
    }


    private void executeHelp(ConsoleWriter writer) throws IOException {
        for (int i=0; i<COMMANDS.length; ++i) {
            writer.writeln(COMMANDS[i]);
        }
    }


    private void executeVersion(ConsoleWriter writer) throws IOException {
        writer.writeln(Version.ID);
    }


    private void executeStop(ConsoleWriter writer) throws IOException {
        // make sure we end the stop by putting a last life line to end the process
        final Timer timer = new Timer();
        // The timer thread ends the process STOP_DELAY (10 s) later even if the platform stop
        // below never returns.
        timer.schedule(new TimerTask() {
            public void run() { System.exit(0); }
        }, STOP_DELAY);

        writer.write("Stop the Mivinix Platform... ");
        CMPlatform.getInstance().stop();
        writer.writeln("Done.");
        writer.writeln("Stop the Java process...");
        // Reached only when the platform stop returns; the process then ends at once without
        // waiting for the timer.
        System.exit(0);
    }


    /**
     * args is not used; every unknown subcommand gets the same line.
     */
    private void executeError(ConsoleWriter writer, String[] args) throws IOException {
        writer.writeln("Unknown command.");
    }

}
