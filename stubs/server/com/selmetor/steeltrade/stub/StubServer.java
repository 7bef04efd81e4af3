// Stand-in for the servers the app talks to, which can't be had here: the trade portal's API
// (trade-portal.example and steeltrade-api.example, one shared state), Google Sheets' query
// endpoint (spreadsheets.google.com/tq) and the Apps Script web apps (script.google.com/macros).
// One HTTPS server on 127.0.0.1:443 in the JVM that runs the app; stubs/hosts and the build's key
// and trust stores point the app's unchanged URLs at it. Its data are the files under stubs/data
// (or the folder named by the system property stub.data; the users are read at the start). The plan URLs are a billing stand-in: they answer unpaid
// unless a test's own call to markPaid has recorded a payment for that number.
package com.selmetor.steeltrade.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final Map<String, String[]> users = new HashMap<>();
    private static final Map<String, String> otps = new HashMap<>();
    private static final Set<String> paid = new HashSet<>();
    private static HttpsServer server;

    private StubServer() {
    }

    /** The data folder, read at each request so that a run can bring its own. */
    private static Path data() {
        return Paths.get(System.getProperty("stub.data", "stubs/data"));
    }

    /** Starts the server once; later calls do nothing. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        for (String[] user : readCsv(data().resolve("users.csv"))) {
            users.put(user[0], user);
        }
        char[] pass = System.getProperty("stub.storepass").toCharArray();
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            keys.load(in, pass);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, pass);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
        server.createContext("/", StubServer::handle);
        server.start();
    }

    /** The OTP last texted to this number, or null: it stands in for reading the text message. */
    public static synchronized String lastOtp(String mobile) {
        return otps.get(mobile);
    }

    /** Records a payment for this number; only a test calls this. The next plan request uses it. */
    public static synchronized void markPaid(String mobile) {
        paid.add(mobile);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        String body;
        String type = "application/json";
        try {
            if (path.startsWith("/tq")) {
                body = sheet(query.get("key"));
                type = "text/javascript";
            } else if (path.startsWith("/macros/s/")) {
                body = history(path.split("/")[3], query.get("keyvalue"));
            } else {
                String name = path.substring(path.lastIndexOf('/') + 1);
                Map<String, String> params = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                body = portal(name, params.getOrDefault("mobile", ""), params.getOrDefault("otp", ""));
            }
        } catch (IOException | RuntimeException e) {
            body = null;
        }
        byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=UTF-8");
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static synchronized String portal(String name, String mobile, String otp) throws IOException {
        String[] user = users.get(mobile);
        switch (name) {
            case "checkupdate.php": {
                Properties portal = new Properties();
                try (InputStream in = Files.newInputStream(data().resolve("portal.properties"))) {
                    portal.load(in);
                }
                return "{\"current\":" + quote(portal.getProperty("current")) + "}";
            }
            case "login.php":
                if (user == null) {
                    return "{\"error\":\"This number is not registered\"}";
                }
                String code = String.format("%04d", RANDOM.nextInt(10000));
                otps.put(mobile, code);
                // The code is printed to standard output rather than sent as a text message, so a
                // test can only learn it through lastOtp or the console.
                System.out.println("SMS to " + mobile + ": your SteelTrade OTP is " + code);
                return "{\"error\":\"success\"}";
            case "confirm.php":
                return "{\"error\":" + quote(otp.equals(otps.get(mobile)) ? "success" : "Wrong OTP") + "}";
            case "getdetails.php":
                String[] u = user != null ? user : new String[] {"", "", "", "", ""};
                return "{\"error\":" + quote(user != null ? "success" : "Unknown number") + ",\"name\":" + quote(u[1])
                        + ",\"address\":" + quote(u[2]) + ",\"email\":" + quote(u[3]) + ",\"validity\":" + quote(u[4]) + "}";
            case "monthsub.php":
            case "halfyearsub.php":
            case "yearlysub.php":
                if (user == null) {
                    return "{\"error\":\"Unknown number\",\"ErrorMessage\":\"Unknown number\"}";
                }
                if (!paid.remove(mobile)) {
                    return "{\"error\":\"unpaid\",\"ErrorMessage\":\"Payment not received; your subscription is unchanged\"}";
                }
                int months = name.startsWith("month") ? 1 : name.startsWith("half") ? 6 : 12;
                LocalDate from = LocalDate.parse(user[4]);
                if (from.isBefore(LocalDate.now())) {
                    from = LocalDate.now();
                }
                user[4] = from.plusMonths(months).toString();
                return "{\"error\":\"success\",\"ErrorMessage\":" + quote("Subscription active till " + user[4]) + "}";
            default:
                return null;
        }
    }

    /** A sheet in the query endpoint's wire form; each CSV line is a row, each cell has v and f. */
    private static String sheet(String key) throws IOException {
        Path file = data().resolve("sheets").resolve(key + ".csv");
        String head = "google.visualization.Query.setResponse({\"version\":\"0.6\",\"reqId\":\"0\",";
        if (key == null || key.contains("/") || !Files.exists(file)) {
            return head + "\"status\":\"error\",\"errors\":[{\"reason\":\"invalid_query\",\"message\":\"No sheet " + key + "\"}]});";
        }
        List<String[]> rows = readCsv(file);
        StringBuilder json = new StringBuilder(head).append("\"status\":\"ok\",\"table\":{\"cols\":[");
        int width = rows.isEmpty() ? 0 : rows.get(0).length;
        for (int i = 0; i < width; i++) {
            // Every column is declared as type "string" with an empty label, whereas the live
            // Sheets query endpoint gives each column a type from its data, such as number.
            // Numeric cells still carry an unquoted v, so a client that trusts the column type
            // sees a string column holding numbers.
            json.append(i == 0 ? "" : ",").append("{\"id\":\"").append((char) ('A' + i)).append("\",\"label\":\"\",\"type\":\"string\"}");
        }
        json.append("],\"rows\":[");
        for (int r = 0; r < rows.size(); r++) {
            json.append(r == 0 ? "" : ",").append("{\"c\":[");
            String[] cells = rows.get(r);
            for (int c = 0; c < cells.length; c++) {
                String text = cells[c];
                String v = text.matches("-?\\d+(\\.\\d+)?") ? text : quote(text);
                json.append(c == 0 ? "" : ",").append("{\"v\":").append(v).append(",\"f\":").append(quote(text)).append("}");
            }
            json.append("]}");
        }
        return json.append("]}});").toString();
    }

    /** The history a script returns for one sheet row, its header row first. */
    private static String history(String id, String keyvalue) throws IOException {
        Path file = data().resolve("scripts").resolve(id).resolve(keyvalue + ".csv");
        StringBuilder json = new StringBuilder("{\"user\":[");
        if (!id.contains("..") && keyvalue != null && keyvalue.matches("\\d+") && Files.exists(file)) {
            List<String[]> rows = readCsv(file);
            for (int i = 0; i < rows.size(); i++) {
                json.append(i == 0 ? "" : ",").append("{\"date\":").append(quote(rows.get(i)[0]))
                        .append(",\"value\":").append(quote(rows.get(i)[1])).append("}");
            }
        }
        return json.append("]}").toString();
    }

    private static Map<String, String> form(String encoded) {
        Map<String, String> params = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                String name = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** Lines of comma-separated cells; a cell in double quotes may hold commas and "" for a quote. */
    private static List<String[]> readCsv(Path file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.isEmpty()) {
                continue;
            }
            List<String> cells = new ArrayList<>();
            StringBuilder cell = new StringBuilder();
            boolean quoted = false;
            for (int i = 0; i < line.length(); i++) {
                char ch = line.charAt(i);
                if (ch == '"' && quoted && i + 1 < line.length() && line.charAt(i + 1) == '"') {
                    cell.append('"');
                    i++;
                } else if (ch == '"') {
                    quoted = !quoted;
                } else if (ch == ',' && !quoted) {
                    cells.add(cell.toString());
                    cell.setLength(0);
                } else {
                    cell.append(ch);
                }
            }
            cells.add(cell.toString());
            rows.add(cells.toArray(new String[0]));
        }
        return rows;
    }

    private static String quote(String text) {
        StringBuilder out = new StringBuilder("\"");
        for (char ch : text.toCharArray()) {
            if (ch == '"' || ch == '\\') {
                out.append('\\').append(ch);
            } else if (ch < 0x20) {
                out.append(String.format("\\u%04x", (int) ch));
            } else {
                out.append(ch);
            }
        }
        return out.append('"').toString();
    }
}
