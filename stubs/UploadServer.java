/*
 * Stand-in for the screening and upload servers, which cannot be had here: a small HTTP server on
 * 127.0.0.1 that answers GET /exeres3.php?<record> with 200 and appends each record it receives,
 * as "<Host> <query string>", a line to the file named on its command line.
 *
 * Start: java stubs/UploadServer.java <port> <records file>   (the app's URLs name port 80)
 */
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

public class UploadServer {

    public static void main(String[] args) throws IOException {
        Path records = Path.of(args[1]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), Integer.parseInt(args[0])), 0);
        server.createContext("/exeres3.php", exchange -> {
            String record = exchange.getRequestHeaders().getFirst("Host") + " " + exchange.getRequestURI().getRawQuery() + "\n";
            synchronized (records) {
                Files.writeString(records, record, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
            }
            byte[] body = "OK".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.out.println("UploadServer on 127.0.0.1:" + args[0] + ", records in " + records);
    }
}
