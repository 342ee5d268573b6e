// Replaces, for local runs and tests, the sites the app scrapes (updates.example, episode-list.example, m.chia-anime.tv,
// www2.animotime.tv, nanime.org, topddl.net, uploads.example, www.animerush.tv): each page is rendered from one catalogue
// file (stubs/catalogue.txt), anything else is 404. HTTP on 127.0.0.1:80, HTTPS on 127.0.0.1:443; stubs/hosts points the hosts here.
// Images: stubs/thumb.png (episode thumbnails) and stubs/cover.png (show covers), placeholders of one solid colour each.
// stubs/sites.p12 was made once with: keytool -genkeypair -alias sites -keyalg RSA -keysize 2048 -validity 36500 -dname CN=sites -ext SAN=dns:updates.example,dns:www2.animotime.tv -storetype PKCS12 -keystore stubs/sites.p12 -storepass changeit
package sites;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class Sites {
    static final String CHIA = "http://m.chia-anime.tv", RUSH = "http://www.animerush.tv", NANIME = "http://nanime.org",
            MOTI = "https://www2.animotime.tv", THUMB = "/thumb.png", COVER = "/cover.png";
    static final Map<String, String> settings = new HashMap<>(), pages = new HashMap<>();
    static final List<Show> shows = new ArrayList<>();
    static Path catalogue, stubs;
    static long stamp;

    static final class Show {
        final Map<String, String> k = new HashMap<>();
        String title() { return k.get("show"); }
        String ep(int n) { return title().toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]+", "-") + "-episode-" + n; }
        String name(int n) { return title() + " Episode " + n; }
        String id(int n) { return String.format("%08x", ep(n).hashCode()); } // video/embed ids: hex, never '-'
        List<Integer> eps() { // newest first
            String[] r = k.get("episodes").split("-");
            List<Integer> l = new ArrayList<>();
            for (int n = Integer.parseInt(r[1].trim()); n >= Integer.parseInt(r[0].trim()); n--) l.add(n);
            return l;
        }
        String[][] links(int n) { // page url, quality, size, host
            return new String[][] {{"http://topddl.net/" + ep(n) + "-720p.mp4", "720P", "150 MB", "topddl.net"},
                    {"http://uploads.example/" + ep(n) + "-480p.mkv", "480P", "90 MB", "uploads.example"},
                    {"https://vidoza.net/" + id(n) + ".html", "360P", "60 MB", "vidoza.net"}};
        }
    }

    /** Starts the sites once per JVM, serving the pages of the given catalogue, read again whenever it changes;
     *  the HTTPS key store is the JVM's trust store (stubs/sites.p12). */
    public static void start(String catalogue) throws Exception {
        synchronized (System.class) { // JVM-wide, also across Robolectric's sandbox class loaders
            if (System.getProperty("sites.catalogue") != null) return;
            Path file = Paths.get(catalogue).toAbsolutePath();
            load(file);
            Path store = Paths.get(System.getProperty("javax.net.ssl.trustStore", "stubs/sites.p12")).toAbsolutePath();
            stubs = store.getParent(); // the images lie beside the key store
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store.toFile())) { ks.load(in, "changeit".toCharArray()); }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(ks, "changeit".toCharArray());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(kmf.getKeyManagers(), null, null);
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(ssl));
            for (HttpServer s : new HttpServer[] {HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0), https}) {
                s.createContext("/", Sites::handle);
                s.setExecutor(Executors.newCachedThreadPool());
                s.start();
            }
            System.setProperty("sites.catalogue", file.toString());
        }
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? args[0] : "stubs/catalogue.txt");
        System.out.println("Sites: serving " + System.getProperty("sites.catalogue") + " on 127.0.0.1:80 and 127.0.0.1:443");
    }

    static void load(Path file) throws IOException {
        catalogue = file;
        stamp = Files.getLastModifiedTime(file).toMillis();
        settings.clear();
        pages.clear();
        shows.clear();
        Show cur = null;
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] kv = line.split("\\s+", 2);
            if (kv[0].equals("show")) shows.add(cur = new Show());
            (cur == null ? settings : cur.k).put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        put("https://updates.example/p/upgrade.html", div("boruto1", esc(settings.getOrDefault("boruto1", "")))
                + div("iklanboruto", esc(settings.getOrDefault("iklanboruto", ""))));
        StringBuilder list = new StringBuilder();
        DateTimeFormatter date = DateTimeFormatter.ofPattern("MMM. d, yyyy", Locale.US);
        for (Show s : shows) {
            List<Integer> eps = s.eps();
            String t = esc(s.title()), blog = s.k.get("blog"), nanime = s.k.get("nanime"), rush = s.k.get("animerush"),
                    moti = s.k.get("animotime");
            LocalDate aired = LocalDate.parse(s.k.getOrDefault("aired", "2017-01-01"));
            StringBuilder titles = new StringBuilder(), nl = new StringBuilder(), ml = new StringBuilder(), rl = new StringBuilder();
            for (int n : eps) {
                String ep = s.ep(n), name = esc(s.name(n)), mp4 = "<div class=\"player-area\"><iframe src=\""
                        + s.k.getOrDefault("player", "http://mp4upload.com/embed-") + s.id(n) + "-650x370.html\" width=\"650\" height=\"370\"></iframe></div>";
                StringBuilder options = new StringBuilder("<option>Pilih Server Video</option>"),
                        rows = new StringBuilder("<tr><th>Link</th><th>Quality</th><th>Size</th><th>Added</th><th>By</th></tr>");
                for (String[] l : s.links(n)) {
                    options.append("<option value=\"").append(l[0]).append("\">").append(l[3]).append(' ').append(l[1].toLowerCase()).append("</option>");
                    rows.append("<tr><td><a href=\"").append(l[0]).append("\"><img src=\"").append(MOTI).append(THUMB).append("\"></a></td><td>")
                            .append(l[1]).append("</td><td>").append(l[2]).append("</td><td>").append(2 + 7 * (eps.get(0) - n)).append(" days</td><td>admin</td></tr>");
                }
                for (int i = 0; i < 2; i++) { // the file hosts' pages: div.form-group (topddl) or div.form-gruop, a direct link
                    String page = s.links(n)[i][0], direct = page.replaceFirst("(//[^/]+/)", "$1files/");
                    put(page, div(i == 0 ? "form-group" : "form-gruop", "<a href=\"" + direct + "\">Download " + name + "</a>"));
                }
                titles.append(titles.length() > 0 ? "#" : "").append(name);
                if (s.k.containsKey("chia"))
                    put(CHIA + "/view/" + ep + "/", "<h1>" + name + "</h1><a href=\"http://www.chia-anime.tv/video/" + s.id(n) + "\">Watch " + name + "</a>");
                if (nanime != null) {
                    nl.append("<li><a href=\"/").append(ep).append("\">").append(name).append(" Sub Indo</a></li>");
                    put(NANIME + "/" + ep, "<h1>" + name + " Sub Indo</h1><select id=\"change-server\">" + options + "</select>" + mp4);
                }
                if (moti != null) {
                    String url = MOTI + "/episodes/" + moti + "-1x" + n + "/";
                    ml.append("<li><div class=\"imagen\"><a href=\"").append(url).append("\"><img src=\"").append(MOTI).append(THUMB)
                            .append("\"></a></div><div class=\"numerando\">1 - ").append(n).append("</div><div class=\"episodiotitle\">")
                            .append(name).append(" <span class=\"date\">").append(aired.plusWeeks(n - 1).format(date)).append("</span></div></li>");
                    put(url, "<h1>" + name + "</h1>" + div("links_table", div("fix-table", "<table>" + rows + "</table>")));
                }
                if (rush != null) {
                    String url = RUSH + "/anime/" + rush + "-episode-" + n + "/";
                    rl.append(div("episode_list", "<a href=\"" + url + "\">" + name + " - Watch now</a>"));
                    put(url, "<h1>" + name + "</h1>" + mp4);
                }
            }
            if (blog != null) put("http://episode-list.example/2017/11/" + blog + ".html", div("episode", titles.toString()));
            if (nanime != null) put(NANIME + "/anime/" + nanime, "<h1>" + t + "</h1>" + div("episodelist", "<ul>" + nl + "</ul>"));
            if (moti != null) put(MOTI + "/anime/" + moti, "<h1>" + t + "</h1><div id=\"episodes\"><ul class=\"episodios\">" + ml + "</ul></div>");
            if (rush != null) {
                String desc = "<b>Alternative:</b> " + esc(s.k.getOrDefault("alternative", "")) + "<br><b>Year:</b> "
                        + esc(s.k.getOrDefault("year", "")) + "<br><b>Genre:</b> " + esc(s.k.getOrDefault("genre", ""))
                        + "<br><b>Description:</b> " + esc(s.k.getOrDefault("description", ""));
                put(RUSH + "/anime/" + rush + "/", div("amin_box2", "<h1>" + t + "</h1>" + div("cat_image", "<object data=\"" + RUSH + COVER
                        + "\" type=\"image/png\"></object>") + div("cat_box_desc", desc) + rl));
                list.append("<li><a href=\"").append(RUSH).append("/anime/").append(rush).append("/\">").append(t).append("</a></li>");
            }
        }
        put(RUSH + "/anime-list/", div("amin_box2", "<ul>" + list + "</ul>"));
    }

    static String mobcat(Map<String, String> q) {
        int per = Integer.parseInt(settings.getOrDefault("perpage", "10")), page = Integer.parseInt(q.get("paged").trim());
        String id = q.getOrDefault("id", "").replaceAll("/+$", "");
        for (Show s : shows) {
            if (!s.k.containsKey("chia") || !dec(s.k.get("chia")).equalsIgnoreCase(id) || page < 1) continue;
            List<Integer> eps = s.eps();
            StringBuilder rows = new StringBuilder();
            for (int n : eps.subList(Math.min((page - 1) * per, eps.size()), Math.min(page * per, eps.size())))
                rows.append("<tr><td><a href=\"/view/").append(s.ep(n)).append("/\"><span class=\"mug\" style=\"background-image:url('")
                        .append(CHIA).append(THUMB).append("')\"></span></a></td><td><a href=\"/view/").append(s.ep(n)).append("/\">")
                        .append(esc(s.name(n))).append("</a></td></tr>");
            return "<table class=\"items\">" + rows + "</table>";
        }
        return null;
    }

    static String search(Map<String, String> q) {
        String want = q.getOrDefault("searchquery", "").trim().toLowerCase(Locale.ROOT);
        StringBuilder b = new StringBuilder();
        for (Show s : shows)
            if (s.k.containsKey("animerush") && s.title().toLowerCase(Locale.ROOT).contains(want))
                b.append(div("search-page_in_box_mid_link", "<a href=\"" + RUSH + "/anime/" + s.k.get("animerush") + "/\">" + esc(s.title()) + "</a>"));
        return div("amin_box2", b.toString());
    }

    static void handle(HttpExchange x) throws IOException {
        String host = String.valueOf(x.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        URI u = x.getRequestURI();
        byte[] body = null;
        String type = "text/html; charset=UTF-8";
        try {
            synchronized (Sites.class) { if (Files.getLastModifiedTime(catalogue).toMillis() != stamp) load(catalogue); }
            if (u.getPath().equals(THUMB) || u.getPath().equals(COVER)) { body = Files.readAllBytes(stubs.resolve(u.getPath().substring(1))); type = "image/png"; }
            else {
                String html = (host + u.getPath()).equals("m.chia-anime.tv/mobcat.php") ? mobcat(query(u.getRawQuery()))
                        : (host + u.getPath()).equals("www.animerush.tv/search.php") ? search(query(u.getRawQuery()))
                        : pages.get(key(host, u.getPath()));
                if (html != null) body = ("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>" + html + "</body></html>")
                        .getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) { // a malformed query is not a page
            body = null;
        }
        int code = body == null ? 404 : 200;
        if (body == null) body = "<html><body>404 Not Found</body></html>".getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", code == 200 ? type : "text/html; charset=UTF-8");
        x.sendResponseHeaders(code, body.length);
        try (OutputStream o = x.getResponseBody()) { o.write(body); }
    }

    static Map<String, String> query(String raw) {
        Map<String, String> m = new HashMap<>();
        if (raw != null) for (String p : raw.split("&")) { String[] kv = p.split("=", 2); m.put(dec(kv[0]), kv.length > 1 ? dec(kv[1]) : ""); }
        return m;
    }

    // Paths match case-insensitively, with spaces or '+' read as '-' and without trailing '/'.
    static String key(String host, String path) { return host + path.toLowerCase(Locale.ROOT).replaceAll("[\\s+]+", "-").replaceAll("/+$", ""); }
    static void put(String url, String html) { URI u = URI.create(url); pages.put(key(u.getHost(), u.getPath()), html); }
    static String dec(String s) { return URLDecoder.decode(s, StandardCharsets.UTF_8); }
    static String div(String cls, String html) { return "<div class=\"" + cls + "\">" + html + "</div>"; }
    static String esc(String s) { return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;"); }
}
