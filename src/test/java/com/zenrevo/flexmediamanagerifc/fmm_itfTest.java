/*
 * Drives fmm_itf over a real loopback socket pair. Setup wraps the accepted server side in
 * fmm_itf, and the test holds the client end as the manager peer. Tests either write lines as the
 * peer and read them back through getMsg and then parseMsgFromFmm, or post through the posting
 * methods and read what the peer receives. The parsed getters reflect only the most recent parse.
 */
package com.zenrevo.flexmediamanagerifc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class fmm_itfTest {
    private Socket peer;
    private BufferedReader peerIn;
    private Writer peerOut;
    private fmm_itf itf;

    @Before
    public void connect() throws Exception {
        // Port 0 picks a free port, with a backlog of one. Closing the server socket afterwards
        // leaves the accepted connection open.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Connecting before accept works because the backlog queues the connection.
            peer = new Socket(server.getInetAddress(), server.getLocalPort());
            itf = new fmm_itf(server.accept());
        }
        peerIn = new BufferedReader(new InputStreamReader(peer.getInputStream(), StandardCharsets.UTF_8));
        peerOut = new OutputStreamWriter(peer.getOutputStream(), StandardCharsets.UTF_8);
    }

    @After
    public void close() throws Exception {
        itf.CloseSocket();
        peer.close();
    }

    private String readParsed(String line) throws Exception {
        // The newline ends the line that getMsg reads. The flush is needed because
        // OutputStreamWriter buffers the text.
        peerOut.write(line + "\n");
        peerOut.flush();
        String msg = itf.getMsg();
        itf.parseMsgFromFmm(msg);
        return msg;
    }

    @Test
    public void readsAndParsesLines() throws Exception {
        String msg = readParsed("42|KeepAlive|{\"a\":1}");
        assertEquals("42|KeepAlive|{\"a\":1}", msg);
        assertEquals("42", itf.getTxnID());
        assertEquals("KeepAlive", itf.getFmmMsgType());
        assertEquals("{\"a\":1}", itf.getFmmMsgJson());
        assertTrue(itf.isMsgKeepAlive(msg));
        assertFalse(itf.isMsgReqCtl(msg));

        msg = readParsed("43|ReqCtl|{}");
        assertTrue(itf.isMsgReqCtl(msg));
        assertFalse(itf.isMsgKeepAlive(msg));

        // A line with only two fields sets all three parsed fields to empty strings instead of
        // leaving the previous values in place.
        readParsed("44|ChgObject");
        assertEquals("", itf.getTxnID());
        assertEquals("", itf.getFmmMsgType());
        assertEquals("", itf.getFmmMsgJson());
    }

    @Test
    public void postsLinesWithoutLineBreaksInTheMessage() throws Exception {
        itf.postingAck("1", true);
        itf.postingAck("2", false);
        // The CR and LF characters inside the JSON are removed, so the peer reads the message as
        // one line.
        itf.postingStatus("3", "{\r\n\"s\":1}\n");
        itf.postingConfig("4", "{}");
        itf.postingAlarm("5", "{}");
        itf.postingRsp("6", "{}");
        // true is sent as ACK and false as NACK.
        assertEquals("1|FmaAck|ACK", peerIn.readLine());
        assertEquals("2|FmaAck|NACK", peerIn.readLine());
        assertEquals("3|FmaStatus|{\"s\":1}", peerIn.readLine());
        assertEquals("4|FmaCfg|{}", peerIn.readLine());
        assertEquals("5|FmaAlm|{}", peerIn.readLine());
        assertEquals("6|FmaRsp|{}", peerIn.readLine());
    }

    @Test
    public void endOfStreamClosesTheSocket() throws Exception {
        assertEquals("127.0.0.1", itf.getSocketAddress());
        assertTrue(itf.isFmaConnected());
        // Shutting down output sends end-of-stream, so getMsg returns null and fmm_itf reports
        // itself disconnected with no address.
        peer.shutdownOutput();
        assertNull(itf.getMsg());
        assertFalse(itf.isFmaConnected());
        assertNull(itf.getSocketAddress());
    }
}
