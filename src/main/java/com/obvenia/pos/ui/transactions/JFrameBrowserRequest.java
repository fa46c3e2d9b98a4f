package com.obvenia.pos.ui.transactions;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Sends a request to the card terminal's client program (a URL on the register's network, taken
 * from the gateway settings). The client answers by writing its result file; connectionStatus says
 * whether the client could be reached, so that callers wait for that file only then.
 */
public class JFrameBrowserRequest {

    private static final Logger _logger = LoggerFactory.getLogger(JFrameBrowserRequest.class);

    /** True when the last request reached the terminal's client program. */
    public static boolean connectionStatus = false;

    public JFrameBrowserRequest(String url) {
        connectionStatus = false;
        try {
            final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(0);
            connection.setRequestMethod("GET");
            connection.connect();
            connectionStatus = true;
            // The client may keep the request open until the customer has finished at the
            // terminal; its answer is the result file, so the reply is read off this thread.
            Thread reader = new Thread(new Runnable() {
                public void run() {
                    try {
                        int status = connection.getResponseCode();
                        InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
                        if (in != null) {
                            byte[] buffer = new byte[1024];
                            while (in.read(buffer) != -1) {
                                // the reply body carries nothing the caller reads
                            }
                            in.close();
                        }
                        _logger.debug("Terminal client answered with status " + status);
                    } catch (Exception e) {
                        _logger.error("Reading the terminal client's answer failed", e);
                    } finally {
                        connection.disconnect();
                    }
                }
            }, "JFrameBrowserRequest");
            reader.setDaemon(true);
            reader.start();
        } catch (Exception e) {
            _logger.error("The terminal client could not be reached: " + e.getMessage(), e);
            connectionStatus = false;
        }
    }
}
