// Stand-in server runtime: a small FastStats receiver on 127.0.0.1 for runs and tests here.
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.jspecify.annotations.NullMarked;

/// Takes metrics (`POST /metrics`) and error (`POST /errors`) submissions that carry
/// `Authorization: Bearer <token>`, prints and keeps their bodies.
@NullMarked
public final class FastStatsReceiver implements AutoCloseable {
    private final HttpServer server;
    private final String token;
    private final List<Submission> received = new ArrayList<>();

    /// @param port the port to listen on, 0 for a free one
    public FastStatsReceiver(final String token, final int port) throws IOException {
        this.token = token;
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public record Submission(String path, String body) {
    }

    private void handle(final HttpExchange exchange) throws IOException {
        try (exchange) {
            var path = exchange.getRequestURI().getPath();
            var body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            var status = !("Bearer " + token).equals(exchange.getRequestHeaders().getFirst("Authorization")) ? 401
                    : !exchange.getRequestMethod().equals("POST") ? 405
                    : !path.equals("/metrics") && !path.equals("/errors") ? 404 : 200;
            System.out.println("[FastStats receiver] " + exchange.getRequestMethod() + " " + path + " -> " + status + ": " + body);
            if (status == 200) synchronized (received) {
                received.add(new Submission(path, body));
                received.notifyAll();
            }
            var answer = (status == 200 ? "{\"status\":\"ok\"}" : "{\"status\":\"error\",\"code\":" + status + "}")
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, answer.length);
            exchange.getResponseBody().write(answer);
        }
    }

    /// @return the base address to put in the FastStats config
    public URI address() {
        return URI.create("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /// @return every accepted submission so far, oldest first
    public List<Submission> received() {
        synchronized (received) {
            return List.copyOf(received);
        }
    }

    /// Waits until `count` bodies were posted to `path` (e.g. `/metrics`) or the timeout passes.
    ///
    /// @return the bodies posted to `path`, fewer than `count` when the timeout passed first
    public List<String> await(final String path, final int count, final Duration timeout) throws InterruptedException {
        var end = System.nanoTime() + timeout.toNanos();
        synchronized (received) {
            while (true) {
                var bodies = received.stream().filter(submission -> submission.path().equals(path)).map(Submission::body).toList();
                var left = end - System.nanoTime();
                if (bodies.size() >= count || left <= 0) return bodies;
                received.wait(Math.max(1, left / 1_000_000));
            }
        }
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /// Runs a receiver until the process ends. Arguments: `token [port]`.
    public static void main(final String[] args) throws IOException {
        var receiver = new FastStatsReceiver(args[0], args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("[FastStats receiver] listening on " + receiver.address());
    }
}
