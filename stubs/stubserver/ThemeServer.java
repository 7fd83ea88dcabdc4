/*
 * Stand-in for the theme catalog server (http://catalog.example:8080), which is not rebuilt.
 * It answers the app's Retrofit calls (module/theme/model/http/LoadTheme) from a folder of theme
 * packages that it reads on every request: <data>/themes/<package>/ and <data>/icons/<package>/,
 * each an unpacked theme package (values/strings.xml, values/colors.xml, drawable-hdpi/*.jj,
 * version.info) plus a catalog.properties with the catalog fields (id, weight, sort, author, ...).
 * Lists and searches are built from those folders, package files are zipped on request.
 *
 * Start: java -cp <classes> stubserver.ThemeServer [dataDir] [port]  (defaults: stubs/theme-server, 8080),
 * with catalog.example pointed at 127.0.0.1 (e.g. -Djdk.net.hosts.file=stubs/hosts in the app's JVM).
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ThemeServer {
    private static final int PAGE_SIZE = 10;
    private static final Pattern APP_NAME = Pattern.compile("<string\\s+name=\"app_name\"\\s*>([^<]*)</string>");

    private final File dataDir;
    private final HttpServer server;

    public ThemeServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/data/zip/page/querylanguagethemes", this::themes);
        server.createContext("/data/zip/page/querylanguageicons", this::icons);
        server.createContext("/files/", this::files);
    }

    public ThemeServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        File data = new File(args.length > 0 ? args[0] : "stubs/theme-server");
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        new ThemeServer(data, port).start();
        System.out.println("theme server on 127.0.0.1:" + port + " serving " + data.getAbsolutePath());
    }

    // GET /data/zip/page/querylanguagethemes?sort=<tab>|text=<query>&begin=<weight or -1>
    private void themes(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        String text = query.get("text");
        int sort = parseInt(query.get("sort"), -1);
        List<Properties> items = new ArrayList<>();
        for (Properties theme : read("themes", parseInt(query.get("begin"), -1))) {
            boolean match = text != null
                    ? theme.getProperty("name").toLowerCase(Locale.US).contains(text.toLowerCase(Locale.US))
                    || theme.getProperty("package_name").contains(text)
                    : sort == -1 || Arrays.asList(theme.getProperty("sort", "").split(",")).contains(String.valueOf(sort));
            if (match && items.size() < PAGE_SIZE) {
                items.add(theme);
            }
        }
        JsonArray subjects = new JsonArray();
        for (Properties theme : items) {
            JsonObject o = new JsonObject();
            o.addProperty("id", parseInt(theme.getProperty("id"), 0));
            o.addProperty("package_name", theme.getProperty("package_name"));
            o.addProperty("name", theme.getProperty("name"));
            o.addProperty("content", theme.getProperty("content", ""));
            o.addProperty("version_code", parseInt(theme.getProperty("version_code"), 8));
            o.addProperty("weight", parseInt(theme.getProperty("weight"), 0));
            o.addProperty("star", parseInt(theme.getProperty("star"), 0));
            o.addProperty("coin", 0);
            o.addProperty("discount", 0);
            o.addProperty("flag", 0);
            o.addProperty("cover_url", theme.getProperty("env", "default"));
            o.addProperty("download", theme.getProperty("download", "0"));
            o.addProperty("author", theme.getProperty("author", ""));
            o.addProperty("auhome", theme.getProperty("auhome", ""));
            subjects.add(o);
        }
        reply(exchange, subjects);
    }

    // GET /data/zip/page/querylanguageicons?sort&begin=<weight or -1>&limit=<n>
    private void icons(HttpExchange exchange) throws IOException {
        Map<String, String> query = query(exchange);
        int limit = parseInt(query.get("limit"), PAGE_SIZE);
        JsonArray subjects = new JsonArray();
        for (Properties style : read("icons", parseInt(query.get("begin"), -1))) {
            if (subjects.size() >= limit) {
                break;
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", parseInt(style.getProperty("id"), 0));
            o.addProperty("package_name", style.getProperty("package_name"));
            o.addProperty("version_code", parseInt(style.getProperty("version_code"), 8));
            o.addProperty("weight", parseInt(style.getProperty("weight"), 0));
            subjects.add(o);
        }
        reply(exchange, subjects);
    }

    private void reply(HttpExchange exchange, JsonArray subjects) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        JsonObject body = new JsonObject();
        body.add("subjects", subjects);
        body.addProperty("baseurl", "http://" + host + "/files/");
        body.addProperty("offihome", "http://" + host + "/");
        send(exchange, 200, "application/json", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The packages of one folder with weight below begin (all for -1), highest weight first. The
     * name and version come from the package's own strings.xml and version.info.
     */
    private List<Properties> read(String kind, int begin) throws IOException {
        List<Properties> result = new ArrayList<>();
        File[] dirs = new File(dataDir, kind).listFiles(File::isDirectory);
        if (dirs == null) {
            return result;
        }
        for (File dir : dirs) {
            Properties p = new Properties();
            File catalog = new File(dir, "catalog.properties");
            if (catalog.exists()) {
                try (InputStream in = new FileInputStream(catalog)) {
                    p.load(in);
                }
            }
            p.setProperty("package_name", dir.getName());
            File strings = new File(dir, "values/strings.xml");
            Matcher m = APP_NAME.matcher(strings.exists() ? new String(Files.readAllBytes(strings.toPath()), StandardCharsets.UTF_8) : "");
            p.setProperty("name", m.find() ? m.group(1) : dir.getName());
            File version = new File(dir, "version.info");
            if (version.exists()) {
                p.setProperty("version_code", new String(Files.readAllBytes(version.toPath()), StandardCharsets.UTF_8).trim());
            }
            if (begin == -1 || parseInt(p.getProperty("weight"), 0) < begin) {
                result.add(p);
            }
        }
        result.sort((a, b) -> parseInt(b.getProperty("weight"), 0) - parseInt(a.getProperty("weight"), 0));
        return result;
    }

    /**
     * /files/zip/<pkg>.zip and /files/zip1/<pkg>.zip: the package folder zipped; the images
     * panel/, cover/<env>/, search/<env>/, icon/, icon1/ and angle/ come from the package's
     * drawable-hdpi files.
     */
    private void files(HttpExchange exchange) throws IOException {
        String[] parts = exchange.getRequestURI().getPath().substring("/files/".length()).split("/");
        String kind = parts[0];
        String file = parts[parts.length - 1];
        String pkg = file.substring(0, file.lastIndexOf('.'));
        File dir = new File(dataDir, (kind.equals("zip1") || kind.equals("icon1") ? "icons/" : "themes/") + pkg);
        byte[] body = null;
        if (dir.isDirectory()) {
            switch (kind) {
                case "zip":
                case "zip1":
                    body = zip(dir);
                    break;
                case "panel":
                case "cover":
                    body = image(dir, "bg_touch");
                    break;
                case "search":
                    body = image(dir, "search_panel");
                    break;
                case "icon":
                case "icon1":
                    body = image(dir, "ic_launcher");
                    break;
                default:
                    break;
            }
        }
        if (body == null) {
            send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            send(exchange, 200, kind.startsWith("zip") ? "application/zip" : "image/png", body);
        }
    }

    private static byte[] image(File dir, String name) throws IOException {
        for (String ext : new String[]{".jj", ".png"}) {
            File f = new File(dir, "drawable-hdpi/" + name + ext);
            if (f.exists()) {
                return Files.readAllBytes(f.toPath());
            }
        }
        return null;
    }

    private static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            addToZip(out, dir, "");
        }
        return bytes.toByteArray();
    }

    private static void addToZip(ZipOutputStream out, File dir, String prefix) throws IOException {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File f : files) {
            if (f.isDirectory()) {
                addToZip(out, f, prefix + f.getName() + "/");
            } else if (!f.getName().equals("catalog.properties")) {
                out.putNextEntry(new ZipEntry(prefix + f.getName()));
                out.write(Files.readAllBytes(f.toPath()));
                out.closeEntry();
            }
        }
    }

    static Map<String, String> query(HttpExchange exchange) throws UnsupportedEncodingException {
        Map<String, String> result = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i > 0) {
                    result.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
                }
            }
        }
        return result;
    }

    static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static int parseInt(String value, int def) {
        try {
            return value == null ? def : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }
}
