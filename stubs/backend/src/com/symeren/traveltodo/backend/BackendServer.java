package com.symeren.traveltodo.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Stand-in for Traveltodo's back end, which can't be had here: the hotel XML web service
 * (proxyws/proxy.php?wsrq=), the flight web service (proxyws/flightproxy.php, wsrq posted), the autocomplete
 * (Ajax.aspx), the hotel data (index.php/SaveData/...), the app back office (index.php/ws/...), vouchers and
 * images; and the online payment gateway (GatewayService), which never takes a payment. One server on 127.0.0.1,
 * HTTP on port 80 and HTTPS on 443, answers for every host name of the app
 * (stubs/hosts maps them here) from the data set in stubs/backend/data; bookings and accounts are kept in memory.
 *
 * Run: java -cp target/test-classes com.symeren.traveltodo.backend.BackendServer [dataDir] [keystore.p12]
 */
public class BackendServer
{
    static final String KEYSTORE_PASSWORD = "traveltodo";

    private final Map<String, Service> services = new HashMap<>();

    /** One part of the back end: answers the requests routed to it. */
    interface Service
    {
        Answer handle(Request request) throws Exception;
    }

    /** A request as the services read it: path, query parameters and, for the web services, the wsrq XML. */
    static class Request
    {
        String host;
        String path;
        Map<String, String> query = new HashMap<>();
        Element wsrq;

        String param(String name)
        {
            String value = query.get(name);
            return value == null ? "" : value;
        }

        /** The path's segments after the given prefix, e.g. "/index.php/SaveData/" gives [function, id]. */
        String[] tail(String prefix)
        {
            return path.substring(path.indexOf(prefix) + prefix.length()).split("/");
        }
    }

    static class Answer
    {
        final int status;
        final String type;
        final byte[] body;
        String location;

