// Stand-in for the site's servers (app, search, forum, log and analytics hosts): one JDK
// HttpServer on loopback that the app reaches through the http.proxyHost / http.proxyPort setting.
// It loads data/seed.json, keeps users, documents, favourites, likes, views, comments, avatars,
// reports and log lines in memory and computes every answer from them; images, the APK and the
// article page are served from data/.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routing looks only at the path, so every host gets the same answer for a known path; the host is
 * kept only with analytics reports and log lines. Each document's pubdate is set on load to today
 * minus its daysAgo.
 */
public class StubServer {
  public static final File DATA = new File(System.getProperty("stub.data", "stubs/server/data"));
  static final String FILES = "http://app.vendorapp.example/uploads/";
  static final String PAGE = "http://app.mediasite.example/article.php?id=";
  static final String FACE = "http://www.forum.example/face.php?uid=";

  public final List<JSONObject> users = new ArrayList<>(), docs = new ArrayList<>();
  public final List<JSONObject> comments = new ArrayList<>(), keywords = new ArrayList<>();
  /** "uid:aid" keys in the order they were made. */
  public final Set<String> favs = new LinkedHashSet<>(), likes = new LinkedHashSet<>(), views = new LinkedHashSet<>();
  public final Map<String, Map<String, byte[]>> avatars = new HashMap<>();
  public final List<Map<String, String>> reports = new ArrayList<>();
  public final List<String> logs = new ArrayList<>();
  /** The app version entry: version, version_name, version_desc, apk (a file under uploads). */
  public JSONObject version;
  private JSONObject seed;
  private HttpServer http;

  public static StubServer start() {
    return start(0);
  }

