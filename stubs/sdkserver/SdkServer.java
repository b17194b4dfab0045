/*
 * Stand-in for the SDK server (see README): the login check and the Guopan order deposit, served
 * on 127.0.0.1. The check answers status 200 with a new uid and sid, the channel uid taken from
 * the user data and command 0; the deposit answers status 200 with an order id made from
 * sdkOrderId. A test may set another answer for the next request.
 */
package sdkserver;

import com.duowan.supersdk.util.f;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class SdkServer {
    public static final String DEPOSIT_PATH = "/union/guopan/deposit.do";
    /** The parameters of the last request. */
    public static volatile Map<String, String> lastRequest;
    private static HttpServer server;
    private static int nextStatus;
    private static String nextBody;
    private static long nextUid = 1;

    /** Starts the server once and returns its base address. */
    public static synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    answer(exchange);
                }
            });
            server.start();
        }
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** The next request gets this HTTP status and body instead of the normal answer. */
    public static synchronized void answerNext(int httpStatus, String body) {
        nextStatus = httpStatus;
        nextBody = body;
    }

    private static void answer(HttpExchange exchange) throws IOException {
        String query = "POST".equals(exchange.getRequestMethod())
                ? read(exchange.getRequestBody()) : exchange.getRequestURI().getRawQuery();
        Map<String, String> params = new TreeMap<String, String>();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            String[] kv = pair.split("=", 2);
            params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
        }
        lastRequest = params;
        int status = 200;
        String body;
        synchronized (SdkServer.class) {
            body = nextBody;
            if (body != null) {
                status = nextStatus;
                nextBody = null;
            }
        }
        String path = exchange.getRequestURI().getPath();
        Map<String, Object> data = new HashMap<String, Object>();
        if (body == null && path.equals(f.CHECK_PATH)) {
            JsonObject user = JsonParser.parseString(params.get("data")).getAsJsonObject();
            data.put("uid", nextUid());
            data.put("tuid", user.get(user.has("userId") ? "userId" : "guid").getAsString());
            data.put("extend", "");
            data.put("credit", 0);
            data.put("sid", UUID.randomUUID().toString());
            data.put("command", 0);
        } else if (body == null && path.equals(DEPOSIT_PATH)) {
            data.put("tempUnionOrderId", "U" + params.get("sdkOrderId"));
        } else if (body == null) {
            status = 404;
            body = "";
        }
        if (body == null) {
            Map<String, Object> json = new HashMap<String, Object>();
            json.put("status", 200);
            json.put("data", data);
            body = new Gson().toJson(json);
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static synchronized long nextUid() {
        return nextUid++;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toString("UTF-8");
    }
}
