// Stand-in for the app's campus server (Constants.server, http://www.api-host.example/campus, and the
// http://203.0.113.10:9090/nongda/... address StaffActivity uses), which cannot be had here: a small
// working server on the JDK's com.sun.net.httpserver. It answers every .action the app calls and the
// pages its WebViews open, from a store of tables seeded from seed.json and changed by the app's writes.
// start() runs it on the loopback address and sets the JVM's http.proxyHost/http.proxyPort to it, so
// every request the app makes reaches it in proxy form; it routes by the last segment of the path.
package campusserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.function.Function;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class CampusServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<String, Handler> ROUTES = new HashMap<>();
    /** Uploaded files by the path they are served under (relative to the server root). */
    private static final Map<String, byte[]> FILES = new HashMap<>();
    /** The last id given out per table, so that ids of deleted rows are not given again. */
    private static final Map<String, Integer> SEQ = new HashMap<>();
    /** Each request's method and URI ("POST /campus/x.action?a=1"), in order, since the last reset. */
    private static final List<String> LOG = new ArrayList<>();
    private static final String[] SCORE_KEYS = {"reachingEvaluate", "technologyEvaluate", "meterDash", "meterScore",
            "standingLongJump", "standingLongJumpScore", "ropeSkipping", "ropeSkippingScore", "processEvaluate",
            "theoryEvaluate", "qualityEvaluate", "reachingEvaluateFrequency"};
    private static JsonObject db;
    private static HttpServer server;

    interface Handler {
        Object run(Req q) throws Exception;
    }

    /** Starts the server once (loaded with the seed) and points the JVM's HTTP proxy at it; returns its port. */
    public static synchronized int start() {
        if (server == null) {
            reset();
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            server.createContext("/", CampusServer::serve);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "campus-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        return port();
    }

    public static synchronized int port() {
        return server == null ? -1 : server.getAddress().getPort();
    }

    public static synchronized void stop() {
        if (server == null) return;
        server.stop(0);
        server = null;
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Puts the store back to the seed and forgets uploaded files. */
    public static synchronized void reset() {
        try (Reader r = new InputStreamReader(CampusServer.class.getResourceAsStream("seed.json"), UTF_8)) {
            db = JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        FILES.clear();
        SEQ.clear();
        LOG.clear();
    }

    public static synchronized List<String> requests() {
        return new ArrayList<>(LOG);
    }

    /** The live rows of one table of the store, e.g. table("users"), table("attendance"). */
    public static synchronized JsonArray table(String name) {
        if (db == null) reset();
        return t(name);
    }

    // ---------------------------------------------------------------- HTTP

    private static void serve(HttpExchange ex) throws IOException {
        byte[] out;
        String type = "application/json;charset=UTF-8";
        String path = ex.getRequestURI().getPath();
        String name = path.substring(path.lastIndexOf('/') + 1);
        try {
            Req q = new Req(ex);
            String rel = path.replaceFirst("^/[^/]*/", "");
            Object r;
            synchronized (CampusServer.class) {
                LOG.add(ex.getRequestMethod() + " " + ex.getRequestURI());
                if (name.endsWith(".action")) {
                    Handler h = ROUTES.get(name.substring(0, name.length() - 7));
                    r = h == null ? mc("no") : h.run(q);
                } else if (name.endsWith(".jsp")) {
                    r = page(rel, q);
                } else if (rel.startsWith("img/")) {
                    r = png(name);
                } else {
                    r = FILES.getOrDefault(rel, new byte[0]);
                }
            }
            if (r instanceof byte[]) {
                out = (byte[]) r;
                type = name.endsWith(".png") ? "image/png" : "video/mp4";
            } else if (r instanceof String) {
                out = ((String) r).getBytes(UTF_8);
                type = "text/html;charset=UTF-8";
            } else {
                out = GSON.toJson((JsonElement) r).getBytes(UTF_8);
            }
        } catch (Exception e) {
            System.err.println("campusserver: " + path + ": " + e);
            out = "{\"melodyClass\":\"Error\"}".getBytes(UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
        if (out.length > 0) ex.getResponseBody().write(out);
        ex.close();
    }

    /** Parameters of one request: query string, form body or multipart parts merged. */
    static class Req {
        final Map<String, String> m = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();

        Req(HttpExchange ex) throws IOException {
            byte[] body = ex.getRequestBody().readAllBytes();
            form(ex.getRequestURI().getRawQuery());
            String ct = ex.getRequestHeaders().getFirst("Content-Type");
            if (ct != null && ct.startsWith("multipart/")) multipart(body, ct);
            else form(new String(body, UTF_8));
        }

        private void form(String s) {
            if (s == null) return;
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                if (kv.isEmpty() || i == 0) continue;
                m.put(dec(i < 0 ? kv : kv.substring(0, i)), i < 0 ? "" : dec(kv.substring(i + 1)));
            }
        }

        private static String dec(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        private void multipart(byte[] body, String ct) {
            String boundary = "--" + ct.replaceAll("(?s).*boundary=\"?([^\";]+)\"?.*", "$1");
            String all = new String(body, ISO_8859_1);
            int pos = all.indexOf(boundary);
            while (pos >= 0 && !all.startsWith("--", pos + boundary.length())) {
                int start = all.indexOf("\r\n", pos) + 2, next = all.indexOf("\r\n" + boundary, start);
                int split = all.indexOf("\r\n\r\n", start);
                if (next < 0 || split < 0 || split > next) break;
                String head = all.substring(start, split);
                String key = head.replaceAll("(?s).*?[; ]name=\"([^\"]*)\".*", "$1");
                byte[] data = all.substring(split + 4, next).getBytes(ISO_8859_1);
                if (head.contains("filename=")) files.put(key, data);
                else m.put(key, new String(data, UTF_8));
                pos = next + 2;
            }
        }

        String p(String k) {
            String v = m.get(k);
            return v == null ? "" : v;
        }

        boolean has(String k) {
            return !p(k).isEmpty();
        }

        int i(String k) {
            return num(p(k));
        }

        String first(String... keys) {
            for (String k : keys) if (has(k)) return p(k);
            return "";
        }
    }

    // ---------------------------------------------------------------- store helpers

    static JsonArray t(String name) {
        if (!db.has(name)) db.add(name, new JsonArray());
        return db.getAsJsonArray(name);
    }

    static List<JsonObject> rows(String table) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : t(table)) l.add(e.getAsJsonObject());
        return l;
    }

    /** Rows whose fields equal the given values, compared as text. */
    static List<JsonObject> where(String table, Object... kv) {
        List<JsonObject> l = new ArrayList<>();
        next:
        for (JsonObject r : rows(table)) {
            for (int i = 0; i < kv.length; i += 2) if (!s(r, (String) kv[i]).equals(String.valueOf(kv[i + 1]))) continue next;
            l.add(r);
        }
        return l;
    }

    static JsonObject one(String table, Object... kv) {
        List<JsonObject> l = where(table, kv);
        return l.isEmpty() ? null : l.get(0);
    }

    static boolean remove(String table, String key, String value) {
        maxId(table, key);
        List<JsonObject> l = where(table, key, value);
        for (JsonObject r : l) t(table).remove(r);
        return !l.isEmpty();
    }

    static int maxId(String table, String key) {
        int max = SEQ.getOrDefault(table, 0);
        for (JsonObject r : rows(table)) max = Math.max(max, n(r, key));
        SEQ.put(table, max);
        return max;
    }

    static int nextId(String table, String key) {
        int id = maxId(table, key) + 1;
        SEQ.put(table, id);
        return id;
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static int n(JsonObject o, String k) {
        return num(s(o, k));
    }

    static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static int num(String v) {
        try {
            return (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JsonObject o(Object... kv) {
        JsonObject r = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) r.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) r.addProperty((String) kv[i], (Number) v);
            else if (v != null) r.addProperty((String) kv[i], String.valueOf(v));
        }
        return r;
    }

    static JsonObject copy(JsonObject src, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) if (src.has(k)) r.add(k, src.get(k));
        return r;
    }

    static JsonArray map(List<JsonObject> l, Function<JsonObject, JsonElement> f) {
        JsonArray a = new JsonArray();
        for (JsonObject r : l) a.add(f.apply(r));
        return a;
    }

    static JsonObject mc(String v) {
        return o("melodyClass", v);
    }

    static String fmt(double v) {
        return new BigDecimal(String.format(Locale.ROOT, "%.2f", v)).stripTrailingZeros().toPlainString();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    static String today() {
        return now().substring(0, 10);
    }

    static JsonObject setting() {
        return rows("settings").get(0);
    }

    static JsonObject user(Object id) {
        return one("users", "id", id);
    }

    static JsonObject stu(String no) {
        return no.isEmpty() ? null : one("users", "status", "1", "studentNo", no);
    }

    /** A student by studentNo or a teacher by cardNo. */
    static JsonObject byNo(String no) {
        JsonObject u = stu(no);
        return u != null || no.isEmpty() ? u : one("users", "cardNo", no);
    }

    /** A sport class by its numeric id or its sportsClassNo; callers send either. */
    static JsonObject cls(String v) {
        for (JsonObject c : rows("sportClasses")) if (!v.isEmpty() && (v.equals(s(c, "id")) || v.equals(s(c, "sportsClassNo")))) return c;
        return null;
    }

    static List<JsonObject> roster(JsonObject c) {
        return c == null ? new ArrayList<>() : where("users", "status", "1", "sportsClassId", s(c, "id"));
    }

    static JsonObject classRow(JsonObject c) {
        return o("id", n(c, "id"), "sportClassId", n(c, "id"), "sportClassName", s(c, "sportsClassName"),
                "name", s(user(s(c, "teacherId")), "name"), "subName", s(c, "subName"), "classDate", s(c, "classDate"),
                "startTime", s(c, "startTime"), "number", s(c, "number"), "collegeName", s(c, "collegeName"));
    }

    /** SportClassesModel, GradeModel and TeacherClubModel in one row; factAmount is the roster size. */
    static JsonObject sportRow(JsonObject c) {
        JsonObject r = copy(c, "id", "sportsClassNo", "sportsClassName", "teacherId", "classDate", "startTime", "endTime",
                "gradeId", "sex", "schoolDistrictId", "ratingAmount", "classType", "status");
        r.addProperty("teacherName", s(user(s(c, "teacherId")), "name"));
        r.addProperty("factAmount", String.valueOf(roster(c).size()));
        return r;
    }

    static JsonObject studentRow(JsonObject st) {
        return o("studentNo", s(st, "studentNo"), "sutdentNo", s(st, "studentNo"), "name", s(st, "name"),
                "collegeName", s(st, "collegeName"), "className", s(st, "className"), "sex", s(st, "sex"));
    }

    static List<JsonObject> teacherClasses(String teacherId) {
        return where("sportClasses", "teacherId", teacherId);
    }

    // ---------------------------------------------------------------- attendance

    static JsonObject record(JsonObject st, JsonObject c) {
        return one("attendance", "studentNo", s(st, "studentNo"), "classId", s(c, "id"), "date", today());
    }

    static JsonObject newRecord(JsonObject st, JsonObject c, int leave) {
        JsonObject r = o("studentNo", s(st, "studentNo"), "classId", n(c, "id"), "date", today(), "classDate", s(c, "classDate"),
                "testDate", "", "overDate", "", "normal", 0, "late", 0, "early", 0, "leave", leave);
        t("attendance").add(r);
        return r;
    }

    static JsonObject session(JsonObject c) {
        return one("sessions", "classId", s(c, "id"), "date", today());
    }

    /** At the end of a class every student of the roster without a record of the day is absent (旷课). */
    static void markAbsent(JsonObject c) {
        for (JsonObject st : roster(c)) if (record(st, c) == null) newRecord(st, c, 2);
    }

    /** "1" not signed, "2" signed, "3" leave, "9" absent. */
    static String state(JsonObject r) {
        return n(r, "leave") == 1 ? "3" : n(r, "leave") == 2 ? "9" : n(r, "normal") == 1 ? "2" : "1";
    }

    /** number, chi (late), tui (early), jia (leave), kuang (absent), record points. */
    static int[] tally(JsonObject st) {
        int[] g = new int[6];
        for (JsonObject r : where("attendance", "studentNo", s(st, "studentNo"))) {
            int leave = n(r, "leave"), le = n(r, "late") + n(r, "early");
            if (n(r, "normal") == 1) g[0]++;
            g[1] += n(r, "late");
            g[2] += n(r, "early");
            if (leave == 1) g[3]++;
            if (leave == 2) g[4]++;
            g[5] += leave > 0 ? 0 : le > 0 ? 1 : n(r, "normal") == 1 ? 2 : 0;
        }
        return g;
    }

    /** The rule SignInResultsActivity states: under 22 record points −1; else 15, less 2 per absence, 1 per late/early. */
    static int attendScore(int[] g) {
        return g[5] < 22 ? -1 : Math.max(0, 15 - 2 * g[4] - g[1] - g[2]);
    }

    static boolean endClass(String teacherId, String classId) {
        boolean any = false;
        JsonObject only = cls(classId);
        for (JsonObject se : where("sessions", "teacherId", teacherId, "date", today(), "ended", 0)) {
            if (only != null && !s(se, "classId").equals(s(only, "id"))) continue;
            se.addProperty("ended", 1);
            markAbsent(cls(s(se, "classId")));
            any = true;
        }
        for (JsonObject a : where("teacherAttendance", "teacherId", teacherId, "attendEndDate", "null")) a.addProperty("attendEndDate", now());
        return any;
    }

    static JsonObject channel(String teacherId) {
        JsonObject ch = one("channels", "teacherId", teacherId);
        if (ch == null) t("channels").add(ch = o("teacherId", teacherId, "theKey", "", "keyOpen", 0, "locOpen", 0));
        return ch;
    }

    // ---------------------------------------------------------------- scores

    static JsonObject scores(String studentNo, boolean create) {
        JsonObject sc = one("scores", "studentNo", studentNo);
        if (sc == null) {
            sc = o("studentNo", studentNo);
            if (create) t("scores").add(sc);
        }
        return sc;
    }

    /** Enters one item: a measurement (types 1–3) is kept and turned into points by the item's levels. */
    static boolean setScore(String studentNo, int type, String value) {
        JsonObject rule = one("itemRules", "type", type);
        double v;
        try {
            v = Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return false;
        }
        if (stu(studentNo) == null || rule == null) return false;
        JsonObject sc = scores(studentNo, true);
        if (rule.has("levels")) {
            sc.addProperty(s(rule, "measure"), v * (rule.has("scale") ? d(rule, "scale") : 1));
            double points = 0;
            for (JsonElement e : rule.getAsJsonArray("levels")) {
                JsonArray l = e.getAsJsonArray();
                if (rule.get("high").getAsBoolean() ? v >= l.get(0).getAsDouble() : v <= l.get(0).getAsDouble()) {
                    points = l.get(1).getAsDouble();
                    break;
                }
            }
            v = points;
        }
        sc.addProperty(s(rule, "field"), v);
        if (type == 7) sc.addProperty("reachingEvaluateFrequency", n(sc, "reachingEvaluateFrequency") + 1);
        return true;
    }

    static double examScore(String studentId) {
        return d(one("attempts", "studentId", studentId, "type", ""), "score");
    }

    /** ClassScoreModel: total is the item points plus the attendance score when it is positive. */
    static JsonObject scoreRow(JsonObject st) {
        JsonObject sc = scores(s(st, "studentNo"), false);
        int[] g = tally(st);
        int att = attendScore(g);
        JsonObject r = o("studentNo", s(st, "studentNo"), "stuName", s(st, "name"), "sex", s(st, "sex"),
                "attendancePoints", att, "StudentAllScore", examScore(s(st, "id")), "signIn", g[5]);
        for (String k : SCORE_KEYS) r.addProperty(k, fmt(d(sc, k)));
        double total = Math.max(att, 0);
        for (JsonObject rule : rows("itemRules")) total += d(sc, s(rule, "field"));
        r.addProperty("total", (int) Math.round(total));
        return r;
    }

    static int steps(JsonObject st) {
        int sum = 0;
        for (JsonObject x : where("steps", "stuNo", s(st, "studentNo"))) sum += n(x, "stepnum");
        return sum;
    }

    static int workouts(JsonObject st) {
        int sum = 0;
        for (JsonObject x : where("workouts", "studentId", s(st, "id"))) sum += n(x, "step");
        return sum;
    }

    // ---------------------------------------------------------------- videos

    static JsonObject videoRow(JsonObject v, String viewer) {
        JsonObject r = v.deepCopy(), u = user(s(v, "userId"));
        boolean teacher = "1".equals(s(v, "identity"));
        r.addProperty("sportsName", s(cls(s(v, "sportClassId")), "classType"));
        r.addProperty("userName", s(u, "name"));
        r.addProperty(teacher ? "teacherName" : "stuName", s(u, "name"));
        if (!teacher) r.addProperty("stuNo", s(u, "studentNo"));
        r.addProperty("praisestatus", one("likes", "videoId", s(v, "videoId"), "studentId", viewer) == null ? 0 : 1);
        return r;
    }

    /** Newest first, ten a page. */
    static JsonObject videoPage(List<JsonObject> vs, Req q) {
        vs.sort((a, b) -> n(b, "videoId") - n(a, "videoId"));
        int p = Math.max(1, q.i("pageNumber"));
        JsonArray a = new JsonArray();
        for (int i = (p - 1) * 10; i < Math.min(p * 10, vs.size()); i++) a.add(videoRow(vs.get(i), q.p("userId")));
        return o("pageTotal", (vs.size() + 9) / 10, "videoJson", a);
    }

    /** Duration in ms from the mp4 movie header (mvhd), 0 when there is none. */
    static long mp4Millis(byte[] f) {
        int i = new String(f, ISO_8859_1).indexOf("mvhd");
        if (i < 0 || i + 36 > f.length) return 0;
        boolean v1 = f[i + 4] == 1;
        long scale = be(f, i + (v1 ? 24 : 16), 4), dur = be(f, i + (v1 ? 28 : 20), v1 ? 8 : 4);
        return scale == 0 ? 0 : dur * 1000 / scale;
    }

    static long be(byte[] f, int at, int len) {
        long v = 0;
        for (int k = 0; k < len; k++) v = v << 8 | (f[at + k] & 0xff);
        return v;
    }

    static byte[] png(String name) throws IOException {
        BufferedImage im = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        int rgb = Color.HSBtoRGB((name.hashCode() & 255) / 255f, 0.45f, 0.85f);
        for (int y = 0; y < 180; y++) for (int x = 0; x < 320; x++) im.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(im, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- pages

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title><style>body{font-family:sans-serif;padding:8px}table{border-collapse:collapse;width:100%}"
                + "td,th{border:1px solid #ccc;padding:4px;font-size:14px}</style></head><body><h3>" + esc(title) + "</h3>" + body + "</body></html>";
    }

    static String table(List<String[]> rows) {
        StringBuilder b = new StringBuilder("<table>");
        for (int i = 0; i < rows.size(); i++) {
            b.append("<tr>");
            for (String c : rows.get(i)) b.append(i == 0 ? "<th>" : "<td>").append(esc(c)).append(i == 0 ? "</th>" : "</td>");
            b.append("</tr>");
        }
        return rows.size() == 1 ? b.append("</table><p>暂无数据</p>").toString() : b.append("</table>").toString();
    }

    static String text(String s) {
        StringBuilder b = new StringBuilder();
        for (String line : s.split("\n")) b.append("<p>").append(esc(line)).append("</p>");
        return b.toString();
    }

    static String stateLabel(JsonObject r) {
        if (r == null) return "未签到";
        String l = new String[]{"", "未签到", "已签到", "请假", "", "", "", "", "", "旷课"}[num(state(r))];
        return l + (n(r, "late") == 1 ? " 迟到" : "") + (n(r, "early") == 1 ? " 早退" : "");
    }

    static String page(String rel, Req q) {
        List<String[]> l = new ArrayList<>();
        JsonObject c, st;
        switch (rel.substring(rel.lastIndexOf('/') + 1)) {
            case "tongzhi.jsp":
                JsonObject nt = one("notices", "id", q.p("id"));
                return nt == null ? html("通知详情", "<p>没有该通知</p>") : html(s(nt, "title"), "<p>" + esc(s(nt, "date")) + "</p>" + text(s(nt, "content")));
            case "xueshengliebiao.jsp":
                c = cls(q.p("sportclassId"));
                l.add(new String[]{"学号", "姓名", "性别", "状态", "签到时间", "签退时间"});
                for (JsonObject x : roster(c)) {
                    JsonObject r = record(x, c);
                    l.add(new String[]{s(x, "studentNo"), s(x, "name"), "2".equals(s(x, "sex")) ? "女" : "男", stateLabel(r), s(r, "testDate"), s(r, "overDate")});
                }
                return html(s(c, "sportsClassName") + " 考勤列表", "<p>" + today() + "</p>" + table(l));
            case "qiandaoxiangqing.jsp":
                st = stu(q.p("studentNo"));
                l.add(new String[]{"日期", "体育班", "签到", "签退", "状态"});
                for (JsonObject r : where("attendance", "studentNo", q.p("studentNo")))
                    l.add(new String[]{s(r, "date"), s(cls(s(r, "classId")), "sportsClassName"), s(r, "testDate"), s(r, "overDate"), stateLabel(r)});
                int[] g = tally(st);
                return html(s(st, "name") + " 签到详情", table(l) + "<p>出勤" + g[0] + "次，迟到" + g[1] + "次，早退" + g[2] + "次，请假"
                        + g[3] + "次，旷课" + g[4] + "次；记录分" + g[5] + "，考勤分" + attendScore(g) + "</p>");
            case "pingfenbiaozhun.jsp":
                c = cls(q.p("classid"));
                l.add(new String[]{"项目", "评分标准"});
                for (JsonObject rule : rows("itemRules")) {
                    StringBuilder b = new StringBuilder(rule.has("max") ? "满分" + s(rule, "max") + "分" : "");
                    if (rule.has("levels")) for (JsonElement e : rule.getAsJsonArray("levels")) {
                        JsonArray lv = e.getAsJsonArray();
                        b.append(rule.get("high").getAsBoolean() ? "≥" : "≤").append(fmt(lv.get(0).getAsDouble())).append(s(rule, "unit"))
                                .append("：").append(fmt(lv.get(1).getAsDouble())).append("分；");
                    }
                    l.add(new String[]{s(rule, "name"), b.toString()});
                }
                for (JsonObject x : where("beUpRules", "peclass", s(c, "classType")))
                    l.add(new String[]{"达标：" + s(x, "content"), s(x, "standard") + "：" + s(x, "score") + "分"});
                return html(s(c, "sportsClassName") + " 评分标准", table(l));
            case "bushu.jsp":
                c = cls(q.p("sportclassId"));
                l.add(new String[]{"学号", "姓名", "课外锻炼步数", "手环步数"});
                for (JsonObject x : roster(c)) l.add(new String[]{s(x, "studentNo"), s(x, "name"), "" + workouts(x), "" + steps(x)});
                return html(s(c, "sportsClassName") + " 学生运动量", table(l));
            case "paihangbang.jsp":
                List<JsonObject> all = where("users", "status", "1");
                all.sort((a, b) -> workouts(b) + steps(b) - workouts(a) - steps(a));
                l.add(new String[]{"名次", "姓名", "学号", "总步数"});
                for (int i = 0; i < all.size(); i++) {
                    JsonObject x = all.get(i);
                    l.add(new String[]{(i + 1) + (s(x, "id").equals(q.p("studentId")) ? "（我）" : ""), s(x, "name"), s(x, "studentNo"), "" + (workouts(x) + steps(x))});
                }
                return html("运动排行榜", table(l));
            default:
                JsonObject pg = one("pages", "path", rel);
                String extra = "";
                if (q.has("sportsClassId")) extra = "<p>体育班：" + esc(s(cls(q.p("sportsClassId")), "sportsClassName")) + "</p>";
                if (q.has("teacherId")) extra = "<p>教师：" + esc(s(user(q.p("teacherId")), "name")) + "</p>";
                return pg == null ? html("页面", "<p>暂无内容</p>") : html(s(pg, "title"), text(s(pg, "text")) + extra);
        }
    }

    // ---------------------------------------------------------------- routes

    static void r(String name, Handler h) {
        ROUTES.put(name, h);
    }

    static {
        // ---- start-up, account
        r("version_Image", q -> o("URL", s(setting(), "poster")));
        r("iosAppLogin_iosLogin", q -> {
            String a = q.p("name");
            for (JsonObject u : rows("users")) {
                boolean named = !a.isEmpty() && (a.equals(s(u, "studentNo")) || a.equals(s(u, "cardNo")) || a.equals(s(u, "phone")) || a.equals(s(u, "account")));
                if (named && s(u, "password").equals(q.p("password")))
                    return copy(u, "loginSta", "id", "name", "status", "studentNo", "classId", "sportsClassId", "cardNo");
            }
            return o("loginSta", "fail");
        });
        r("iosAppStudentInfo_studentVerification", q -> {
            JsonObject u = q.has("id") ? user(q.p("id")) : stu(q.p("studentNo"));
            if (u == null || !"1".equals(s(u, "status"))) return o("melodyClass", "no", "massg", "没有该学生！");
            if (!q.p("phone").matches("1\\d{10}")) return o("melodyClass", "no", "massg", "手机号格式错误！");
            if (q.has("IdNumber") && !q.p("IdNumber").equalsIgnoreCase(s(u, "idNumber"))) return o("melodyClass", "no", "massg", "身份证号不正确！");
            u.addProperty("phone", q.p("phone"));
            u.addProperty("loginSta", "normal");
            return mc("yes");
        });
        r("iosAppStudentInfo_ChangeThePassword", q -> {
            JsonObject u = user(q.p("id"));
            if (u == null || !s(u, "password").equals(q.p("topas")) || !q.has("pwdByStu")) return mc("no");
            u.addProperty("password", q.p("pwdByStu"));
            return mc("yes");
        });
        r("iosAppStudentInfo_forgotPassword", q -> {
            JsonObject u = stu(q.p("studentNo"));
            if (u == null || !s(u, "idNumber").equalsIgnoreCase(q.p("IdNumber")) || !q.has("phone") || !s(u, "phone").equals(q.p("phone")) || !q.has("password"))
                return o("melodyClass", "no", "massg", "学号、身份证号或手机号不匹配！");
            u.addProperty("password", q.p("password"));
            return mc("yes");
        });
        // the teacher's forgotten password (no id, "yes"/massg) and changed password (with id, "操作成功")
        r("iosAppTeacherInfo_ChangeThePassword", q -> {
            boolean edit = q.has("id");
            JsonObject u = q.has("cardNo") ? one("users", "status", "3", "cardNo", q.p("cardNo"), "phone", q.p("phone")) : null;
            if (u == null || !q.has("password") || edit && !s(u, "id").equals(q.p("id")))
                return edit ? mc("no") : o("melodyClass", "no", "massg", "工号或手机号错误！");
            u.addProperty("password", q.p("password"));
            return mc(edit ? "操作成功" : "yes");
        });
        r("iosAppStudentInfo_queryPersonaldata", q -> {
            JsonObject u = user(q.p("userid"));
            return u == null ? o("result", 0, "msg", "用户不存在") : o("result", 1, "data",
                    o("sex", n(u, "braceletSex"), "age", s(u, "age"), "height", s(u, "height"), "weight", n(u, "weight")));
        });
        r("iosAppStudentInfo_editPersonaldata", q -> {
            JsonObject u = user(q.p("userid"));
            if (u == null) return o("result", 0, "msg", "用户不存在");
            u.addProperty("braceletSex", q.i("sex"));
            u.addProperty("age", q.p("age"));
            u.addProperty("height", q.p("height"));
            u.addProperty("weight", q.i("weight"));
            return o("result", 1);
        });

        // ---- teacher: classes and the class session
        r("iosAppTeacherInfo_keChengChaXun", q -> map(teacherClasses(q.p("teacherId")), CampusServer::classRow));
        r("iosAppTeacherInfo_TeacherClassButton", q -> {
            JsonObject c = cls(q.p("sportsClassId"));
            if (c == null) return mc("no");
            if (where("attendance", "classId", s(c, "id"), "date", today(), "normal", 1).isEmpty()) return mc("NotClickOnTheClass");
            JsonObject se = session(c);
            if (se == null) t("sessions").add(se = o("classId", n(c, "id"), "date", today()));
            se.addProperty("teacherId", q.i("teacherId"));
            se.addProperty("ended", 0);
            return mc("1".equals(q.p("HaveAclassState")) ? "substitute" : "yes");
        });
        r("iosAppTeacherInfo_theTeacherAttendanceStatistics", q -> {
            if (one("teacherAttendance", "teacherId", q.p("teacherid"), "attendEndDate", "null") == null)
                t("teacherAttendance").add(o("teacherId", q.i("teacherid"), "classId", q.i("sportsClassid"), "attendDate", now(), "attendEndDate", "null"));
            return mc("yes");
        });
        r("iosAppTeacherInfo_TheOriginalTeacherClassAttendance", q -> mc(endClass(q.p("teacherId"), q.p("classid")) ? "yes" : "no"));
        r("iosAppStudentInfo_changeOnekeyClassIsOver", q -> {
            JsonObject c = cls(q.p("classid"));
            if (c == null || session(c) == null) return mc("notTimeForClass");
            markAbsent(c);
            return mc("yes");
        });
        r("iosAppTeacherInfo_OrientationCheckIn", q -> {
            JsonObject ch = channel(q.p("teacherid"));
            ch.addProperty("locOpen", 1);
            ch.addProperty("classId", q.p("classId"));
            ch.addProperty("longitude", q.p("longitude"));
            ch.addProperty("latitude", q.p("latitude"));
            return mc("yes");
        });
        r("iosAppTeacherInfo_updateCoordinates", q -> {
            channel(q.p("teacherid")).addProperty("locOpen", 0);
            return o("result", "1");
        });
        r("iosAppTeacherInfo_UpdateTheQrCodeKey", q -> {
            JsonObject ch = channel(q.p("teacherid"));
            ch.addProperty("theKey", q.p("theKey"));
            ch.addProperty("keyOpen", "1".equals(q.p("status")) ? 1 : 0);
            return o("result", "1");
        });
        // RecordsModel (attendance states of the day) and TecaherStudentsModel (roster) in one row
        r("iosAppTeacherInfo_attendanceList", q -> {
            JsonObject c = cls(q.p("sportclassId"));
            JsonArray a = new JsonArray();
            for (JsonObject st : roster(c)) {
                JsonObject r = record(st, c), row = studentRow(st);
                for (Map.Entry<String, JsonElement> e : o("sportClass", s(c, "sportsClassName"), "type", r == null ? "no" : "yes",
                        "normal", n(r, "normal"), "late", n(r, "late"), "early", n(r, "early"), "leave", n(r, "leave"),
                        "date", s(r, "testDate"), "overDate", s(r, "overDate")).entrySet()) row.add(e.getKey(), e.getValue());
                a.add(row);
            }
            return a;
        });
        r("iosAppStudentInfo_teacherInfoSignIn", q -> {
            JsonObject c = cls(q.p("classid")), st = stu(q.p("studentNo"));
            if (c == null || st == null || !s(st, "sportsClassId").equals(s(c, "id"))) return mc("no");
            JsonObject r = record(st, c);
            if (r == null) r = newRecord(st, c, 0);
            switch (q.p("state")) {
                case "1":
                    int v = 1 - n(r, "normal");
                    r.addProperty("normal", v);
                    if (v == 1) r.addProperty("leave", 0);
                    if (v == 1 && s(r, "testDate").isEmpty()) r.addProperty("testDate", now());
                    break;
                case "2":
                    r.addProperty("late", 1);
                    r.addProperty("normal", 1);
                    break;
                case "3":
                    r.addProperty("early", 1);
                    break;
                case "4":
                    r.addProperty("leave", 1);
                    r.addProperty("normal", 0);
                    break;
                default:
                    return mc("no");
            }
            return mc("yes");
        });
        r("andTeacherInfo_selectSubstituteSportClass", q -> {
            JsonArray a = new JsonArray();
            for (JsonObject x : where("substitutes", "substituteTeacherId", q.p("teacherId"))) {
                if (q.has("type") && !s(x, "type").equals(q.p("type"))) continue;
                JsonObject r = x.deepCopy();
                r.addProperty("sportsclassName", s(cls(s(x, "sportsclassId")), "sportsClassName"));
                r.addProperty("inSportsClassName", s(cls(s(x, "inSportsClassId")), "sportsClassName"));
                r.addProperty("teacherName", s(user(s(x, "teacherId")), "name"));
                r.addProperty("substituteTeacherName", s(user(s(x, "substituteTeacherId")), "name"));
                a.add(r);
            }
            return a;
        });
        // TeacherSubstituteModel: state 1 通过, 2 申请, else 拒绝 (from substituteState 1 / −1,0 / 2)
        r("iosSubstitute_getSubstituteByTeacherId", q -> {
            JsonArray a = new JsonArray();
            for (JsonObject x : rows("substitutes")) {
                if (!s(x, "teacherId").equals(q.p("teacherId")) && !s(x, "substituteTeacherId").equals(q.p("teacherId"))) continue;
                JsonObject sub = user(s(x, "substituteTeacherId"));
                int st = n(x, "substituteState");
                a.add(o("substituteTeacherName", s(sub, "name"), "cardNo", s(sub, "cardNo"), "substituteDate", s(x, "classDate") + " " + s(x, "startTime"),
                        "reason", s(x, "reason"), "type", n(x, "type"), "state", st == 1 ? 1 : st == 2 ? 0 : 2));
            }
            return a;
        });
        r("iosAppTeacherInfo_accordingToTheStateOfTeachersQuery", q -> {
            boolean att = "1".equals(q.p("state"));
            JsonArray a = map(where(att ? "teacherAttendance" : "departures", "teacherId", q.p("teacherid")),
                    x -> o("date", map(List.of(att ? copy(x, "attendDate", "attendEndDate") : copy(x, "departureTime")), d -> d)));
            return a.size() == 0 ? o("nul", "") : a;
        });

        // ---- student sign-in and attendance
        r("iosAppStudentInfo_OrientationCheckin", q -> {
            JsonObject c = cls(s(user(q.p("id")), "sportsClassId"));
            JsonArray a = new JsonArray();
            if (c == null) return a;
            JsonObject sub = one("substitutes", "type", 1, "sportsclassId", s(c, "id"), "substituteState", 1);
            String tid = sub != null ? s(sub, "substituteTeacherId") : s(c, "teacherId");
            a.add(o("id", num(tid), "name", s(user(tid), "name"), "sportClassName", s(c, "sportsClassName"), "classDate", s(c, "classDate"),
                    "number", s(c, "number"), "sportClassId", s(c, "id")));
            return a;
        });
        r("iosAppStudentInfo_OrientationCheckinThree", q -> {
            JsonObject ch = one("channels", "teacherId", q.p("teacherId"));
            // the teacher's position and the sign-in radius in metres, while location sign-in is open
            return n(ch, "locOpen") == 0 ? new JsonObject() : o("longitude", s(ch, "longitude"), "latitude", s(ch, "latitude"), "fanwei", s(setting(), "fanwei"));
        });
        // Sign-in is open while the teacher shows a QR code or has opened location sign-in (a location
        // sign-in needs the latter); after the
        // teacher has started the class a sign-in counts as late, after it has ended it fails; sign-out
        // needs a sign-in of the day and a started class, and before the class ends it counts as early.
        r("iosAppStudentInfo_studentsSignIn", q -> {
            JsonObject st = stu(q.p("studentNo")), c = cls(q.p("classid"));
            if (st == null || c == null) return mc("no");
            if (q.has("classDate") && !q.p("classDate").equals(s(c, "classDate"))) return mc("DateError");
            JsonObject ch = one("channels", "teacherId", q.p("teacherId"));
            if (n(ch, "keyOpen") + n(ch, "locOpen") == 0) return mc("channelNotOpen");
            if ("One".equals(q.p("signType")) && (n(ch, "keyOpen") == 0 || !q.p("theKey").equals(s(ch, "theKey")))) return mc("theKeyNotCorrect");
            if ("Zero".equals(q.p("signType")) && n(ch, "locOpen") == 0) return mc("channelNotOpen");
            JsonObject r = record(st, c), se = session(c);
            boolean begun = se != null && n(se, "ended") == 0;
            if ("2".equals(q.p("state"))) {
                if (r == null || n(r, "normal") == 0 || se == null) return mc("NotInClass");
                r.addProperty("overDate", now());
                if (begun) r.addProperty("early", 1);
                return mc("yes");
            }
            if (r != null && n(r, "normal") == 1) return mc("exist");
            if (se != null && !begun) return mc("no");
            if (r == null) r = newRecord(st, c, 0);
            r.addProperty("normal", 1);
            r.addProperty("leave", 0);
            r.addProperty("testDate", now());
            if (!begun) return mc("yes");
            r.addProperty("late", 1);
            return mc("late");
        });
        r("iosAppStudentInfo_totalAttendanceStatistic", q -> {
            JsonObject st = stu(q.p("studentNo"));
            if (st == null) return o("message", "no");
            int[] g = tally(st);
            return o("message", "yes", "scScore", g[5], "attendScore", attendScore(g), "chi", g[1], "tui", g[2], "jia", g[3], "kuang", g[4]);
        });
        r("iosAppTeacherInfo_accordingToTheIdOfTheStudentClass", q -> map(roster(cls(q.p("classId"))), st -> {
            int[] g = tally(st);
            return o("studentNo", s(st, "studentNo"), "name", s(st, "name"), "number", g[0], "chi", g[1], "tui", g[2], "jia", g[3], "kuang", g[4]);
        }));
        r("iosAppStudentInfo_getStudentNoDate", q -> {
            JsonObject only = cls(q.p("classid"));
            JsonArray a = new JsonArray();
            for (JsonObject r : where("attendance", "studentNo", q.p("cardNo"))) {
                JsonObject c = cls(s(r, "classId"));
                if (only != null && only != c) continue;
                a.add(o("className", s(c, "sportsClassName"), "oDate", s(r, "date"), "classDate", s(r, "classDate"), "startTime", s(c, "startTime"),
                        "state", state(r), "testDate", s(r, "testDate"), "overDate", s(r, "overDate")));
            }
            return a;
        });

        // ---- sport classes, rosters, club
        r("sportsClubAction_getSportClassByteacherId", q -> {
            JsonArray a = new JsonArray();
            a.add(o("classList", map(teacherClasses(q.p("id")), CampusServer::sportRow)));
            return a;
        });
        r("iosAppTeacherInfo_SweepTheCodeSignIn", q -> map(teacherClasses(q.p("teacherid")), CampusServer::sportRow));
        r("first_getclassInfo", q -> map(teacherClasses(q.p("teacherId")), CampusServer::sportRow));
        r("first_getstuclassInfo", q -> {
            JsonObject c = cls(s(user(q.p("id")), "sportsClassId"));
            return c == null ? new JsonArray() : map(List.of(c), CampusServer::sportRow);
        });
        r("sportsClubAction_getStudentListBySportClassId", q -> map(roster(cls(q.p("id"))), CampusServer::studentRow));
        r("iosAppStudentInfo_findTheClub", q -> {
            JsonObject u = user(q.p("id")), c = cls(s(u, "sportsClassId"));
            JsonObject bean = c == null ? null : sportRow(c);
            if (bean != null) {
                bean.addProperty("studentNo", s(u, "studentNo"));
                bean.addProperty("name", s(u, "name"));
            }
            JsonArray a = new JsonArray();
            a.add(bean == null ? o("classList", new JsonArray()) : o("loginSta", "yes", "classList", bean));
            return a;
        });

        // ---- course scores
        r("studentinfo_selectScore", q -> map(roster(cls(q.p("sportsClassId"))), CampusServer::scoreRow));
        r("studentinfo_getScore", q -> {
            JsonObject st = stu(q.p("studentNo"));
            return st == null ? new JsonObject() : scoreRow(st);
        });
        r("addPestermevaluationscore_andUpdatePhysicalFitnessTestInformation", q ->
                o("message", setScore(q.p("qstudentNo"), q.i("type"), q.first("qlearningAttitude", "updateScore")) ? "yes" : "no"));
        r("addPestermevaluationscore_getClassScoreByType", q -> {
            JsonObject rule = one("itemRules", "type", q.p("type"));
            JsonArray a = new JsonArray();
            for (JsonObject st : roster(cls(q.first("sportclassId", "sportsClassId")))) {
                JsonObject sc = scores(s(st, "studentNo"), false);
                double v = d(sc, s(rule, "field"));
                a.add(o("stuNo", s(st, "studentNo"), "stuName", s(st, "name"), "stuSex", s(st, "sex"), "score", v,
                        "typeScore", fmt(v > 0 && rule.has("measure") ? d(sc, s(rule, "measure")) : v)));
            }
            return a;
        });
        // body: json = EditRecordModel {sportclassId, type, scorelist[{qstudentNo, stusex, updateScore | qlearningAttitude…}]}
        r("addPestermevaluationscore_inputClassALLScore", q -> {
            JsonObject m = q.has("json") ? JsonParser.parseString(q.p("json")).getAsJsonObject()
                    : o("type", q.p("type"), "scorelist", JsonParser.parseString(q.p("scorelist")));
            JsonArray list = m.getAsJsonArray("scorelist");
            boolean ok = list.size() > 0;
            for (JsonElement e : list) {
                JsonObject x = e.getAsJsonObject();
                String v = s(x, "qlearningAttitude").isEmpty() ? s(x, "updateScore") : s(x, "qlearningAttitude");
                ok &= setScore(s(x, "qstudentNo"), n(m, "type"), v);
            }
            return o("message", ok ? "yes" : "no");
        });
        r("iosAppStudentInfo_queryAssessmentStandards", q -> {
            JsonObject c = cls(q.p("classid"));
            List<JsonObject> l = c == null ? new ArrayList<>() : where("beUpRules", "peclass", s(c, "classType"));
            return l.isEmpty() ? o("message", "standardEvaluationRulesWereNotFound") : o("message", "yes", "data", map(l, x -> x));
        });
        r("iosAppTeacherInfo_AccordingToThePhysicalEducationClass", q -> {
            JsonArray a = map(roster(cls(q.p("classId"))), st -> {
                JsonObject sr = scoreRow(st);
                return o("name", s(st, "name"), "studentNo", s(st, "studentNo"), "pingShi", d(sr, "processEvaluate") + Math.max(0, d(sr, "attendancePoints")),
                        "zhangKao", d(sr, "theoryEvaluate"), "moKao", d(sr, "StudentAllScore"), "jiShu", d(sr, "technologyEvaluate"), "zongFen", d(sr, "total"));
            });
            return a.size() == 0 ? mc("no") : a;
        });

        // ---- physical fitness tests
        r("iosAppTeacherInfo_QueryPhysicalMeasurementIsTheProject", q -> t("fitnessProjects"));
        r("andTeacherInfo_studentNoQueryTheCervixGrades", q -> {
            JsonObject f = one("fitness", "studentNo", q.p("studentNo"), "type", q.p("type"));
            return o("achievement", f == null ? "0" : s(f, "achievement"));
        });
        r("andTeacherInfo_studentIdQueryTheCervixGrades", q -> {
            JsonObject u = user(q.p("studentId"));
            JsonArray l = map(u == null ? new ArrayList<>() : where("fitness", "studentNo", s(u, "studentNo")),
                    f -> o("name", s(one("fitnessProjects", "sportkindId", s(f, "type")), "sportkindName"), "achievement", s(f, "achievement"),
                            "score", s(f, "score"), "evaluate", s(f, "evaluate")));
            return o("name", s(u, "name"), "studentNo", s(u, "studentNo"), "sex", "2".equals(s(u, "sex")) ? "2" : "1", "gradeId", s(u, "gradeId"), "list", l);
        });
        r("iosAppTeacherInfo_queryStudentsInSportsClassList", q -> {
            return map(roster(cls(q.p("sportclassId"))), st -> {
                List<JsonObject> fs = where("fitness", "studentNo", s(st, "studentNo"));
                double sum = 0;
                for (JsonObject f : fs) sum += d(f, "score");
                double avg = fs.isEmpty() ? 0 : sum / fs.size();
                return o("studentNo", s(st, "studentNo"), "name", s(st, "name"), "result", fs.isEmpty() ? "暂无成绩"
                        : fmt(avg) + "分 " + (avg >= 90 ? "优秀" : avg >= 80 ? "良好" : avg >= 60 ? "及格" : "不及格"));
            });
        });

        // ---- online exam
        r("andQuestions_onlineExam", q -> {
            if (one("attempts", "studentId", q.p("stuId"), "type", "") != null) return o("no", "true");
            if (n(setting(), "examOpen") != 1) return o("no", "time");
            JsonArray dart = new JsonArray(), tfng = new JsonArray();
            for (JsonObject x : rows("questions"))
                ("tfng".equals(s(x, "kind")) ? tfng : dart).add(o("questionId", n(x, "questionId"), "content", s(x, "content"), "dati", x.get("dati")));
            return o("dartList", dart, "tfngList", tfng, "quizTime", s(setting(), "quizTime"));
        });
        // answers is "[0]" or "[0,k]", k the 1-based pick among the non-blank options; a formal ("") attempt is kept once
        r("andQuestions_getScore", q -> {
            int right = 0, total = t("questions").size();
            for (JsonElement e : JsonParser.parseString(q.p("json")).getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                JsonArray pick = JsonParser.parseString(s(a, "answers")).getAsJsonArray();
                JsonObject x = one("questions", "questionId", s(a, "questionId"));
                if (x != null && pick.size() > 1 && pick.get(pick.size() - 1).getAsInt() == n(x, "answer")) right++;
            }
            int score = total == 0 ? 0 : Math.round(100f * right / total);
            if (q.has("type") || one("attempts", "studentId", q.p("stuId"), "type", "") == null)
                t("attempts").add(o("studentId", q.i("stuId"), "type", q.p("type"), "score", score, "date", now()));
            return o("score", score);
        });
        // the student's own score (studentId), or a class's scores for the teacher (OnlineAnswerModel)
        r("iosAppTeacherInfo_SportsClassIdQueryStudentsOnline", q -> {
            if (q.has("studentId")) return o("stuScore", fmt(examScore(q.p("studentId"))));
            return map(roster(cls(q.first("sportsClassId", "sportclassId", "classId", "Id", "id"))), st -> o("name", s(st, "name"),
                    "stuScore", one("attempts", "studentId", s(st, "id"), "type", "") != null ? fmt(examScore(s(st, "id"))) : "未答题"));
        });
        r("iosAppStudentInfo_SportsClassIdQueryStudentsOnline", ROUTES.get("iosAppTeacherInfo_SportsClassIdQueryStudentsOnline"));

        // ---- teacher evaluation and showcase
        // the teachers of the sport classes that students of the admin class classid take
        r("iosAppStudentInfo_teacherEvaluation", q -> {
            Set<String> tids = new LinkedHashSet<>();
            for (JsonObject st : where("users", "status", "1", "classId", q.p("classid"))) {
                JsonObject c = cls(s(st, "sportsClassId"));
                if (c != null) tids.add(s(c, "teacherId"));
            }
            JsonArray a = new JsonArray();
            for (String tid : tids) {
                JsonObject ev = one("evaluations", "studentId", q.p("id"), "teacherId", tid);
                a.add(o("id", num(tid), "name", s(user(tid), "name"), "type", ev == null ? "nul" : s(ev, "score"), "remark", s(ev, "remark")));
            }
            return a.size() == 0 ? mc("no") : a;
        });
        r("iosAppStudentInfo_addTeacherEvaluation", q -> {
            if (user(q.p("id")) == null || !"3".equals(s(user(q.p("teacherId")), "status")) || q.i("score") <= 0) return mc("no");
            if (one("evaluations", "studentId", q.p("id"), "teacherId", q.p("teacherId")) != null) return mc("exist");
            t("evaluations").add(o("studentId", q.i("id"), "teacherId", q.i("teacherId"), "score", q.i("score"), "remark", ""));
            return mc("yes");
        });
        r("iosAppStudentInfo_jiaoShiFengCais", q -> {
            return map(where("users", "status", "3"), u -> {
                List<JsonObject> evs = where("evaluations", "teacherId", s(u, "id"));
                double sum = 0;
                for (JsonObject e : evs) sum += d(e, "score");
                return o("SportsClassName", s(u, "SportsClassName"), "name", s(u, "name"), "score", evs.isEmpty() ? "nul" : fmt(sum / evs.size()),
                        "jiangXiang", s(u, "jiangXiang"), "tuPian", s(u, "tuPian"), "intro", s(u, "intro"));
            });
        });

        // ---- meetings: meetType "0" not open, "1" open, "2" closed, "3" ended; member type 1 未签到, 2 已签到, 3 请假
        r("meetingInfoAction_allMeeting", q -> {
            JsonArray a = new JsonArray();
            for (JsonObject m : rows("meetings")) {
                JsonObject mem = one("meetingMembers", "meetingId", s(m, "id"), "teacherId", q.p("id"));
                if (mem == null && !s(m, "adminId").equals(q.p("id"))) continue;
                JsonObject r = copy(m, "id", "adminId", "meetType", "theme", "meetingTime", "relTime", "place", "introduction");
                r.addProperty("teacherinfoName", s(user(s(m, "adminId")), "name"));
                r.addProperty("type", mem == null ? "0" : s(mem, "type"));
                r.addProperty("signinType", s(m, "meetType"));
                a.add(r);
            }
            return a;
        });
        r("meetingInfoAction_OpenClosedMeetingSignIn", q -> {
            JsonObject m = one("meetings", "id", q.p("meetingId"));
            if (m == null || !q.p("meetType").matches("[123]")) return mc("no");
            m.addProperty("meetType", q.p("meetType"));
            if ("1".equals(q.p("meetType"))) {
                m.addProperty("longitude", q.p("longitude"));
                m.addProperty("latitude", q.p("latitude"));
            }
            return mc("yes");
        });
        r("meetingInfoAction_teachersGetCoordinateMeeting", q -> {
            JsonObject m = one("meetings", "id", q.p("meetingId"));
            boolean member = one("meetingMembers", "meetingId", q.p("meetingId"), "teacherId", q.p("teacherId")) != null;
            return m == null || !member || !"1".equals(s(m, "meetType")) ? new JsonArray()
                    : o("fanwei", s(m, "fanwei"), "latitude", s(m, "latitude"), "longitude", s(m, "longitude"));
        });
        r("meetingInfoAction_updatSgin", q -> {
            JsonObject mem = one("meetingMembers", "meetingId", q.p("meetingId"), "teacherId", q.p("id"));
            if (mem == null || !"1".equals(s(one("meetings", "id", q.p("meetingId")), "meetType"))) return mc("no");
            mem.addProperty("type", "2");
            mem.addProperty("signTime", now());
            return mc("yes");
        });
        r("meetingInfoAction_getMeetingLeaveInfo", q -> {
            JsonObject mem = one("meetingMembers", "meetingId", q.p("meetingId"), "teacherId", q.p("id"));
            if (mem == null) return mc("no");
            mem.addProperty("type", "3");
            mem.addProperty("leaveReason", q.p("leaveReason"));
            return mc("yes");
        });
        r("meetingInfoAction_getInfoByMeetingId", q -> map(where("meetingMembers", "meetingId", q.p("meetingId")), mem -> {
            JsonObject u = user(s(mem, "teacherId"));
            return o("cardNo", s(u, "cardNo"), "teacherName", s(u, "name"), "type", s(mem, "type"));
        }));

        // ---- representative teams
        r("andTeamInfo_ByTeacherIdTeam", q -> {
            String card = s(user(q.p("delegationByCaptainId")), "cardNo");
            JsonArray a = new JsonArray();
            for (JsonObject tm : rows("teams"))
                if (s(tm, "captainid").equals(q.p("delegationByCaptainId")) || !card.isEmpty() && one("teamMembers", "teamId", s(tm, "id"), "stuno", card) != null)
                    a.add(teamRow(tm));
            return a;
        });
        r("andTeamInfo_ByStudentNoTeam", q -> {
            JsonArray a = new JsonArray();
            for (JsonObject tm : rows("teams"))
                if (one("teamMembers", "teamId", s(tm, "id"), "stuno", q.p("delegationByStuNo")) != null) a.add(teamRow(tm));
            return a;
        });
        r("andTeamInfo_OpenTeamCheckIn", q -> {
            JsonObject tm = one("teams", "id", q.p("delegationByDelegationId"));
            if (tm == null || !s(tm, "captainid").equals(q.p("delegationByCaptainId"))) return o("Error", "no");
            tm.addProperty("signintype", "yes");
            tm.addProperty("jingDu", q.p("longitude"));
            tm.addProperty("weiDu", q.p("latitude"));
            return o("Error", "yes");
        });
        r("andTeamInfo_CloseTeamCheckIn", q -> {
            JsonObject tm = one("teams", "id", q.p("delegationByDelegationId"));
            if (tm == null) return o("Error", "no");
            tm.addProperty("signintype", "no");
            return o("Error", "yes");
        });
        r("andTeamInfo_TeamMemberSignIn", q -> {
            JsonObject tm = one("teams", "captainid", q.p("delegationByCaptainId"), "signintype", "yes");
            return tm == null ? new JsonArray() : o("fanwei", s(tm, "fanwei"), "weiDu", s(tm, "weiDu"), "jingDu", s(tm, "jingDu"));
        });
        // a member (or the captain by cardNo) signs in (1) or asks for leave (0) once a day while sign-in is open
        r("andTeamInfo_TeamMemberSignInYes", q -> {
            JsonObject tm = one("teams", "id", q.p("delegationByDelegationId"));
            String no = q.p("delegationByStuNo");
            boolean member = tm != null && !no.isEmpty() && (one("teamMembers", "teamId", s(tm, "id"), "stuno", no) != null
                    || no.equals(s(user(s(tm, "captainid")), "cardNo")));
            if (!member || !"yes".equals(s(tm, "signintype"))) return o("Error", "no");
            for (JsonObject x : where("teamSigns", "teamId", s(tm, "id"), "memberno", no))
                if (s(x, "singnindate").startsWith(today())) return o("Error", "exist");
            boolean leave = "0".equals(q.p("signinstatus"));
            t("teamSigns").add(o("teamId", n(tm, "id"), "memberno", no, "singnindate", now(), "singninstatus", leave ? 0 : 1, "leavetext", q.p("leavetext")));
            return o("Error", leave ? "qjyes" : "qdyes");
        });
        r("andTeamInfo_AttendanceList", q -> {
            JsonObject tm = one("teams", "id", q.p("delegationByDelegationId"));
            JsonArray a = new JsonArray();
            if (tm == null) return a;
            List<String> nos = new ArrayList<>();
            nos.add(s(user(s(tm, "captainid")), "cardNo"));
            for (JsonObject x : where("teamMembers", "teamId", s(tm, "id"))) nos.add(s(x, "stuno"));
            for (String no : nos)
                a.add(o("stuno", no, "stuname", s(byNo(no), "name"), "signinnumber", where("teamSigns", "teamId", s(tm, "id"), "memberno", no, "singninstatus", 1).size()));
            return a;
        });
        r("andTeamInfo_SignInDetailed", q -> map(where("teamSigns", "teamId", q.p("delegationByDelegationId"), "memberno", q.p("memberno")),
                x -> copy(x, "singnindate", "singninstatus")));

        // ---- work plans
        r("workplanAction_getAllWorkplans", q -> map(where("workplans", "teacherId", q.p("teacherId")),
                w -> copy(w, "id", "title", "createDate", "beginDate", "endDate", "workContent", "summary", "state")));
        r("workplanAction_addWorkplan", q -> {
            if (!q.has("title") || user(q.p("teacherId")) == null) return o("state", "添加失败");
            t("workplans").add(o("id", nextId("workplans", "id"), "teacherId", q.i("teacherId"), "title", q.p("title"), "createDate", q.p("createDate"),
                    "beginDate", q.p("beginDate"), "endDate", q.p("endDate"), "workContent", q.p("workContent"), "summary", q.p("summary"), "state", q.p("state")));
            return o("state", "增加成功");
        });
        r("workplanAction_delWorkplan", q -> o("state", remove("workplans", "id", q.p("id")) ? "删除成功" : "删除失败"));

        // ---- videos
        r("videoAction_getVideoBySportId", q -> {
            Set<String> classes = new LinkedHashSet<>();
            if ("2".equals(q.p("identity"))) classes.add(s(cls(q.p("sportsClassId")), "id"));
            else for (JsonObject c : teacherClasses(q.p("userId"))) classes.add(s(c, "id"));
            List<JsonObject> vs = new ArrayList<>();
            for (JsonObject v : rows("videos")) if (classes.contains(s(v, "sportClassId")) || s(v, "userId").equals(q.p("userId"))) vs.add(v);
            return videoPage(vs, q);
        });
        r("videoAction_getByUserId", q -> videoPage(where("videos", "userId", q.p("userId")), q));
        r("videoAction_videoRanking", q -> {
            List<JsonObject> vs = new ArrayList<>();
            for (JsonObject v : rows("videos")) if (s(cls(s(v, "sportClassId")), "classType").equals(q.p("peclass"))) vs.add(v);
            vs.sort((a, b) -> n(b, "praisenum") != n(a, "praisenum") ? n(b, "praisenum") - n(a, "praisenum") : n(b, "playnum") - n(a, "playnum"));
            return map(vs, v -> videoRow(v, q.p("userId")));
        });
        r("videoAction_querySportProject", q -> {
            Set<String> names = new LinkedHashSet<>();
            for (JsonObject c : rows("sportClasses")) names.add(s(c, "classType"));
            for (JsonObject v : rows("competitionVideos")) names.add(s(v, "peclass"));
            JsonArray a = new JsonArray();
            for (String n : names) a.add(n);
            return a;
        });
        r("videoAction_getAppCompetitionVideo", q -> map(where("competitionVideos", "peclass", q.p("peclass")),
                v -> copy(v, "title", "videoimg", "videourl", "videoduration")));
        r("videoAction_uploadVideo", q -> {
            byte[] f = q.files.get("file");
            if (f == null || !q.has("FileName") || user(q.p("userId")) == null) return o("result", "0", "msg", "上传失败");
            int id = nextId("videos", "videoId");
            String path = "upload/video" + id + ".mp4";
            FILES.put(path, f);
            t("videos").add(o("videoId", id, "userId", q.i("userId"), "identity", q.i("identity"), "videoName", q.p("FileName"),
                    "introduction", q.p("introduction"), "videoDate", now(), "videoPath", path, "videoDownLoad", "img/video" + id + ".png",
                    "videoSize", fmt(f.length / 1048576.0) + "MB", "videoDuration", String.valueOf(mp4Millis(f)),
                    "sportClassId", n(cls(q.p("sportsClassId")), "id"), "playnum", 0, "praisenum", 0));
            return o("result", "1");
        });
        r("videoAction_delVideo", q -> {
            JsonObject v = one("videos", "videoId", q.p("videoId"));
            if (v == null) return o("result", "0", "msg", "视频不存在");
            FILES.remove(s(v, "videoPath"));
            remove("likes", "videoId", q.p("videoId"));
            remove("videos", "videoId", q.p("videoId"));
            return o("result", "1");
        });
        r("videoAction_addPlaynum", q -> {
            JsonObject v = one("videos", "videoId", q.p("videoId"));
            if (v == null) return o("result", "0", "msg", "视频不存在");
            v.addProperty("playnum", n(v, "playnum") + 1);
            return o("result", "1");
        });
        r("videoAction_spotPraise", q -> {
            JsonObject v = one("videos", "videoId", q.p("videoId"));
            if (v == null || user(q.p("studentId")) == null) return o("result", "0", "msg", "点赞失败");
            if (one("likes", "videoId", q.p("videoId"), "studentId", q.p("studentId")) != null) return o("result", "0", "msg", "您已经点过赞了");
            t("likes").add(o("videoId", q.i("videoId"), "studentId", q.i("studentId")));
            v.addProperty("praisenum", n(v, "praisenum") + 1);
            return o("result", "1");
        });

        // ---- bracelet, steps, workouts
        r("iosAppStudentInfo_addBraceletData", q -> {
            if (stu(q.p("stuNo")) == null) return o("result", 0);
            t("steps").add(o("stuNo", q.p("stuNo"), "stepnum", q.i("stepnum"), "time", now()));
            return o("result", 1);
        });
        r("iosAppStudentInfo_queryNumdata", q -> o("stepnum", steps(o("studentNo", q.p("stuNo")))));
        r("iosAppStudentInfo_queryScoredata", q -> {
            int st = steps(o("studentNo", q.p("stuNo")));
            return o("stepnum", String.valueOf(st), "km", fmt(st * 0.0007));
        });
        r("up_addmac", q -> {
            JsonObject u = user(q.p("userid"));
            if (u == null || !q.has("mac")) return o("result", 0);
            if (s(u, "mac").isEmpty()) u.addProperty("mac", q.p("mac"));
            return o("result", s(u, "mac").equalsIgnoreCase(q.p("mac")) ? 1 : 0);
        });
        r("up_getmac", q -> o("mac", s(user(q.p("userid")), "mac")));
        r("iosAppStudentInfo_StudentInquiryActivityRule", q ->
                o("result", 1, "rule", s(setting(), "exerciseRule"), "step", workouts(o("id", q.p("studentId")))));
        r("iosAppStudentInfo_NewStudentsexercise", q -> {
            if (user(q.p("studentId")) == null || q.i("step") <= 0) return mc("no");
            t("workouts").add(o("studentId", q.i("studentId"), "step", q.i("step"), "exerciseDate", now()));
            return mc("yes");
        });
        r("iosAppStudentInfo_StudentsexerciseShow", q -> {
            JsonArray a = map(where("workouts", "studentId", q.p("studentId")), x -> copy(x, "exerciseDate", "step"));
            return a.size() == 0 ? mc("暂无运动记录！") : a;
        });

        // ---- notices, messages, feedback
        r("first_getAPPNotice", q -> map(rows("notices"), x -> copy(x, "id", "title", "date")));
        r("andPush_selectPushList", q -> {
            String uid = q.first("userId", "id", "userid");
            JsonArray a = new JsonArray();
            List<JsonObject> l = rows("messages");
            for (int i = l.size() - 1; i >= 0; i--)
                if ("0".equals(s(l.get(i), "userId")) || s(l.get(i), "userId").equals(uid))
                    a.add(copy(l.get(i), "title", "data", "nickname", "style", "meetingTime", "place"));
            return a;
        });
        r("iosAppStudentInfo_zaiXianFeedback", q -> {
            if (user(q.p("id")) == null || q.p("messageString").trim().isEmpty()) return mc("no");
            t("feedback").add(o("id", nextId("feedback", "id"), "studentId", q.i("id"), "messageString", q.p("messageString"), "date", now()));
            return mc("yes");
        });
        // the feedback page: the user's feedback, and a form that adds one
        r("feedback_stugetFeed", q -> {
            String uid = q.p("studentId");
            if (user(uid) != null && !q.p("messageString").trim().isEmpty())
                t("feedback").add(o("id", nextId("feedback", "id"), "studentId", num(uid), "messageString", q.p("messageString"), "date", now()));
            List<String[]> l = new ArrayList<>();
            l.add(new String[]{"时间", "反馈内容"});
            for (JsonObject x : where("feedback", "studentId", uid)) l.add(new String[]{s(x, "date"), s(x, "messageString")});
            return html("意见反馈", "<form method=\"post\" action=\"feedback_stugetFeed.action?studentId=" + esc(uid) + "\">"
                    + "<textarea name=\"messageString\" rows=\"4\" style=\"width:100%\"></textarea><button type=\"submit\">提交</button></form>" + table(l));
        });
    }

    static JsonObject teamRow(JsonObject tm) {
        JsonObject cap = user(s(tm, "captainid"));
        return o("id", n(tm, "id"), "name", s(tm, "name"), "number", where("teamMembers", "teamId", s(tm, "id")).size(), "captainno", s(cap, "cardNo"),
                "date", s(tm, "date"), "captainid", n(tm, "captainid"), "captain", s(cap, "name"), "signintype", s(tm, "signintype"));
    }
}
