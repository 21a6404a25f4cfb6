/*
 * Stub server: a small working replacement for the app's backend, which cannot be had.
 * Plain com.sun.net.httpserver on 127.0.0.1 with a free port; state in memory (ServerState, seeded
 * from stubserver/seed.json); answers computed by Handlers in the app's JSON convention.
 *
 * Use from a test or the launcher:
 *   int port = StubServer.start();      // also sets System property "bellaza.server" = "127.0.0.1:<port>"
 *   ...                                 // the app's .example hosts are sent here (see the README / CallOkHttp)
 *   String code = StubServer.smsCode("13800000000");   // the last SMS code "sent" to that number
 *   StubServer.stop();
 * Requests it could not answer are kept in unanswered(); requests whose signature did not match
 * the plain signature of the shadows are kept in badSignatures() (and refused with code 10001 once
 * setStrictSignatures(true) is called).
 */
package com.bellaza.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class StubServer {

    /** The system property the app's transport reads to send .example hosts here. */
    public static final String HOST_PROPERTY = "bellaza.server";

    private static HttpServer sServer;
    private static ExecutorService sExecutor;
    private static ServerState sState;
    private static Handlers sHandlers;
    private static volatile boolean sStrict;
    private static final List<String> sRequests = Collections.synchronizedList(new ArrayList<String>());
    private static final List<String> sUnanswered = Collections.synchronizedList(new ArrayList<String>());
    private static final List<String> sBadSignatures = Collections.synchronizedList(new ArrayList<String>());

    private StubServer() {
    }

    private static String sOwner;

    /**
     * Starts the server (once; later calls return the same port) and returns its port. Each test
     * class gets the server as seeded: a call from another test class starts it afresh.
     */
    public static synchronized int start() {
        String owner = "";
        for (StackTraceElement e : Thread.currentThread().getStackTrace()) {
            if (e.getClassName().endsWith("Test")) {
                owner = e.getClassName();
                break;
            }
        }
        // a call from the server's own threads names no test class
        if (!owner.isEmpty() && !owner.equals(sOwner)) {
            stop();
            sOwner = owner;
        }
        if (sServer != null) {
            return sServer.getAddress().getPort();
        }
        try {
            sState = ServerState.fromSeed();
            sHandlers = new Handlers(sState);
            HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", StubServer::serve);
            sExecutor = Executors.newFixedThreadPool(4, r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            });
            server.setExecutor(sExecutor);
            server.start();
            sServer = server;
        } catch (IOException e) {
            throw new IllegalStateException("stub server: cannot start", e);
        }
        int port = sServer.getAddress().getPort();
        System.setProperty(HOST_PROPERTY, "127.0.0.1:" + port);
        return port;
    }

    public static synchronized void stop() {
        if (sServer != null) {
            sServer.stop(0);
            sExecutor.shutdownNow();
            sServer = null;
            sExecutor = null;
            sState = null;
            sHandlers = null;
            System.clearProperty(HOST_PROPERTY);
        }
        sRequests.clear();
        sUnanswered.clear();
        sBadSignatures.clear();
    }

    public static synchronized int port() {
        return sServer == null ? -1 : sServer.getAddress().getPort();
    }

    /** "http://127.0.0.1:<port>/" */
    public static String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The last SMS code "sent" to this mobile number by client/account/getsmscode, or null. */
    public static String smsCode(String mobile) {
        ServerState s = sState;
        return s == null ? null : s.smsCode(mobile);
    }

    /** The live state, for tests that need to look at or arrange accounts, follows, aliases. */
    public static ServerState state() {
        start();
        return sState;
    }

    public static void setStrictSignatures(boolean strict) {
        sStrict = strict;
    }

    /** "METHOD path ..." of every request answered so far. */
    public static List<String> requests() {
        synchronized (sRequests) {
            return new ArrayList<>(sRequests);
        }
    }

    public static List<String> unanswered() {
        synchronized (sUnanswered) {
            return new ArrayList<>(sUnanswered);
        }
    }

    public static List<String> badSignatures() {
        synchronized (sBadSignatures) {
            return new ArrayList<>(sBadSignatures);
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        Handlers.Reply reply;
        try {
            byte[] raw = readBody(ex.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8);
            java.net.URI uri = ex.getRequestURI();
            // HOST + "/client/..." sends "//client/...", which parses as an authority: keep it in the path
            String rawPath = uri.getScheme() == null && uri.getRawAuthority() != null
                    ? "/" + uri.getRawAuthority() + uri.getRawPath() : uri.getRawPath();
            ApiRequest r = new ApiRequest(ex.getRequestMethod(), rawPath,
                    ex.getRequestURI().getRawQuery(), body, ex.getRequestHeaders().get("Cookie"));
            r.raw = raw;
            if (Boolean.getBoolean("stubserver.log")) {
                System.err.println("[stub-server] " + r);
            }
            Handlers handlers = sHandlers;
            Handlers.Handler h = handlers == null ? null : handlers.route(r.path);
            if (Boolean.FALSE.equals(r.signValid)) {
                sBadSignatures.add(r.toString());
            }
            ServerState st = sState;
            if (st != null && st.delayFor(r.path) > 0) {
                Thread.sleep(st.delayFor(r.path));
            }
            if (st != null && st.isDown(r.path)) {
                ex.close(); // no answer: the connection drops, as with a server that is down
                return;
            }
            if (h == null) {
                sUnanswered.add(r.method + " " + r.path);
                reply = new Handlers.Reply(404, Handlers.fail("404", "stub server: no handler for " + r.path).toJSONString());
            } else if (sStrict && Boolean.FALSE.equals(r.signValid)) {
                reply = Handlers.json(Handlers.fail("10001", "签名错误"));
            } else {
                reply = handlers.globalCode(r);
                if (reply == null) {
                    reply = h.handle(r);
                }
            }
            sRequests.add(r.toString()); // once answered, as requests() says: what its handler stored is there
        } catch (RuntimeException | InterruptedException e) {
            e.printStackTrace();
            reply = new Handlers.Reply(500, Handlers.fail("500", "stub server: " + e).toJSONString());
        }
        byte[] out = reply.bytes != null ? reply.bytes : reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.bytes != null ? "application/zip"
                : reply.body.startsWith("<!DOCTYPE html") ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        ex.sendResponseHeaders(reply.status, out.length == 0 ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static byte[] readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