        Answer(int status, String type, byte[] body)
        {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Answer xml(String body)
        {
            return new Answer(200, "text/xml; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }

        static Answer json(String body)
        {
            return new Answer(200, "application/json; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }

        static Answer html(String body)
        {
            return new Answer(200, "text/html; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }

        static Answer plain(String body)
        {
            return new Answer(200, "text/plain; charset=utf-8", body.getBytes(StandardCharsets.UTF_8));
        }

        static Answer redirect(String location)
        {
            Answer answer = new Answer(302, "text/plain", new byte[0]);
            answer.location = location;
            return answer;
        }

        static Answer notFound()
        {
            return new Answer(404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        }
    }

    public BackendServer(File dataDir) throws Exception
    {
        Data data = new Data(dataDir);
        HotelDataService hotelData = new HotelDataService(data);
        GatewayService gateway = new GatewayService();
        services.put("proxy", new HotelService(data, hotelData, gateway));
        services.put("member", new MemberService(data));
        services.put("flight", new FlightService(data, gateway));
        services.put("savedata", hotelData);
        services.put("gateway", gateway);
        services.put("ws", new BackOfficeService(data, hotelData, gateway));
    }

    public static void main(String[] args) throws Exception
    {
        File dataDir = new File(args.length > 0 ? args[0] : "stubs/backend/data");
        File keystore = new File(args.length > 1 ? args[1] : "target/backend.p12");
        new BackendServer(dataDir).start(keystore);
        System.out.println("Backend stand-in listening on 127.0.0.1:80 and :443");
    }

    public void start(File keystore) throws Exception
    {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
        http.createContext("/", this::exchange);
        http.setExecutor(Executors.newFixedThreadPool(4));
        http.start();

        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore))
        {
            store.load(in, KEYSTORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, KEYSTORE_PASSWORD.toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 50);
        https.setHttpsConfigurator(new HttpsConfigurator(ssl));
        https.createContext("/", this::exchange);
        https.setExecutor(Executors.newFixedThreadPool(4));
        https.start();
    }

    private void exchange(HttpExchange exchange)
    {
        Answer answer;
        try
        {
            answer = route(read(exchange));
        }
        catch (Exception e)
        {
            e.printStackTrace();
            answer = new Answer(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        try (OutputStream out = exchange.getResponseBody())
        {
            exchange.getResponseHeaders().set("Content-Type", answer.type);
            if (answer.location != null)
            {
                exchange.getResponseHeaders().set("Location", answer.location);
            }
            exchange.sendResponseHeaders(answer.status, answer.body.length == 0 ? -1 : answer.body.length);
            out.write(answer.body);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private static Request read(HttpExchange exchange) throws Exception
    {
        Request request = new Request();
        request.host = String.valueOf(exchange.getRequestHeaders().getFirst("Host")).replaceAll(":\\d+$", "");
        request.path = exchange.getRequestURI().getRawPath();
        String query = exchange.getRequestURI().getRawQuery();
        byte[] body = exchange.getRequestBody().readAllBytes();
        if (body.length > 0 && String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type")).contains("form"))
        {
            query = (query == null ? "" : query + "&") + new String(body, StandardCharsets.UTF_8);
        }
        if (query != null)
        {
            for (String pair : query.split("&"))
            {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                request.query.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        String wsrq = request.query.get("wsrq");
        if (wsrq != null && !wsrq.trim().isEmpty())
        {
            request.wsrq = parse(wsrq.trim().getBytes(StandardCharsets.UTF_8)).getDocumentElement();
        }
        return request;
    }

    private Answer route(Request request) throws Exception
    {
        String path = request.path;
        if (path.endsWith("/proxyws/proxy.php"))
        {
            String root = request.wsrq == null ? "" : request.wsrq.getTagName();
            return services.get(root.startsWith("GetMember") || root.startsWith("CreateMember") ? "member" : "proxy").handle(request);
        }
        if (path.endsWith("/proxyws/flightproxy.php") || path.endsWith("/flight_Voucher.aspx"))
        {
            return services.get("flight").handle(request);
        }
        if (path.endsWith("/Ajax.aspx"))
        {
            return services.get(request.param("m").equals("ftcities") ? "flight" : "savedata").handle(request);
        }
        if (path.contains("/index.php/SaveData/"))
        {
            return services.get("savedata").handle(request);
        }
        if (path.contains("/index.php/ws/get_booking/") || path.contains("/index.php/ws/get_voucher/") || path.contains("/index.php/ws/send_voucher/"))
        {
            return services.get("proxy").handle(request);
        }
        if (path.contains("/index.php/ws/") || path.contains("/index.php/pay/"))
        {
            return services.get("ws").handle(request);
        }
        if (request.host.equals("payment.gateway.example"))
        {
            return services.get("gateway").handle(request);
        }
        if (request.host.equals("hotel-images.example") || path.endsWith(".jpg") || path.endsWith(".png"))
        {
            return Data.image(path);
        }
        return Answer.notFound();
    }

    static Document parse(byte[] xml) throws Exception
    {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml));
    }

    /** Text of the first element of that name below the node, "" where there is none. */
    static String text(Node node, String tag)
    {
        NodeList list = node instanceof Document ? ((Document) node).getElementsByTagName(tag) : ((Element) node).getElementsByTagName(tag);
        return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
    }

    /** Every element of that name below the node. */
    static List<Element> elements(Node node, String tag)
    {
        NodeList list = node instanceof Document ? ((Document) node).getElementsByTagName(tag) : ((Element) node).getElementsByTagName(tag);
        List<Element> result = new ArrayList<>();
        for (int i = 0; i < list.getLength(); i++)
        {
            result.add((Element) list.item(i));
        }
        return result;
    }

    /** Escapes a value for XML text or attributes. */
    static String esc(String value)
    {
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Escapes a value for a JSON string. */
    static String js(String value)
    {
        return "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n") + "\"";
    }
}
