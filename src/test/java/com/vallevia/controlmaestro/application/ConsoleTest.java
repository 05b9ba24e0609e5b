/*
 * Tests the remote console. In the first test a console in this process answers the platform
 * command over a socket. In the others the application runs as a child JVM with -console: a port
 * that cannot be opened ends the start with a nonzero status, and platform stop ends the process
 * with status 0. talk writes command lines and reads a fixed number of answer lines. application
 * and exitValue start the child and bound how long the test waits for it.
 */
package com.vallevia.controlmaestro.application;

import static org.junit.Assert.*;

import com.vallevia.controlmaestro.TestServer;
import com.vallevia.controlmaestro.application.remote.Console;
import com.vallevia.controlmaestro.application.remote.command.PlatformCommand;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ConsoleTest {

    /**
     * Binds port 0 to get a free port and closes it at once; another process could take it before
     * the console binds it.
     */
    private static int freePort() throws IOException {
        try (ServerSocket s = new ServerSocket(0)) {
            return s.getLocalPort();
        }
    }

    /** Sends the lines, then reads the answer until count lines or the end. */
    private static String talk(Socket socket, int count, String... lines) throws IOException {
        PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
        for (String line : lines) {
            out.println(line);
        }
        StringBuilder answer = new StringBuilder();
        String line;
        // Stops after count lines or at end of stream. If the peer sends fewer lines and keeps the
        // socket open, readLine blocks.
        for (int i = 0; i < count && (line = in.readLine()) != null; i++) {
            answer.append(line).append('\n');
        }
        return answer.toString();
    }

    @Test
    public void platformCommandAnswers() throws Exception {
        int port = freePort();
        Console console = new Console(port);
        console.register(new PlatformCommand());
        console.start();
        try (Socket socket = new Socket("127.0.0.1", port)) {
            // The count 6 matches the lines of the expected answer exactly, so talk returns
            // without waiting for more.
            assertEquals("CM 13.0.0.05 20140410_120723\n"
                + "platform version     Display the version\n"
                + "platform stop        Stop the platform\n"
                + "Unknown command.\n"
                + "Unknown command: plat\n"
                + "platform    Manipulate the platform.\n",
                talk(socket, 6, "platform version", "platform", "", "platform restart", "plat"));
        }
    }

    /** Starts the application in its own process, its output in target/ConsoleTest-child.log. */
    private static Process application(String... args) throws IOException {
        // Runs the same java binary and class path as this JVM, so the child loads the classes
        // under test.
        List<String> command = new ArrayList<String>(Arrays.asList(new File(System.getProperty("java.home"),
            "bin/java").getPath(), "-cp", System.getProperty("java.class.path"), Application.class.getName()));
        command.addAll(Arrays.asList(args));
        // Output and errors go together into one file, which needs the target folder to exist.
        return new ProcessBuilder(command).redirectErrorStream(true)
            .redirectOutput(new File("target/ConsoleTest-child.log")).start();
    }

    @Test
    public void aConsolePortThatCannotOpenEndsTheStart() throws Exception {
        TestServer s = TestServer.startServer();
        try (ServerSocket taken = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // The port is already bound on loopback, so the child cannot open its console and
            // exits with status 1. The malformed port 90x0 gives status 2.
            assertEquals(1, exitValue(application(s.url(), TestServer.USER, "-console", "" + taken.getLocalPort())));
            assertEquals(2, exitValue(application(s.url(), TestServer.USER, "-console", "90x0")));
        } finally {
            s.stop();
        }
    }

    /** @return the exit status of a process, -1 if it still runs after 20 s (it is then ended). */
    private static int exitValue(Process child) throws InterruptedException {
        // Waits at most 20 s. A child still running then is destroyed and reported as -1, which
        // fails the assertion.
        if (child.waitFor(20, TimeUnit.SECONDS)) {
            return child.exitValue();
        }
        child.destroy();
        return -1;
    }

    @Test
    public void platformStopEndsTheApplication() throws Exception {
        TestServer s = TestServer.startServer();
        int port = freePort();
        Process child = application(s.url(), TestServer.USER, "-console", String.valueOf(port));
        try {
            Socket socket = null;
            // Retries up to 200 times, 100 ms apart (about 20 s), while the child starts and opens
            // its console port.
            for (int i = 0; socket == null && i < 200; i++) {
                try {
                    socket = new Socket("127.0.0.1", port);
                } catch (IOException e) {
                    Thread.sleep(100);
                }
            }
            // Asks for 9 lines but two are expected; the loop in talk ends early at end of stream
            // when the child closes the connection.
            assertEquals("Stop the Mivinix Platform... Done.\nStop the Java process...\n",
                talk(socket, 9, "platform stop"));
            assertTrue(child.waitFor(20, TimeUnit.SECONDS));
            assertEquals(0, child.exitValue());
        } finally {
            // Destroys the child in case it still runs after a failure; for a process that has
            // already exited, this has no effect.
            child.destroy();
            s.stop();
        }
    }
}
