/*
 * Runs the simulator's main on a daemon thread and acts as a manager client on localhost port
 * 9091. It checks that every request line, including a malformed one, gets the same status reply.
 * A log4j appender on the root logger captures messages to confirm that some message types are
 * recognised. The AddObject and ChgObject JSON written to files is also checked. A second
 * connection then shows the simulator serves another manager after the first closes.
 */
package com.zenrevo.flexmediamanagerifc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.core.LogEvent;
import org.apache.logging.log4j.core.LoggerContext;
import org.apache.logging.log4j.core.appender.AbstractAppender;
import org.apache.logging.log4j.core.config.Property;

import org.junit.After;
import org.junit.Test;

public class fmm_itf_mainTest {
    /**
     * The simulator answers every line in this test with this one status line.
     */
    private static final String REPLY = "123456|FmaStatus|{}";

    private Socket manager;
    private BufferedReader in;
    private Writer out;

    @After
    public void removeFiles() {
        // The files are deleted after each test so that output from one run cannot satisfy the
        // next run's assertions.
        new File("addObjJson.txt").delete();
        new File("chgObjJson.txt").delete();
    }

    /** Connects as a manager and sends a first line, retrying until the simulator serves it. */
    private String connect(String firstLine) throws Exception {
        // 50 attempts at 200 ms each give the simulator about ten seconds to start listening.
        for (int attempt = 0; attempt < 50; attempt++) {
            try {
                manager = new Socket("localhost", 9091);
                in = new BufferedReader(new InputStreamReader(manager.getInputStream(), StandardCharsets.UTF_8));
                out = new OutputStreamWriter(manager.getOutputStream(), StandardCharsets.UTF_8);
                String reply = send(firstLine);
                // A null reply means the stream ended before an answer came, so the attempt counts
                // as failed.
                if (reply != null) {
                    return reply;
                }
            } catch (IOException retry) {
            }
            // The socket from a failed attempt is closed before retrying.
            if (manager != null) {
                manager.close();
            }
            Thread.sleep(200);
        }
        throw new IOException("the simulator served no manager on port 9091");
    }

    private String send(String line) throws IOException {
        out.write(line + "\n");
        out.flush();
        return in.readLine();
    }

    @Test
    public void servesManagerWritesObjectsAndAcceptsTheNext() throws Exception {
        List<String> logged = new CopyOnWriteArrayList<>();
        // Each formatted log message is recorded in a thread-safe list, because the simulator logs
        // from its own thread.
        AbstractAppender capture = new AbstractAppender("capture", null, null, true, Property.EMPTY_ARRAY) {
            @Override
            public void append(LogEvent event) {
                logged.add(event.getMessage().getFormattedMessage());
            }
        };
        capture.start();
        LoggerContext context = (LoggerContext) LogManager.getContext(false);
        context.getConfiguration().getRootLogger().addAppender(capture, null, null);
        // updateLoggers makes existing loggers pick up the newly added appender.
        context.updateLoggers();

        Thread simulator = new Thread(() -> {
            try {
                // Exceptions are ignored here; the daemon flag lets the JVM exit while main is
                // still blocked serving.
                fmm_itf_main.main(new String[0]);
            } catch (Exception ignored) {
            }
        });
        simulator.setDaemon(true);
        simulator.start();

        assertEquals(REPLY, connect("1|AddObject|{\"id\":1}"));
        assertEquals(REPLY, send("2|AddObject|{\"id\":2}"));
        assertEquals(REPLY, send("3|ChgObject|{\"id\":3}"));
        assertEquals(REPLY, send("4|ReqAll|{}"));
        assertEquals(REPLY, send("5|RmvAll|{}"));
        assertEquals(REPLY, send("6|SetGtc|{}"));
        assertEquals(REPLY, send("malformed"));
        assertTrue(logged.containsAll(List.of(
                "Got ReqAllObjects message", "Got RmvAllObjects message", "Got SetGtc message")));
        // The file holds only the second object, so the second AddObject replaced the first rather
        // than appending to it.
        assertEquals("{\"id\":2}\n", Files.readString(new File("addObjJson.txt").toPath()));
        assertEquals("{\"id\":3}\n", Files.readString(new File("chgObjJson.txt").toPath()));
        manager.close();

        // Reconnecting after the close shows that the simulator goes back to accepting a new
        // manager.
        assertEquals(REPLY, connect("7|KeepAlive|{}"));
        manager.close();
    }
}
