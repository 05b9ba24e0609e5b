package com.vallevia.controlmaestro.application.remote;

import java.io.IOException;

/**
 * A command of the remote console, run by the first word of a console line.
 */
public interface Command {

    /**
     * @return the name typed on the console.
     */
    String getName();

    /**
     * @return a one-line description.
     */
    String getDescription();

    /**
     * Run the command.
     *
     * @param writer where the answer goes.
     * @param args the words typed after the name.
     * @throws IOException if the answer cannot be written.
     */
    void execute(ConsoleWriter writer, String[] args) throws IOException;
}
