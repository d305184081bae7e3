// Replacement for the app's server (test scope): switches, version checks and files with Range.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StubServer implements HttpHandler {

    private final File dir = new File("stubs/server/files");
    private final HttpServer server;
    public volatile String lastRange;

    public StubServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", this);
        server.start();
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring(1);
        File file = new File(dir, new File(dir, name).isFile() ? name : name + ".json");
        lastRange = exchange.getRequestHeaders().getFirst("Range");
        int from = lastRange == null ? 0 : Integer.parseInt(lastRange.replaceAll("bytes=(\\d+)-.*", "$1"));
        if (name.equals("version")) {
            send(exchange, 200, version(exchange.getRequestURI().getQuery()).getBytes("UTF-8"));
        } else {
            byte[] data = Files.readAllBytes(file.toPath());
            send(exchange, from > 0 ? 206 : 200, Arrays.copyOfRange(data, from, data.length));
        }
    }

    private String version(String query) throws IOException {
        Matcher params = Pattern.compile("version=(-?\\d+)&apkType=([^&]*)").matcher(query);
        params.find();
        Pattern pattern = Pattern.compile(Pattern.quote(params.group(2)) + "-(\\d+)\\.apk");
        int newest = Integer.parseInt(params.group(1));
        String answer = "{}";
        for (File file : dir.listFiles()) {
            Matcher matcher = pattern.matcher(file.getName());
            if (matcher.matches() && Integer.parseInt(matcher.group(1)) > newest) {
                newest = Integer.parseInt(matcher.group(1));
                byte[] data = Files.readAllBytes(file.toPath());
                try {
                    answer = String.format("{\"url\": \"%s\", \"md5\": \"%032x\", \"size\": %d}", file.getName(),
                            new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)), data.length);
                } catch (Exception e) {
                    throw new IOException(e);
                }
            }
        }
        return answer;
    }

    private static void send(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
