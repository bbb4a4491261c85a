// Server stand-in for the app's SOAP web service: one POST endpoint on loopback, files under /Files/ (uploads and the seed's documents).
package soapstub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

/**
 * Start with {@link #start()} (a free loopback port); it points the app's settings
 * (System properties cep.webServerURL and cep.serverImagePath, read by the AppConfig stand-in) at
 * itself and seeds the data. {@link #reseed()} restores the seed, {@link #store()} gives the data.
 * main(port) serves until killed.
 */
public class SoapStub
{
    private static final byte[] PLACEHOLDER_PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAgAAAAICAIAAABLbSncAAAAEUlEQVR42mPYcOQeVsQwtCQA+p+UgVZvUIwAAAAASUVORK5CYII=");

    private final Store store = new Store();
    private final Methods methods = new Handlers(store);
    private static final Pattern ELEMENT = Pattern.compile(
            "<(?:[\\w.-]+:)?([\\w.-]+)(?:\\s[^>]*?)?(?:/>|>(.*?)</(?:[\\w.-]+:)?\\1\\s*>)", Pattern.DOTALL);

    private HttpServer server;
    private String base;

    public static void main(String[] args) throws Exception
    {
        SoapStub stub = new SoapStub().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("SOAP server stand-in: " + stub.webServerURL() + "  files: " + stub.imagePath());
    }

    public SoapStub start() throws IOException
    {
        return start(0);
    }

    public synchronized SoapStub start(int port) throws IOException
    {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(Executors.newCachedThreadPool(r ->
        {
            Thread t = new Thread(r, "soapstub");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty("cep.webServerURL", webServerURL());
        System.setProperty("cep.serverImagePath", imagePath());
        reseed();
        return this;
    }

    public synchronized void stop()
    {
        if (server != null)
            server.stop(0);
        server = null;
    }

    /** Restores the seed data; sessions and uploaded files are dropped. */
    public void reseed()
    {
        store.load(SoapStub.class.getResourceAsStream("/soapstub/data.json"), imagePath());
    }

    public Store store()
    {
        return store;
    }

    public int port()
    {
        return server.getAddress().getPort();
    }

    public String webServerURL()
    {
        return base + "/CEPService.asmx";
    }

    public String imagePath()
    {
        return base + "/Files/";
    }

    private void handle(HttpExchange ex) throws IOException
    {
        try
        {
            byte[] body = readAll(ex.getRequestBody());
            if ("GET".equals(ex.getRequestMethod()))
                serveFile(ex);
            else
                answer(ex, body);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
        finally
        {
            ex.close();
        }
    }

    private void serveFile(HttpExchange ex) throws IOException
    {
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        byte[] data;
        synchronized (store)
        {
            data = store.files.get(name);
        }
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "";
        boolean image = ext.matches("png|jpg|jpeg|gif|webp|bmp");
        // The seed's documents ship in stubs/server-data/soapstub/files.
        if (data == null)
            try (InputStream in = SoapStub.class.getResourceAsStream("/soapstub/files/" + name))
            {
                data = in == null ? null : readAll(in);
            }
        if (data == null && image)
            data = PLACEHOLDER_PNG;
        if (data == null)
        {
            send(ex, 404, "text/plain", new byte[0]);
            return;
        }
        send(ex, 200, image ? "image/" + ext.replace("jpg", "jpeg") : "application/octet-stream", data);
    }

    private void answer(HttpExchange ex, byte[] body) throws IOException
    {
        String xml = new String(body, StandardCharsets.UTF_8);
        String action = ex.getRequestHeaders().getFirst("SOAPAction");
        String method = action == null ? "" : action.replace("\"", "").substring(action.replace("\"", "").lastIndexOf('/') + 1).trim();
        // Elements are found with regular expressions rather than an XML parser, so CDATA
        // sections, XML comments, entity declarations and a child nested inside an element of the
        // same local name are not read as a SOAP server parsing the envelope would read them;
        // namespace prefixes are simply dropped.
        Matcher call = ELEMENT.matcher(String.valueOf(inner(xml, "Body")));
        boolean found = call.find();
        if (method.isEmpty() && found)
            method = call.group(1);
        String header = inner(String.valueOf(inner(xml, "Header")), "AccessTokenSoapHeader");
        Methods.Reply reply = methods.invoke(method, children(found ? call.group(2) : null), children(header));
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\" "
                + "xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\">");
        if (reply.header != null)
        {
            out.append("<soap:Header><AccessTokenSoapHeader xmlns=\"http://tempuri.org/\">");
            for (Map.Entry<String, String> e : reply.header.entrySet())
                out.append('<').append(e.getKey()).append('>').append(escape(e.getValue())).append("</").append(e.getKey()).append('>');
            out.append("</AccessTokenSoapHeader></soap:Header>");
        }
        out.append("<soap:Body><").append(method).append("Response xmlns=\"http://tempuri.org/\"><").append(method).append("Result>")
                .append(reply.plain != null ? escape(reply.plain) : Methods.encrypt(reply.json()))
                .append("</").append(method).append("Result></").append(method).append("Response></soap:Body></soap:Envelope>");
        send(ex, 200, "text/xml; charset=utf-8", out.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The content of the first element with that local name, or null. */
    private static String inner(String xml, String localName)
    {
        Matcher m = Pattern.compile("<(?:[\\w.-]+:)?" + localName + "(?:\\s[^>]*)?>(.*?)</(?:[\\w.-]+:)?" + localName + "\\s*>",
                Pattern.DOTALL | Pattern.CASE_INSENSITIVE).matcher(xml);
        return m.find() ? m.group(1) : null;
    }

    /** Child elements by local name (case-insensitive) with their unescaped text. */
    private static Map<String, String> children(String xml)
    {
        Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (xml != null)
            for (Matcher m = ELEMENT.matcher(xml); m.find(); )
                map.put(m.group(1), unescape(m.group(2) == null ? "" : m.group(2)));
        return map;
    }

    private static String unescape(String s)
    {
        Matcher m = Pattern.compile("&#(x?)([0-9A-Fa-f]+);").matcher(s);
        StringBuffer b = new StringBuffer();
        while (m.find())
            m.appendReplacement(b, Matcher.quoteReplacement(new String(Character.toChars(Integer.parseInt(m.group(2), m.group(1).isEmpty() ? 10 : 16)))));
        m.appendTail(b);
        return b.toString().replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'").replace("&amp;", "&");
    }

    private static String escape(String s)
    {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static byte[] readAll(InputStream in) throws IOException
    {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; )
            out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data) throws IOException
    {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, data.length == 0 ? -1 : data.length);
        if (data.length > 0)
            try (OutputStream out = ex.getResponseBody())
            {
                out.write(data);
            }
    }
}
