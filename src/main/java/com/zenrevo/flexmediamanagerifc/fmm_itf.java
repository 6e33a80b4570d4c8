/*
 * Wraps one TCP connection that carries UTF-8 lines of the form `txn|type|payload`. Reading starts
 * with `getMsg`, which returns a line, or closes the connection and returns null at end of stream.
 * `parseMsgFromFmm` then splits the line into `transaction_id`, `msg_type` and `msg_json`, which
 * the getters and `isMsg*` checks read afterwards, so parsing must come first. The `posting*`
 * methods each fix a type string and send through the synchronized `sendMessage`. With the
 * no-argument constructor no socket exists, so `getMsg` returns null and sends do nothing.
 */
package com.zenrevo.flexmediamanagerifc;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.StringTokenizer;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class fmm_itf {
    /**
     * Hold the fields of the most recent parse and are overwritten by each call.
     */
    public volatile String transaction_id;
    public volatile String msg_json;

    private volatile String msg_type;

    private ServerSocket listener;
    private Socket fma_socket;
    private BufferedReader fma_reader;
    private BufferedWriter fma_writer;

    private static final Logger logger = LogManager.getLogger(fmm_itf.class);

    public fmm_itf() {
        transaction_id = "";
        msg_type = "";
        msg_json = "";
        listener = null;
    }

    /**
     * If opening either stream fails, the error is only logged. The reader or writer then stays
     * null, so reads return null and sends are silently dropped.
     */
    public fmm_itf(final Socket c) {
        transaction_id = "";
        msg_type = "";
        msg_json = "";
        fma_socket = c;

        try {
            fma_reader = new BufferedReader(new InputStreamReader(fma_socket.getInputStream(), StandardCharsets.UTF_8));
            fma_writer = new BufferedWriter(new OutputStreamWriter(fma_socket.getOutputStream(), StandardCharsets.UTF_8));
        } catch (Exception ex) {
            logger.error("Error initialising ITF: " + ex.getMessage(), ex);
        }
    }

    /**
     * Each field is nulled after closing, so a repeated call skips what is already closed and
     * `isFmaConnected` reports false afterwards.
     */
    public void CloseSocket() throws IOException {

        if (fma_reader != null) {
            fma_reader.close();
            fma_reader = null;
        }

        if (fma_writer != null) {
            fma_writer.close();
            fma_writer = null;
        }

        if (fma_socket != null) {
            fma_socket.close();
            fma_socket = null;
        }

        if (listener != null)
            listener.close();

    }

    /**
     * Returns the peer's IP address as text, or null once the socket has been closed or was never
     * set.
     */
    public String getSocketAddress() {
        String hostname = null;
        if (fma_socket != null) {
            InetAddress inetAddress = fma_socket.getInetAddress();
            if (inetAddress != null) {
                hostname = inetAddress.getHostAddress();
            }
        }

        return hostname;
    }

    /**
     * Reflects only whether `CloseSocket` has run, not whether the peer is still there.
     */
    public boolean isFmaConnected() {
        if (fma_socket != null)
            return true;
        else
            return false;
    }

    /**
     * The trailing newline marks the end of a message for the peer's line reader, and `flush`
     * pushes it out immediately instead of leaving it buffered.
     */
    private void FmaSendRsp(String rsp) throws IOException {
        if (fma_writer != null) {
            fma_writer.write(rsp);
            fma_writer.write('\n');
            fma_writer.flush();
        }
    }

    /**
     * Sends the literal "ACK" or "NACK" as the payload under the `FmaAck` type.
     */
    public void postingAck(String transaction_id, boolean ack) {
        sendMessage(transaction_id, ack ? "ACK" : "NACK", FmmItfMsg.MSG_FMA_ACK);
    }

    /**
     * CR and LF are stripped because an embedded newline would split one message into two lines at
     * the reader. Synchronization keeps lines from concurrent callers from interleaving. Write
     * errors are logged and 0 is returned regardless. Example: ("42", "{}", "FmaStatus") is sent
     * as "42|FmaStatus|{}\n". A null message is concatenated as the text "null".
     */
    private synchronized int sendMessage(String transaction_id, String message, String type) {
        if (message != null) {
            message = message.replace("\r", "").replace("\n", "");
        }
        try {
            String msg_output = transaction_id + '|' + type + '|' + message;
            FmaSendRsp(msg_output);
        } catch (IOException e) {
            logger.catching(e);
        }
        return 0;
    }

    public int postingStatus(String transaction_id, String message) {
        return sendMessage(transaction_id, message, FmmItfMsg.MSG_FMA_STATUS);
    }

    public int postingConfig(String transaction_id, String message) {
        return sendMessage(transaction_id, message, FmmItfMsg.MSG_FMA_CFG);
    }


    public int postingAlarm(String transaction_id, String message) {
        return sendMessage(transaction_id, message, FmmItfMsg.MSG_FMA_ALARM);
    }
    
    public int postingRsp(String transaction_id, String message) {
        return sendMessage(transaction_id, message, FmmItfMsg.MSG_FMA_RSP);
    }
    /**
     * Any exception from `readLine` is logged and treated like end of stream: the connection is
     * closed and null is returned. Only an `IOException` from `CloseSocket` propagates.
     */
    public String getMsg() throws IOException {
        String msg_input = null;

        if (fma_reader != null) {
            try {
                msg_input = fma_reader.readLine();
            } catch (Exception ex) {
                logger.log(Level.WARN, "readLine exception", ex);
            }

            if (msg_input == null) {
                CloseSocket();
                return null;
            }
        }

        return msg_input;
    }

    /**
     * The result depends on `msg_type` from the last `parseMsgFromFmm` call, not on the argument.
     */
    public boolean isMsgKeepAlive(String msg_input) {
        if (msg_type.equals(FmmItfMsg.MSG_KEEP_ALIVE)) {
            return true;
        }

        return false;
    }

    public boolean isMsgReqCtl(String msg_input) {
        if (msg_type.equals(FmmItfMsg.MSG_REQ_CTL)) {
            return true;
        }

        return false;
    }

    private void clearFmmMsg() {

        transaction_id = "";
        msg_type = "";
        msg_json = "";

    }

    /**
     * `StringTokenizer` skips empty tokens, so "|7|X|j" still parses as "7", "X", "j". A payload
     * containing '|' is cut at the first one, so "7|AddObject|{\"a\":\"x|y\"}" yields a `msg_json`
     * of {"a":"x. If any field is missing, all three are reset to "" so no partial values remain.
     */
    public void parseMsgFromFmm(String msg_input) {
        StringTokenizer get_msg_info = new StringTokenizer(msg_input, "|");

        if (get_msg_info.hasMoreTokens()) {
            transaction_id = get_msg_info.nextToken();

            if (get_msg_info.hasMoreTokens()) {
                msg_type = get_msg_info.nextToken();

                if (get_msg_info.hasMoreTokens()) {
                    msg_json = get_msg_info.nextToken();
                } else {
                    logger.error("Incorrect message(txn#" + transaction_id + ", type:" + msg_type + ") - no jsonObj.");
                    clearFmmMsg();
                }
            } else {
                logger.error("Incorrect message(txn# " + transaction_id + ") - no msgType.");
                clearFmmMsg();
            }
        } else {
            logger.error("Incorrect message format, without txnId.");
            clearFmmMsg();
        }
    }

    public String getFmmMsgType() {
        return msg_type;
    }

    public String getTxnID() {
        return transaction_id;
    }

    public String getFmmMsgJson() {
        return msg_json;
    }

}
