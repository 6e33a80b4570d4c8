/*
 * Runs a test peer that listens on port 9091 and serves one client at a time. For every line
 * received it sends back a fixed status, parses the line, and logs the payload or writes it to a
 * file according to its type. When the client disconnects it waits a second, closes the listener
 * and binds a new one. Exceptions are printed and the outer loop starts over.
 */
package com.zenrevo.flexmediamanagerifc;

import java.io.FileWriter;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class fmm_itf_main {
    private static final Logger logger =
            LogManager.getLogger(fmm_itf_main.class);

    public static void main(String[] args) throws IOException, InterruptedException {
        logger.info("main() entered");
        logger.info("FMA Simulatation starts...");
        fmm_itf anFmaItf;

        while (true) {
            // Try-with-resources closes the listener at the end of each round. Address reuse is
            // enabled before `bind` so that rebinding the same port right after a disconnect is
            // not refused while old connections linger.
            try (ServerSocket listener = new ServerSocket()) {
                listener.setReuseAddress(true);
                listener.bind(new InetSocketAddress(9091));
                anFmaItf = new fmm_itf(listener.accept());

                logger.info("FMA Accepting...");
                while (true) {
                    String msg_input = anFmaItf.getMsg();

                    // Null means the peer closed the connection or the read failed; `getMsg` has
                    // already closed the socket.
                    if (msg_input == null) {
                        // delay before accepting a new connection
                        Thread.sleep(1000);
                        logger.info("socket closed");
                        break;
                    }

                    // The status reply below is sent for every line before it is parsed, even
                    // malformed ones, always with transaction id "123456" rather than the incoming
                    // one.
                    logger.info("Sending msg");
                    logger.info(msg_input);

                    // reply with a status as the FMA would
                    anFmaItf.postingStatus("123456", "{}");

                    logger.info("Got msg");
                    logger.info(msg_input);

                    // A malformed line leaves the type as "", which falls through to the unknown
                    // branch.
                    anFmaItf.parseMsgFromFmm(msg_input);
                    String last_msg_type = anFmaItf.getFmmMsgType();

                    if (last_msg_type.equals(FmmItfMsg.MSG_ADD_OBJ)) {
                        logger.info("Got AddObject message");
                        // The file in the working directory is overwritten on each `AddObject`, so
                        // it holds only the latest payload.
                        FileWriter addObjOutputStream = new FileWriter("addObjJson.txt");
                        addObjOutputStream.write(anFmaItf.getFmmMsgJson());
                        addObjOutputStream.write("\n");
                        addObjOutputStream.close();
                    } else if (last_msg_type.equals(FmmItfMsg.MSG_CHG_OBJ)) {
                        logger.info("Got ChgObject message");

                        // Like `addObjJson.txt`, this file is overwritten each time and keeps only
                        // the last `ChgObject` payload.
                        FileWriter chgObjOutputStream = new FileWriter("chgObjJson.txt");
                        chgObjOutputStream.write(anFmaItf.getFmmMsgJson());
                        chgObjOutputStream.write('\n');
                        chgObjOutputStream.close();

                    } else if (last_msg_type.equals(FmmItfMsg.MSG_RMV_OBJ)) {
                        logger.info("Got RmvObject message");
                        logger.info(anFmaItf.getFmmMsgJson());
                    } else if (last_msg_type.equals(FmmItfMsg.MSG_REQ_ALL)) {
                        logger.info("Got ReqAllObjects message");
                        logger.info(anFmaItf.getFmmMsgJson());
                    } else if (last_msg_type.equals(FmmItfMsg.MSG_RMV_ALL)) {
                        logger.info("Got RmvAllObjects message");
                        logger.info(anFmaItf.getFmmMsgJson());
                    } else if (last_msg_type.equals(FmmItfMsg.MSG_SET_NTP)) {
                        logger.info("Got SetNtp message");
                    } else if (last_msg_type.equals(FmmItfMsg.MSG_SET_GTC)) {
                        logger.info("Got SetGtc message");
                    } else if (last_msg_type.equals("SetSecGTC")) {
                        logger.info("Got SetSecGTC message");
                    } else {
                        logger.info("Unknown message:" + last_msg_type);
                    }
                }
            } catch (Exception ex) {
                // After printing, the outer loop binds a fresh listener and waits for the next
                // client.
                ex.printStackTrace();
            }
        }

    }
}
