/*
 * Not app code: a test-side replacement for the app's servers (the *.example hosts named in ApiClient, BuildConfig,
 * BaseURL, ApiService and the screens), which cannot be reached. The app finds it as its HTTP proxy
 * (http.proxyHost=127.0.0.1, http.proxyPort=port()). It keeps users, SMS codes, cards, orders and the rest in memory,
 * seeded from /backend-seed.json, and computes every answer from that state and the request (see Router).
 */
package com.prisavo.beibuwan.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;

public class BackendServer {

    private final State state = new State();
    private final Router router = new Router(state);
    private final HttpServer server;

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts on 127.0.0.1; port 0 takes any free port. */
    public static BackendServer start(int port) {
        try {
            return new BackendServer(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** Drops all changes and SMS codes and loads the seed again. */
    public void reset() {
        synchronized (state) {
            state.load();
        }
    }

    /** The live state; synchronize on it when changing it while the app runs. */
    public State state() {
        return state;
    }

    private void handle(HttpExchange ex) throws IOException {
        Router.Reply reply;
        byte[] body = ex.getRequestBody().readAllBytes();
        synchronized (state) {
            reply = router.dispatch(ex.getRequestMethod(), ex.getRequestURI(),
                    ex.getRequestHeaders().getFirst("Host"), ex.getRequestHeaders().getFirst("Content-Type"), body);
        }
        ex.getResponseHeaders().set("Content-Type", reply.type);
        ex.sendResponseHeaders(reply.status, reply.body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body);
        }
    }

    public static void main(String[] args) {
        BackendServer backend = start(Integer.parseInt(args[0]));
        System.out.println("[backend] listening on 127.0.0.1:" + backend.port());
    }
}
