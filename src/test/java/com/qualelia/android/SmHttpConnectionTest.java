package com.qualelia.android;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The secure media client's HTTP requests, against a server on this machine. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SmHttpConnectionTest {

    @Test
    public void anAnswerWithoutContentLengthIsReadToItsEnd() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // length 0: the body goes out chunked, with no Content-Length
            exchange.sendResponseHeaders(200, 0);
            exchange.getResponseBody().write("registered".getBytes(StandardCharsets.US_ASCII));
            exchange.close();
        });
        server.start();
        try {
            SmHttpConnection.SmHttpResponse resp = new SmHttpConnection(RuntimeEnvironment.getApplication())
                    .doGet("http://127.0.0.1:" + server.getAddress().getPort() + "/");
            assertEquals(200, resp.code);
            assertEquals("registered", new String(resp.data, StandardCharsets.US_ASCII));
        } finally {
            server.stop(0);
        }
    }
}
