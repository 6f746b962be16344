// Stand-in for the maker's apps server, which can't be had here: answers the app's update check
// (POST /apps/getifupdateapps.php) from a table of app names and update links.
// Run: java stubs/appsserver/AppsServer.java PORT APPNAME=LINK ...
package appsserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class AppsServer {
    public static HttpServer start(int port, Map<String, String> links) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/apps/getifupdateapps.php", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String link = null;
            for (String pair : body.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2 && kv[0].equals("appname")) {
                    link = links.get(URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
            }
            String reply = link == null ? "{\"success\":0,\"message\":\"no update for this app\"}"
                    : "{\"success\":1,\"newlink\":\"" + link.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}";
            System.out.println(body + " -> " + reply);
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        Map<String, String> links = new HashMap<>();
        for (int i = 1; i < args.length; i++) {
            String[] kv = args[i].split("=", 2);
            links.put(kv[0], kv[1]);
        }
        start(Integer.parseInt(args[0]), links);
    }
}
