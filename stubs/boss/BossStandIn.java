// Stand-in for the BOSS controller (orchestrator :7420, agents :7421) and the crypto bot (:7440): they
// are servers that command other machines and are not rebuilt here. This one listens on 127.0.0.1 on
// the three ports, serves GET /health, /nodality, /api/status and /api/market from the JSON files
// (health.json, nodality.json, status.json, market.json) of the folder given on its command line, and
// answers POST /ask with a reply that names the message it received.
// Run: java stubs/boss/BossStandIn.java stubs/boss/sample
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BossStandIn {
    private static final Pattern MESSAGE = Pattern.compile("\"message\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"");

    public static void main(String[] args) throws IOException {
        Path folder = Path.of(args[0]);
        for (int port : new int[] {7420, 7421, 7440}) {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/", exchange -> answer(exchange, folder));
            server.start();
        }
        System.out.println("stand-in serving " + folder + " on 127.0.0.1:7420, 7421 and 7440");
    }

    private static void answer(HttpExchange exchange, Path folder) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int code = 200;
        String body;
        if (path.equals("/ask")) {
            Matcher m = MESSAGE.matcher(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (m.find()) {
                // The message stays JSON-escaped, so it goes back into a JSON string as it is.
                body = "{\"orchestrator\":\"confirmed\",\"orchestrator_at\":\"" + Instant.now()
                        + "\",\"reply\":\"stand-in received: " + m.group(1) + "\"}";
            } else {
                code = 400;
                body = "no message";
            }
        } else {
            Path file = folder.resolve(path.substring(path.lastIndexOf('/') + 1) + ".json");
            if (Files.isRegularFile(file)) {
                body = Files.readString(file);
            } else {
                code = 404;
                body = "not found";
            }
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        exchange.getResponseBody().write(bytes);
        exchange.close();
    }
}
