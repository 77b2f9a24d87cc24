package com.jalrotor.host.http;

import java.io.IOException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLConnection;

/**
 * The http connections that the app gets from URL.openConnection(), as Android makes them:
 * Android's connection applies a streaming mode (chunked or fixed length) only to a request body,
 * so a GET that was given one is sent as a plain GET; the JDK's refuses it ("cannot write to a
 * URLConnection if doOutput=false"). The pom names this package's parent in
 * java.protocol.handler.pkgs for the test JVMs; the JDK's connection does the rest.
 */
public class Handler extends sun.net.www.protocol.http.Handler {

    @Override
    protected URLConnection openConnection(URL url) throws IOException {
        return openConnection(url, null);
    }

    @Override
    protected URLConnection openConnection(URL url, Proxy proxy) throws IOException {
        return new Connection(url, proxy, this);
    }

    static class Connection extends sun.net.www.protocol.http.HttpURLConnection {

        Connection(URL url, Proxy proxy, Handler handler) throws IOException {
            super(url, proxy, handler);
        }

        @Override
        public boolean streaming() {
            return getDoOutput() && super.streaming();
        }
    }
}
