package com.vallevia.controlmaestro.application.remote;

import com.vallevia.tools.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The remote console: a line-based TCP server on 127.0.0.1. Each line is a
 * command name and its arguments, separated by spaces.
 */
public class Console {

    /**
     * Keeps registration order for the help list. A second command with the same name replaces the
     * first.
     */
    private final Map<String, Command> commands = new LinkedHashMap<String, Command>();

    private final ServerSocket server;

    /**
     * Open the console port; connections are served once {@link #start()} is called.
     *
     * @param port TCP port.
     * @throws IOException if the port cannot be opened.
     */
    public Console(int port) throws IOException {
        // Backlog of 50, bound to the loopback address only, so only local clients can connect.
        server = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    /**
     * @param command command to register under its name.
     */
    public void register(Command command) {
        // Register all commands before start(): connection threads read the map without locking.
        commands.put(command.getName(), command);
    }

    /**
     * Serve the connections, each in its own daemon thread.
     */
    public void start() {
        // The accept loop runs on its own thread and ends when accept throws, for example once the
        // socket is closed.
        daemon(new Runnable() {
            public void run() {
                try {
                    while (true) {
                        final Socket socket = server.accept();
                        daemon(new Runnable() {
                            public void run() {
                                serve(socket);
                            }
                        });
                    }
                } catch (IOException e) {
                    Logger.info(e, "Console closed");
                }
            }
        });
    }

    private static void daemon(Runnable runnable) {
        Thread thread = new Thread(runnable, "Console");
        // Daemon threads do not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }

    private void serve(Socket socket) {
        // The socket is closed when the client ends the stream or on an IOException.
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            ConsoleWriter writer = new ConsoleWriter(s.getOutputStream());
            String line;
            while ((line = in.readLine()) != null) {
                String[] words = line.trim().split("\\s+");
                // A blank or all-space line splits to a single empty word and is skipped.
                if (words[0].isEmpty()) {
                    continue;
                }
                Command command = commands.get(words[0]);
                if (command == null) {
                    // An unknown name is answered with the list of every registered command.
                    writer.writeln("Unknown command: " + words[0]);
                    for (Command c : commands.values()) {
                        writer.writeln(c.getName() + "    " + c.getDescription());
                    }
                } else {
                    // The words after the name, possibly none.
                    command.execute(writer, Arrays.copyOfRange(words, 1, words.length));
                }
            }
        } catch (IOException e) {
            Logger.info(e, "Console connection closed");
        }
    }
}
