package com.vallevia.controlmaestro.application.remote;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * The answer side of a console connection; each write is sent at once.
 */
public class ConsoleWriter {

    private final Writer out;

    /**
     * @param out the connection's output.
     */
    public ConsoleWriter(OutputStream out) {
        // UTF-8, the same charset the console reader uses.
        this.out = new OutputStreamWriter(out, StandardCharsets.UTF_8);
    }

    /**
     * @param text text to send.
     * @throws IOException if the connection is broken.
     */
    public void write(String text) throws IOException {
        out.write(text);
        // Flushed on every write so the client sees each answer at once.
        out.flush();
    }

    /**
     * @param line line to send.
     * @throws IOException if the connection is broken.
     */
    public void writeln(String line) throws IOException {
        // Always ends with "\n", whatever the platform's line separator is.
        write(line + "\n");
    }
}
