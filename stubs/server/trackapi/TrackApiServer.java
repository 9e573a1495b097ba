// Stand-in for the track API's server (the Jamendo v3.0 tracks search), which can't be reached
// here: a loopback HTTP server that answers a search with the entries of catalogue/tracks.tsv
// whose name holds the namesearch text, in any case, and serves their covers and audio files.
// Columns: name, duration in seconds, image file, audio file; an empty column leaves its field out.
// By hand: java -cp target/test-classes trackapi.TrackApiServer "<search prefix>"
package trackapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Locale;

public class TrackApiServer {
    static final Path CATALOGUE = Paths.get("stubs/server/catalogue");
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        start(args[0]);
    }

    /** Starts the server, once, at the host, port and path of the search prefix. */
    public static synchronized void start(String prefix) throws IOException {
        if (server != null) {
            return;
        }
        URI uri = URI.create(prefix);
        String base = "http://" + uri.getHost() + ":" + uri.getPort() + "/files/";
        server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext(uri.getPath(), exchange -> search(exchange, base));
        server.createContext("/files/", exchange -> {
            Path file = CATALOGUE.resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName());
            if (Files.isRegularFile(file)) {
                send(exchange, 200, Files.readAllBytes(file));
            } else {
                send(exchange, 404, new byte[0]);
            }
        });
        server.start();
    }

    private static void search(HttpExchange exchange, String base) throws IOException {
        String query = "";
        for (String pair : String.valueOf(exchange.getRequestURI().getRawQuery()).split("&")) {
            if (pair.startsWith("namesearch=")) {
                query = URLDecoder.decode(pair.substring(11), "UTF-8").toLowerCase(Locale.ROOT);
            }
        }
        StringBuilder results = new StringBuilder();
        for (String line : Files.readAllLines(CATALOGUE.resolve("tracks.tsv"), StandardCharsets.UTF_8)) {
            String[] f = line.split("\t", -1);
            if (!f[0].toLowerCase(Locale.ROOT).contains(query)) {
                continue;
            }
            StringBuilder entry = new StringBuilder("\"name\":\"" + f[0].replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
            if (!f[1].isEmpty()) {
                entry.append(",\"duration\":").append(Integer.parseInt(f[1]));
            }
            if (!f[2].isEmpty()) {
                entry.append(",\"image\":\"").append(base).append(f[2]).append('"');
            }
            if (!f[3].isEmpty()) {
                entry.append(",\"audiodownload\":\"").append(base).append(f[3]).append('"');
            }
            results.append(results.length() == 0 ? "" : ",").append('{').append(entry).append('}');
        }
        send(exchange, 200, ("{\"results\":[" + results + "]}").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
