package com.zalravio.mahitisandeshadmin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

/**
 * Test harness: starts the stand-in backend (stubs/server.py) on a free port for one test class,
 * points the app at it through the api.base.url setting, and waits for replies by idling the main
 * looper in a bounded loop.
 */
public final class Backend {
    private static Process server;
    private static com.sun.net.httpserver.HttpServer fixed;
    private static String serverUrl;

    private Backend() {
    }

    /** Starts a fresh server (fresh seeded state); call from @BeforeClass. */
    public static void start() throws Exception {
        ProcessBuilder builder = new ProcessBuilder("python3", new File("stubs/server.py").getAbsolutePath(), "0");
        builder.redirectError(ProcessBuilder.Redirect.INHERIT);
        server = builder.start();
        BufferedReader reader = new BufferedReader(new InputStreamReader(server.getInputStream(), "UTF-8"));
        String port = reader.readLine().trim();
        serverUrl = "http://127.0.0.1:" + port + "/";
        System.setProperty("api.base.url", serverUrl);
    }

    /**
     * Points the app at a throw-away server that answers every request with this body and HTTP
     * status, for the reply branches the stand-in never takes; {@link #restore()} undoes it.
     */
    public static void replyWith(final int status, final String body) throws Exception {
        restore();
        fixed = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        fixed.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(com.sun.net.httpserver.HttpExchange exchange) throws java.io.IOException {
                byte[] bytes = body.getBytes("UTF-8");
                exchange.sendResponseHeaders(status, bytes.length);
                exchange.getResponseBody().write(bytes);
                exchange.close();
            }
        });
        fixed.start();
        System.setProperty("api.base.url", "http://127.0.0.1:" + fixed.getAddress().getPort() + "/");
    }

    /** Points the app back at the stand-in server. */
    public static void restore() {
        if (fixed != null) {
            fixed.stop(0);
            fixed = null;
        }
        System.setProperty("api.base.url", serverUrl);
    }

    /** Stops the server; call from @AfterClass. */
    public static void stop() {
        restore();
        if (server != null) {
            server.destroy();
            server = null;
        }
    }

    /** Posts a JSON body to an endpoint, as the app does, and returns the reply's "data" object. */
    public static org.json.JSONObject post(String name, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("api.base.url") + name).openConnection();
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        OutputStream out = connection.getOutputStream();
        out.write(json.getBytes("UTF-8"));
        out.close();
        BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
        StringBuilder reply = new StringBuilder();
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            reply.append(line);
        }
        return new org.json.JSONObject(reply.toString()).getJSONObject("data");
    }

    /** The advert as the edit screen loads it (getadvertiseadmin.php). */
    public static org.json.JSONObject advert(String advId) throws Exception {
        return post("getadvertiseadmin.php", "{\"advId\":\"" + advId + "\"}").getJSONArray("advertise").getJSONObject(0);
    }

    /** Idles the main looper until the activity is finishing. */
    public static void waitForFinish(final Activity activity) throws Exception {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        });
    }

    /** Idles the main looper until the condition holds; fails after ten seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        waitFor(condition, 10000);
    }

    /**
     * Idles the main looper until the condition holds; fails after the given time. For flows that
     * wait on a java.util.Timer (e.g. the edit screen's 5 s success message).
     */
    public static void waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long deadline = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            Thread.sleep(10);
        }
    }
}
