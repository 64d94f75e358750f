/*
 * Stand-in for the company-settings portal, for tests and tries; it is not part of the program.
 * It keeps the settings file uploaded for each company id in memory and gives it back.
 *
 * Start: java stubs/PortalStub.java <port> <userName> <password>
 * A company's .settings reaches it with tachosafe.url=http://localhost:<port>
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PortalStub {

    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\"");

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args[0]);
        String userName = args[1];
        String password = args[2];
        Map<String, byte[]> saved = new ConcurrentHashMap<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/web/companysettings/save", exchange -> {
            Map<String, byte[]> parts = parts(exchange);
            String json;
            if (!authorized(parts, userName, password)) {
                json = "{\"result\":\"ERROR\",\"error\":\"Wrong user name or password\"}";
            } else if (!parts.containsKey("settings") || !parts.containsKey("companyid")) {
                json = "{\"result\":\"ERROR\",\"error\":\"No settings file or company id\"}";
            } else {
                saved.put(text(parts, "companyid"), parts.get("settings"));
                json = "{\"result\":\"OK\"}";
            }
            send(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/web/companysettings/load", exchange -> {
            Map<String, byte[]> parts = parts(exchange);
            byte[] settings = authorized(parts, userName, password) ? saved.get(text(parts, "companyid")) : null;
            if (settings == null) {
                send(exchange, 404, new byte[0]);
            } else {
                send(exchange, 200, settings);
            }
        });
        server.start();
        System.out.println("Portal stand-in listening on localhost:" + port);
    }

    private static boolean authorized(Map<String, byte[]> parts, String userName, String password) {
        return userName.equals(text(parts, "userName")) && password.equals(text(parts, "password"));
    }

    private static String text(Map<String, byte[]> parts, String name) {
        byte[] value = parts.get(name);
        return value == null ? null : new String(value, StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, byte[] body) throws IOException {
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Splits a multipart/form-data body into its parts, by the name each part gives. */
    private static Map<String, byte[]> parts(HttpExchange exchange) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return parts;
        }
        String boundary = type.substring(type.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        byte[] data = new byte[body.length + 2];
        data[0] = '\r';
        data[1] = '\n';
        System.arraycopy(body, 0, data, 2, body.length);
        int start = indexOf(data, delimiter, 0);
        while (start >= 0 && start + delimiter.length + 2 <= data.length && data[start + delimiter.length] != '-') {
            int headers = start + delimiter.length + 2;
            int content = indexOf(data, blank, headers);
            int next = content < 0 ? -1 : indexOf(data, delimiter, content + blank.length);
            if (next < 0) {
                break;
            }
            Matcher name = NAME.matcher(new String(data, headers, content - headers, StandardCharsets.ISO_8859_1));
            if (name.find()) {
                parts.put(name.group(1), Arrays.copyOfRange(data, content + blank.length, next));
            }
            start = next;
        }
        return parts;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        for (int i = from; i <= data.length - pattern.length; i++) {
            int j = 0;
            while (j < pattern.length && data[i + j] == pattern[j]) {
                j++;
            }
            if (j == pattern.length) {
                return i;
            }
        }
        return -1;
    }
}
