// Stand-in for the transport company's servers, which can't be had here: one HTTPS server on
// 127.0.0.1:443 that answers for their host names (pointed at this machine by stubs/hosts and
// trusted through stubs/server.p12), computing each answer from the tables in stubs/server/data.
// Alone: mvn -q test-compile exec:java -Dexec.mainClass=stubs.TransitServer -Dexec.classpathScope=test
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class TransitServer {

    private static final Path STUBS = Paths.get(System.getProperty("stubs.dir", "stubs"));
    private static final Path DATA = STUBS.resolve("server/data");
    private static HttpsServer server;

    /** The setting of the service notice: while it is on, the flag answers "no". */
    public static volatile boolean avvisoAttivo;
    /** The news rows (id, date, title, text, pdf), from news.txt. */
    public static final List<String[]> news = new ArrayList<>();

    private TransitServer() {
    }

    public static void main(String[] args) throws Exception {
        start();
        System.out.println("Stand-in servers on https://127.0.0.1:443");
    }

    /** Starts the server once and (re)loads the news. */
    public static synchronized void start() throws Exception {
        news.clear();
        news.addAll(tabella("news.txt", "\\|"));
        avvisoAttivo = false;
        if (server != null) {
            return;
        }
        KeyStore keys = KeyStore.getInstance("PKCS12");
        char[] password = "stubpass".toCharArray();
        try (FileInputStream in = new FileInputStream(STUBS.resolve("server.p12").toFile())) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", TransitServer::rispondi);
        server.start();
    }

    /** Stops the server, as when the company's servers are down. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private static void rispondi(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host").replaceAll(":\\d+$", "");
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String body = null, type = "text/html; charset=utf-8";
        if (host.equals("transitinfo.example") && path.equals("/avviso/flag.php")) {
            body = avvisoAttivo ? "no" : "si";
        } else if (host.equals("transitinfo.example") && path.equals("/prem/json_fermate.php")) {
            body = fermate();
            type = "application/json";
        } else if (host.equals("transit-timetable.example") && path.equals("/prem/json_dettaglio.php")) {
            body = dettaglio(query.get("trip_id"));
            type = "application/json";
        } else if (host.equals("arst.belretix.it") && path.equals("/index.html")) {
            body = elencoNews();
        } else if (host.equals("www.arst.belretix.it") && path.contains("dettaglioNews")) {
            body = articolo(query.get("id"));
        }
        byte[] bytes = (body == null ? "Not found" : body).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The stop data in the app's format: per network, its stops. */
    private static String fermate() throws IOException {
        Map<String, StringBuilder> reti = new java.util.LinkedHashMap<>();
        for (String[] s : tabella("stops.txt", ",")) {
            StringBuilder rete = reti.computeIfAbsent(s[4], k -> new StringBuilder());
            rete.append(rete.length() == 0 ? "" : ",").append(String.format(Locale.ROOT,
                    "{\"id\":\"%s\",\"name\":%s,\"lat\":%s,\"lon\":%s}", s[0], json(s[1]), s[2], s[3]));
        }
        StringBuilder out = new StringBuilder("{");
        reti.forEach((rete, fermate) -> out.append(out.length() == 1 ? "" : ",").append(json(rete)).append(":[").append(fermate).append("]"));
        return out.append("}").toString();
    }

    /** Every stop of a trip in order, joined from stop_times, stops, trips and routes. */
    private static String dettaglio(String tripId) throws IOException {
        Map<String, String[]> stops = indice(tabella("stops.txt", ","));
        Map<String, String[]> trips = indice(tabella("trips.txt", ","));
        Map<String, String[]> routes = indice(tabella("routes.txt", ","));
        List<String[]> times = new ArrayList<>();
        for (String[] t : tabella("stop_times.txt", ",")) {
            if (t[0].equals(tripId)) {
                times.add(t);
            }
        }
        times.sort((a, b) -> Integer.parseInt(a[3]) - Integer.parseInt(b[3]));
        StringBuilder out = new StringBuilder("{\"dati\":[");
        for (String[] t : times) {
            String[] stop = stops.get(t[2]);
            String[] route = routes.get(trips.get(tripId)[1]);
            out.append(out.charAt(out.length() - 1) == '[' ? "" : ",").append(String.format(
                    "{\"stop_lat\":\"%s\",\"stop_lon\":\"%s\",\"arrival_time\":\"%s\",\"stop_name\":%s,"
                            + "\"route_short_name\":\"%s\",\"route_color\":\"%s\",\"route_text_color\":\"%s\",\"stop_id\":\"%s\"}",
                    stop[2], stop[3], t[1], json(stop[1]), route[1], route[2], route[3], stop[0]));
        }
        return out.append("]}").toString();
    }

    /** The news list: one entry per news item, the newest first as in news.txt. */
    private static String elencoNews() {
        StringBuilder out = new StringBuilder("<html><body><div class=\"mt15\">");
        for (String[] n : news) {
            out.append("<p>").append(n[1]).append(" <a href=\"/dettaglioNews.html?id=").append(n[0]).append("\">")
                    .append(n[2]).append("</a>");
            if (n.length > 4 && !n[4].isEmpty()) {
                out.append(" <a href=\"").append(n[4]).append("\">Allegato</a>");
            }
            out.append("</p>");
        }
        return out.append("</div></body></html>").toString();
    }

    private static String articolo(String id) {
        for (String[] n : news) {
            if (n[0].equals(id)) {
                return "<html><body><div id=\"centro\"><h1>" + n[2] + "</h1><p>" + n[1] + "</p><p>" + n[3]
                        + "</p><div class=\"internalLink\"><a href=\"/index.html\">Archivio News</a></div></div></body></html>";
            }
        }
        return null;
    }

    private static List<String[]> tabella(String file, String separatore) throws IOException {
        List<String[]> righe = new ArrayList<>();
        List<String> linee = Files.readAllLines(DATA.resolve(file), StandardCharsets.UTF_8);
        for (String linea : linee.subList(1, linee.size())) {
            if (!linea.isEmpty()) {
                righe.add(linea.split(separatore, -1));
            }
        }
        return righe;
    }

    private static Map<String, String[]> indice(List<String[]> righe) {
        Map<String, String[]> indice = new HashMap<>();
        for (String[] r : righe) {
            indice.put(r[0], r);
        }
        return indice;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> valori = new HashMap<>();
        if (raw != null) {
            for (String coppia : raw.split("&")) {
                String[] kv = coppia.split("=", 2);
                valori.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return valori;
    }

    private static String json(String testo) {
        return "\"" + testo.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