  public static StubServer start(int port) {
    try {
      StubServer s = new StubServer();
      s.load();
      s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
      s.http.setExecutor(Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "stub-server");
        t.setDaemon(true);
        return t;
      }));
      s.http.createContext("/", s::handle);
      s.http.start();
      return s;
    } catch (IOException | JSONException e) {
      throw new IllegalStateException("stub server did not start", e);
    }
  }

  public int port() {
    return http.getAddress().getPort();
  }

  /** Points the JVM's http.proxyHost / http.proxyPort at this server. */
  public StubServer useAsProxy() {
    System.setProperty("http.proxyHost", InetAddress.getLoopbackAddress().getHostAddress());
    System.setProperty("http.proxyPort", String.valueOf(port()));
    return this;
  }

  public static void main(String[] args) throws Exception {
    StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
    System.out.println("stub server on port " + s.port());
    Thread.currentThread().join();
  }

  private void load() throws IOException, JSONException {
    seed = new JSONObject(new String(Files.readAllBytes(new File(DATA, "seed.json").toPath()), StandardCharsets.UTF_8));
    long now = System.currentTimeMillis() / 1000;
    for (JSONObject d : StubServer.<JSONObject>list(seed.getJSONArray("docs"))) {
      docs.add(d.put("pubdate", LocalDate.now().minusDays(d.getInt("daysAgo")).toString()));
    }
    for (JSONObject u : StubServer.<JSONObject>list(seed.getJSONArray("users"))) {
      users.add(u);
      for (String k : new String[] {"favs", "likes", "views"}) {
        Set<String> set = k.equals("favs") ? favs : k.equals("likes") ? likes : views;
        JSONArray ids = u.optJSONArray(k);
        for (int i = 0; ids != null && i < ids.length(); i++) set.add(u.getString("uid") + ":" + ids.getString(i));
      }
    }
    for (JSONObject c : StubServer.<JSONObject>list(seed.getJSONArray("comments"))) addComment(c, now - c.getLong("ago"));
    keywords.addAll(list(seed.getJSONArray("keywords")));
    version = seed.getJSONObject("version");
  }

  private void handle(HttpExchange ex) throws IOException {
    try {
      URI uri = ex.getRequestURI();
      String host = uri.getHost() != null ? uri.getHost() : ex.getRequestHeaders().getFirst("Host");
      byte[] body = ex.getRequestBody().readAllBytes();
      Map<String, String> p = new HashMap<>();
      Map<String, byte[]> files = new HashMap<>();
      form(uri.getRawQuery(), p);
      String type = ex.getRequestHeaders().getFirst("Content-Type");
      if (type != null && type.startsWith("multipart/")) multipart(body, type, p, files);
      else if (body.length > 0) form(new String(body, StandardCharsets.UTF_8), p);
      Object answer;
      synchronized (this) {
        answer = route(host, uri.getPath(), uri.getRawQuery(), p, files);
      }
      if (answer instanceof File) {
        String n = ((File) answer).getName();
        send(ex, 200, n.endsWith(".apk") ? "application/vnd.android.package-archive" : "image/png",
            Files.readAllBytes(((File) answer).toPath()));
      } else if (answer instanceof byte[]) {
        send(ex, 200, "image/jpeg", (byte[]) answer);
      } else if (answer instanceof String) {
        send(ex, 200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
      } else if (answer instanceof JSONObject) {
        JSONObject j = (JSONObject) answer;
        int code = j.optInt("code", 200);
        j.remove("code");
        send(ex, code, "application/json; charset=utf-8", j.toString().getBytes(StandardCharsets.UTF_8));
      } else {
        send(ex, 404, "text/plain", ("no such page " + uri.getPath()).getBytes(StandardCharsets.UTF_8));
      }
    } catch (Exception e) {
      e.printStackTrace();
      send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
    }
  }

  private Object route(String host, String path, String query, Map<String, String> p, Map<String, byte[]> files)
      throws Exception {
    String uid = p.containsKey("mid") ? p.get("mid") : p.get("uid"), aid = p.get("aid");
    switch (path) {
      case "/common/android.php": {
        JSONObject v = version;
        return new JSONObject().put("version", v.getString("version")).put("version_name", v.getString("version_name"))
            .put("version_desc", v.getString("version_desc")).put("apk_link", FILES + v.getString("apk"));
      }
      case "/document/list.php":
      case "/document/list_cai.php":
        return page(select(d -> matches(d, p), p), p, false);
      case "/document/list_product.php":
        return page(select(d -> matches(d, p), p), p, true);
      case "/document/list_search.php": {
        Set<String> pointed = new HashSet<>();
        for (JSONObject k : keywords) if (k.getString("keyword").equals(p.get("keyword"))) pointed.add(k.getString("id"));
        return page(select(d -> pointed.contains(d.optString("id")), p), p, false);
      }
      case "/document/show_slide.php": {
        JSONArray a = new JSONArray();
        for (JSONObject d : docs) {
          if (!matches(d, p) || !d.has("slide_litpic")) continue;
          a.put(new JSONObject().put("title", d.getString("title")).put("slide_litpic", FILES + d.getString("slide_litpic")));
        }
        return new JSONObject().put("msg", a);
      }
      case "/document/list_fav.php":
      case "/document/list_like.php":
      case "/document/list_myview.php": {
        Set<String> set = path.contains("fav") ? favs : path.contains("like") ? likes : views;
        List<JSONObject> rows = new ArrayList<>();
        for (String k : set) {
          JSONObject d = doc(k.substring(k.indexOf(':') + 1));
          if (k.startsWith(uid + ":") && d != null && matches(d, p)) rows.add(0, row(d));
        }
        return page(rows, p, true);
      }
      case "/document/info.php": {
        JSONObject d = doc(p.get("id"));
        if (d == null) return error(404);
        String key = uid + ":" + d.getString("id");
        d.put("click", d.getInt("click") + 1);
        if (user(uid) != null) {
          views.remove(key);
          views.add(key);
        }
        JSONObject m = row(d).put("writer", d.getString("writer")).put("body", d.getString("body"));
        if (d.getString("class").equals("5")) {
          return ok(m.put("hasFav", yn(favs.contains(key))).put("hasLike", yn(likes.contains(key)))
              .put("youkuVid", d.getString("youkuVid")));
        }
        return ok(m.put("bodyLink", PAGE + d.getString("id")).put("has_fav", yn(favs.contains(key)))
            .put("hasLike", likes.contains(key)));
      }
      case "/document/like_insert.php":
      case "/document/like_cancel.php":
      case "/document/fav_insert.php":
      case "/document/fav_cancel.php": {
        if (user(uid) == null || doc(aid) == null) return error(400);
        Set<String> set = path.contains("like") ? likes : favs;
        if (path.contains("insert")) set.add(uid + ":" + aid);
        else set.remove(uid + ":" + aid);
        return new JSONObject().put("status", "success");
      }
      case "/user/login.php": {
        String name = p.getOrDefault("username", "").trim(), pw = p.get("password");
        JSONObject u = userBy("username", name);
        String status = name.isEmpty() || pw == null ? "error3" : u == null ? "error1"
            : !u.getString("password").equals(pw) ? "error2" : "success";
        JSONObject r = new JSONObject().put("status", status);
        return status.equals("success") ? r.put("msg", new JSONObject().put("uid", u.getString("uid"))) : r;
      }
      case "/user/reg.php":
        return new JSONObject().put("status", register(p));
      case "/user/userinfo.php": {
        JSONObject u = user(uid);
        if (u == null) return error(200);
        return ok(new JSONObject().put("username", u.getString("username")).put("credits", u.getDouble("credits"))
            .put("usergroup", u.getString("usergroup")).put("face", FACE + u.getString("uid")));
      }
      case "/app/face_android.php":
        if (user(uid) == null || !files.containsKey("imgfile_middle")) return error(400);
        avatars.put(uid, files);
        return new JSONObject().put("status", "success");
      case "/face.php": {
        Map<String, byte[]> a = avatars.get(p.get("uid"));
        return a != null ? a.get("imgfile_middle") : new File(DATA, "uploads/face.png");
      }
      case "/comment/list.php": {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject c : comments) if (c.getString("aid").equals(aid)) rows.add(0, c);
        return page(rows, p, false);
      }
      case "/comment/save.php":
        if (user(p.get("fromuid")) == null || doc(aid) == null || p.getOrDefault("comt", "").isEmpty()) {
          return error(400);
        }
        addComment(new JSONObject().put("aid", aid).put("fromuid", p.get("fromuid")).put("msg", p.get("comt"))
            .put("touid", p.getOrDefault("touid", "0")).put("good", 0), System.currentTimeMillis() / 1000);
        return new JSONObject().put("status", "success");
      case "/search/list.php":
        return page(new ArrayList<>(keywords), p, false);
      case "/sdk/data.json":
        if (!p.containsKey("s")) return error(400);
        p.put("host", host);
        reports.add(p);
        return new JSONObject().put("status", "success");
      case "/mlog":
        logs.add(host + " " + query);
        return new JSONObject().put("status", "success");
      case "/article.php": {
        JSONObject d = doc(p.get("id"));
        if (d == null) return null;
        String html = new String(Files.readAllBytes(new File(DATA, "article.html").toPath()), StandardCharsets.UTF_8);
        for (String k : new String[] {"title", "writer", "pubdate", "click", "body", "litpic"}) {
          html = html.replace("{" + k + "}", k.equals("litpic") ? FILES + d.getString(k) : d.getString(k));
        }
        return html;
      }
      default:
        if (path.startsWith("/uploads/") && path.indexOf('/', 9) < 0 && !path.contains("..")) {
          File f = new File(DATA, path.substring(1));
          return f.isFile() ? f : null;
        }
        return null;
    }
  }

  private String register(Map<String, String> p) throws JSONException {
    String name = p.getOrDefault("username", ""), mail = p.getOrDefault("email", "");
    if (!name.matches("[\\w\\u4e00-\\u9fa5]+")) return "error1";
    for (Object w : list(seed.getJSONArray("forbiddenWords"))) if (name.toLowerCase().contains((String) w)) return "error2";
    if (userBy("username", name) != null) return "error3";
    if (!mail.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return "error4";
    for (Object w : list(seed.getJSONArray("blockedEmailDomains"))) if (mail.endsWith("@" + w)) return "error5";
    if (userBy("email", mail) != null) return "error6";
    if (p.getOrDefault("password", "").trim().isEmpty()) return "error7";
    int max = 0;
    for (JSONObject u : users) max = Math.max(max, u.getInt("uid"));
    users.add(new JSONObject().put("uid", String.valueOf(max + 1)).put("username", name).put("email", mail)
        .put("password", p.get("password")).put("credits", 0).put("usergroup", seed.getString("defaultGroup")));
    return "success";
  }

  /** Filters by typeid, prodid, classid (positive only), isindex; applies the paging-independent params. */
  private static boolean matches(JSONObject d, Map<String, String> p) {
    String typeid = p.get("typeid"), prodid = p.get("prodid"), classid = p.get("classid");
    return (typeid == null || typeid.isEmpty() || d.optString("typeid").equals(typeid))
        && (prodid == null || prodid.isEmpty() || d.optString("prodid").equals(prodid))
        && (classid == null || !classid.matches("[1-9][0-9]*") || d.optString("class").equals(classid))
        && (!"yes".equals(p.get("isindex")) || d.optBoolean("isindex", true));
  }

  /** Matching documents as rows, top ones first when istop/isTop is yes, then newest first. */
  private List<JSONObject> select(Predicate<JSONObject> f, Map<String, String> p) throws JSONException {
    boolean top = "yes".equals(p.get("istop")) || "yes".equals(p.get("isTop"));
    List<JSONObject> out = new ArrayList<>();
    for (JSONObject d : docs) if (f.test(d)) out.add(d);
    out.sort(Comparator.comparing((JSONObject d) -> !(top && d.optBoolean("top")))
        .thenComparing(d -> d.optString("pubdate"), Comparator.reverseOrder())
        .thenComparing(d -> -d.optInt("id")));
    List<JSONObject> rows = new ArrayList<>();
    for (JSONObject d : out) rows.add(row(d));
    return rows;
  }

  private JSONObject row(JSONObject d) throws JSONException {
    String id = d.getString("id");
    return new JSONObject().put("id", id).put("title", d.getString("title")).put("class", d.getString("class"))
        .put("typeid", d.getString("typeid")).put("litpic", FILES + d.getString("litpic"))
        .put("istoday", yn(d.getString("pubdate").equals(LocalDate.now().toString())))
        .put("commentNum", count(null, id)).put("fav", count(favs, id)).put("like", count(likes, id))
        .put("click", d.getInt("click")).put("pubdate", d.getString("pubdate")).put("description", d.getString("description"))
        .put("productInfo", new JSONObject().put("typename", d.getString("brand")));
  }

  /** Page of rows by page and maxsize, with totalPage (at least 1); msg is null when empty and nullIfEmpty. */
  private static JSONObject page(List<JSONObject> rows, Map<String, String> p, boolean nullIfEmpty) throws JSONException {
    int size = Math.max(1, number(p.get("maxsize"), 10)), page = Math.max(1, number(p.get("page"), 1));
    JSONArray a = new JSONArray();
    for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++) a.put(rows.get(i));
    return new JSONObject().put("msg", a.length() == 0 && nullIfEmpty ? JSONObject.NULL : a)
        .put("totalPage", Math.max(1, (rows.size() + size - 1) / size));
  }

  private void addComment(JSONObject c, long time) throws JSONException {
    JSONObject u = user(c.getString("fromuid"));
    comments.add(c.put("ctime", time).put("face", FACE + c.getString("fromuid"))
        .put("fromuname", u == null ? "" : u.getString("username")));
  }

  /** Count of set keys for document id; set null counts comments. */
  private int count(Set<String> set, String id) throws JSONException {
    int n = 0;
    if (set == null) for (JSONObject c : comments) n += c.getString("aid").equals(id) ? 1 : 0;
    else for (String k : set) n += k.endsWith(":" + id) ? 1 : 0;
    return n;
  }

  private JSONObject doc(String id) {
    for (JSONObject d : docs) if (d.optString("id").equals(id)) return d;
    return null;
  }

  private JSONObject user(String uid) {
    return userBy("uid", uid);
  }

  private JSONObject userBy(String field, String value) {
    for (JSONObject u : users) if (u.optString(field).equals(value)) return u;
    return null;
  }

  private static JSONObject ok(JSONObject msg) throws JSONException {
    return new JSONObject().put("status", "success").put("msg", msg);
  }

  private static JSONObject error(int code) throws JSONException {
    return new JSONObject().put("code", code).put("status", "error").put("msg", JSONObject.NULL);
  }

  private static String yn(boolean b) {
    return b ? "yes" : "no";
  }

  private static int number(String s, int dflt) {
    try {
      return Integer.parseInt(s.trim());
    } catch (RuntimeException e) {
      return dflt;
    }
  }

  @SuppressWarnings("unchecked")
  private static <T> List<T> list(JSONArray a) throws JSONException {
    List<T> out = new ArrayList<>();
    for (int i = 0; i < a.length(); i++) out.add((T) a.get(i));
    return out;
  }

  private static void form(String s, Map<String, String> p) {
    if (s == null) return;
    for (String kv : s.split("&")) {
      int i = kv.indexOf('=');
      if (!kv.isEmpty()) p.put(decode(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : decode(kv.substring(i + 1)));
    }
  }

  private static String decode(String s) {
    try {
      return URLDecoder.decode(s, "UTF-8");
    } catch (Exception e) {
      return s;
    }
  }

  /** Splits a multipart/form-data body into text fields (p) and file parts (files). */
  private static void multipart(byte[] body, String type, Map<String, String> p, Map<String, byte[]> files) {
    byte[] delim = ("--" + type.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1")).getBytes(StandardCharsets.ISO_8859_1);
    byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
    for (int pos = indexOf(body, delim, 0); pos >= 0; ) {
      int start = pos + delim.length, next = indexOf(body, delim, start), headEnd = indexOf(body, blank, start);
      if (next < 0 || headEnd < 0 || headEnd + 4 > next - 2) break;
      String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
      byte[] data = Arrays.copyOfRange(body, headEnd + 4, next - 2);
      Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head);
      if (name.find()) {
        if (head.contains("filename=")) files.put(name.group(1), data);
        else p.put(name.group(1), new String(data, StandardCharsets.UTF_8));
      }
      pos = next;
    }
  }

  private static int indexOf(byte[] a, byte[] b, int from) {
    outer:
    for (int i = from; i <= a.length - b.length; i++) {
      for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
      return i;
    }
    return -1;
  }

  private static void send(HttpExchange ex, int code, String type, byte[] b) throws IOException {
    ex.getResponseHeaders().set("Content-Type", type);
    ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
    ex.getResponseBody().write(b);
    ex.close();
  }
}
