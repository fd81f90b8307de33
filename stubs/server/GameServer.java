// Stand-in for the game's server (a plain stand-in, not compiled into the app). Run it with
// `java stubs/server/GameServer.java` from the project root: it listens on the address of the
// app's server_address setting and answers the app's three calls, start-up config (POST
// api/init), product look-up (GET pa?sn=) and payment verification (POST ux), from
// game.properties beside it.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GameServer {

    static final Properties settings = new Properties();

    public static void main(String[] args) throws IOException {
        settings.load(new FileReader("stubs/server/game.properties", StandardCharsets.UTF_8));
        String strings = new String(Files.readAllBytes(Paths.get("src/main/res/values/strings.xml")), StandardCharsets.UTF_8);
        Matcher setting = Pattern.compile("name=\"server_address\">([^<]+)<").matcher(strings);
        if (!setting.find()) {
            throw new IllegalStateException("no server_address in strings.xml");
        }
        String base = setting.group(1);
        URI address = URI.create(base);
        HttpServer server = HttpServer.create(new InetSocketAddress(address.getHost(), address.getPort()), 0);
        server.createContext("/api/init", exchange -> {
            Map<String, String> form = fields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            if (!"android".equals(form.get("mob"))) {
                send(exchange, "{\"code\":\"400\",\"msg\":\"mob is missing\"}");
                return;
            }
            send(exchange, "{\"code\":\"200\",\"be\":\"" + settings.getProperty("be") + "\",\"tp\":" + settings.getProperty("tp")
                    + ",\"agreement\":\"" + base64(settings.getProperty("page")) + "\",\"xt\":\"" + base64(settings.getProperty("paylinks"))
                    + "\",\"pa\":\"" + base + "pa\",\"ux\":\"" + base + "ux\"}");
        });
        server.createContext("/pa", exchange -> {
            String product = settings.getProperty("product." + fields(exchange.getRequestURI().getRawQuery()).get("sn"));
            String[] p = product == null ? new String[] {"", "", "", "0"} : product.split(",");
            send(exchange, "{\"data\":{\"goodsid\":\"" + p[0] + "\",\"cid\":\"" + p[1] + "\",\"skutype\":\"" + p[2]
                    + "\",\"status\":" + (product == null ? 0 : 1) + ",\"money\":\"" + p[3] + "\"}}");
        });
        server.createContext("/ux", exchange -> {
            Map<String, String> form = fields(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String sn = form.get("sn");
            String token = form.get("gpaytoken");
            if (sn != null && settings.getProperty("product." + sn) != null && token != null && !token.isEmpty()) {
                send(exchange, "{\"code\":0,\"msg\":\"verified\",\"data\":{\"sn\":\"" + sn + "\"}}");
            } else {
                send(exchange, "{\"code\":10,\"msg\":\"unknown sn or empty token\",\"data\":{}}");
            }
        });
        server.start();
        System.out.println("game server on " + base);
    }

    static String base64(String text) {
        return Base64.getEncoder().encodeToString(text.getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, String> fields(String encoded) {
        Map<String, String> fields = new HashMap<>();
        if (encoded != null && !encoded.isEmpty()) {
            for (String pair : encoded.split("&")) {
                String[] kv = pair.split("=", 2);
                fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
        }
        return fields;
    }

    static void send(HttpExchange exchange, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " -> " + json);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
