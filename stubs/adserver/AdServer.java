// Stand-in for the ad server that the ad SDK talks to (ServerApi, ADIGGAgent); JDK only. It
// checks each request's sign with the app key, answers from adserver.properties beside it, serves
// the files under media/ for the self-built ads and logs what it receives.
//
//   java stubs/adserver/AdServer.java            (from the project's folder)
//
// takes its port (from the URL) and key from src/main/res/values/ad_server.xml, the setting the
// app reads; a test starts it in-process with new AdServer(0, key, new File("stubs/adserver")).
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AdServer {
    private static final Pattern UNIT_ID = Pattern.compile("\"unit_id\"\\s*:\\s*\"?(\\d+)");
    private final HttpServer server;
    private final String key;
    private final File dir;
    private final Properties answers = new Properties();
    /** One line a request received: method, path, "sign ok" or "bad sign", body. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());

    public AdServer(int port, String key, File dir) throws IOException {
        this.key = key;
        this.dir = dir;
        try (FileReader reader = new FileReader(new File(dir, "adserver.properties"))) {
            answers.load(reader);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (path.startsWith("/media/")) {
            File file = new File(dir, path.substring(1));
            log(exchange.getRequestMethod() + " " + path);
            reply(exchange, file.isFile() ? 200 : 404, file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
            return;
        }
        boolean signOk = signOf(exchange).equals(exchange.getRequestHeaders().getFirst("sign"));
        log(exchange.getRequestMethod() + " " + path + (signOk ? " sign ok " : " bad sign ") + body);
        String name = path.substring(path.lastIndexOf('/') + 1);
        Matcher unit = UNIT_ID.matcher(body);
        String data = unit.find() && answers.containsKey(name + "." + unit.group(1))
                ? answers.getProperty(name + "." + unit.group(1)) : answers.getProperty(name);
        String answer;
        if (!signOk) {
            answer = "{\"code\":1001,\"msg\":\"bad sign\"}";
        } else if (data == null) {
            answer = "{\"code\":0}";
        } else {
            String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
            answer = "{\"code\":0,\"request_id\":\"" + UUID.randomUUID() + "\",\"data\":" + data.replace("{base}", base) + "}";
        }
        reply(exchange, 200, answer.getBytes(StandardCharsets.UTF_8));
    }

    /** MD5 of "base=..&nonce=..&timestamp=..&key=<app key>", upper-case hex, as the app signs. */
    private String signOf(HttpExchange exchange) {
        try {
            String text = "base=" + exchange.getRequestHeaders().getFirst("base")
                    + "&nonce=" + exchange.getRequestHeaders().getFirst("nonce")
                    + "&timestamp=" + exchange.getRequestHeaders().getFirst("timestamp")
                    + "&key=" + key;
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void log(String line) {
        received.add(line);
        System.out.println("adserver: " + line);
    }

    private static void reply(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        System.out.println("adserver: listening on port " + fromSettings().getPort());
    }

    /**
     * The stand-in on the port of ad_server_url, checking signs with ad_app_key, as
     * src/main/res/values/ad_server.xml sets them; run from the project's folder.
     */
    public static AdServer fromSettings() throws IOException {
        String settings = new String(Files.readAllBytes(new File("src/main/res/values/ad_server.xml").toPath()), StandardCharsets.UTF_8);
        int port = URI.create(setting(settings, "ad_server_url")).getPort();
        return new AdServer(port, setting(settings, "ad_app_key"), new File("stubs/adserver"));
    }

    private static String setting(String settings, String name) {
        Matcher matcher = Pattern.compile("name=\"" + name + "\"[^>]*>([^<]*)<").matcher(settings);
        if (!matcher.find()) {
            throw new IllegalStateException(name + " is not set in ad_server.xml");
        }
        return matcher.group(1).trim();
    }
}
