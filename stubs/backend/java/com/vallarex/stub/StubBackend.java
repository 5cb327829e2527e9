// Stand-in for the app's backend (stubs/): a small HTTPS server that answers the app's endpoints from seed data.
package com.vallarex.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import org.json.JSONObject;

public final class StubBackend {
    public interface Handler { void handle(Exchange x) throws Exception; }

    private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    private static volatile JSONObject db;
    private static boolean started;

    private StubBackend() { }

    // Starts the HTTPS server once; every area registers its endpoints here.
    public static synchronized void start() {
        if (started) return;
        if (db == null) reset();
        PublicApi.register();
        PortalApi.register();
        PortalCoursesApi.register();
        PortalRecordsApi.register();
        PortalAccountApi.register();
        PortalLoginApi.register();
        try {
            char[] pw = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
                ks.load(in, pw);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, pw);
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            InetAddress host = InetAddress.getByName("www.studentportal.example");
            HttpsServer server = HttpsServer.create(new InetSocketAddress(host, 443), 50);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            server.createContext("/", StubBackend::serve);
            server.setExecutor(Executors.newFixedThreadPool(6, r -> {
                Thread t = new Thread(r, "stub-backend");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        } catch (BindException e) {
            // Another class loader of this JVM already serves the port: go on with that one.
        } catch (Exception e) {
            throw new IllegalStateException("stand-in backend did not start: " + e, e);
        }
        started = true;
    }

    // Reloads the seed: every *.json file of the data folder, their top-level keys merged.
    public static synchronized void reset() {
        File dir = new File(System.getProperty("stub.data", "stubs/backend/data"));
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) throw new IllegalStateException("no seed data in " + dir.getAbsolutePath());
        Arrays.sort(files);
        JSONObject all = new JSONObject();
        try {
            for (File f : files) {
                JSONObject part = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
                for (Iterator<String> it = part.keys(); it.hasNext(); ) {
                    String key = it.next();
                    all.put(key, part.get(key));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("bad seed data: " + e, e);
        }
        synchronized (StubBackend.class) {
            db = all;
        }
    }

    public static JSONObject db() {
        return db;
    }

    private static final AtomicInteger inFlight = new AtomicInteger();
    private static volatile long lastDone;

    public static void route(String path, Handler h) {
        ROUTES.put(path, h);
    }

    public static String imageUrl(String name) {
        return "https://www.coursesite.example/images/" + name + ".png";
    }

    /** True when no request is being served and none has ended for the given milliseconds. */
    public static boolean quietFor(long millis) {
        return inFlight.get() == 0 && System.currentTimeMillis() - lastDone >= millis;
    }

    // Finds the handler for the path (host ignored); images are drawn on the fly.
    private static void serve(HttpExchange he) {
        Exchange x = null;
        inFlight.incrementAndGet();
        try {
            x = new Exchange(he);
            String path = he.getRequestURI().getPath();
            Handler h = ROUTES.get(path);
            if (h != null) {
                h.handle(x);
            } else if (path.startsWith("/images/") && path.endsWith(".png")) {
                x.bytes("image/png", png(path.substring(8, path.length() - 4)));
            } else {
                x.send(404, "text/plain", ("Not found: " + path).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable e) {
            String msg = String.valueOf(e.getMessage() != null ? e.getMessage() : e);
            try {
                byte[] body = msg.getBytes(StandardCharsets.UTF_8);
                if (x != null) {
                    x.send(500, "text/plain", body);
                } else {
                    he.sendResponseHeaders(500, body.length);
                    he.getResponseBody().write(body);
                }
            } catch (Exception ignored) {
                // The client has gone.
            }
        } finally {
            he.close();
            lastDone = System.currentTimeMillis();
            inFlight.decrementAndGet();
        }
    }

    // A small solid-colour picture whose colour comes from its name. The hash is multiplied by an
    // odd constant so that names differing only in their last characters get far-apart hues.
    private static byte[] png(String name) throws Exception {
        BufferedImage img = new BufferedImage(64, 40, BufferedImage.TYPE_INT_RGB);
        float hue = ((name.hashCode() * 0x9E3779B1) >>> 8) / (float) (1 << 24);
        int rgb = Color.HSBtoRGB(hue, 0.65f, 0.7f);
        for (int y = 0; y < 40; y++) {
            for (int x = 0; x < 64; x++) img.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
