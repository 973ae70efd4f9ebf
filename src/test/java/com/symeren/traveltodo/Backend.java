/*
 * Launches a backend server class from the test classes in a separate JVM and waits until the
 * loopback address accepts connections on port 443. start is synchronized and returns at once when
 * that port already answers, so every test can call it and only the first launches the process. A
 * shutdown hook destroys the process when the test JVM exits.
 */
package com.symeren.traveltodo;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.Socket;

/** Starts the stand-in backend (stubs/backend) once for the whole test run, in a process of its own. */
public final class Backend
{
    private Backend()
    {
    }

    public static synchronized void start() throws Exception
    {
        if (listening())
        {
            return;
        }
        // The child runs on the same java binary as the tests, gets a data directory and a
        // keystore path as arguments, and writes its merged stdout and stderr to
        // target/backend.log.
        Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "-cp", "target/test-classes", "com.symeren.traveltodo.backend.BackendServer",
                "stubs/backend/data", "target/backend.p12")
                .redirectErrorStream(true).redirectOutput(new File("target/backend.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // At most 100 polls about 100 ms apart, each with a connect timeout of up to 200 ms; when
        // the loop ends, start returns normally.
        for (int i = 0; i < 100 && !listening(); i++)
        {
            // A process that has exited can never start listening, so the wait stops at once and
            // points to its log.
            if (!server.isAlive())
            {
                throw new IllegalStateException("the backend stand-in stopped: see target/backend.log");
            }
            Thread.sleep(100);
        }
    }

    private static boolean listening()
    {
        try (Socket socket = new Socket())
        {
            // Any connect failure, refused or timed out after 200 ms, counts as not listening; the
            // socket is closed either way.
            socket.connect(new InetSocketAddress("127.0.0.1", 443), 200);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }
}
