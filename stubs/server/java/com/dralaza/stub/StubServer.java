package com.dralaza.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.Period;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the kindergarten server the app talks to, which cannot be had here. It answers
 * POST /index.php?s=/Home/Ctl/act (form or multipart) with {"status","msg","result"}, serves the
 * school profile page at GET /index.php?s=/Admin/SchoolProfile/schoolProfile and uploaded files at
 * /uploads/name. Records live in memory, seeded from stubs/server/seed.json (a seed time written
 * "D HH:mm" means D days from today at that hour), and every answer is computed from them. A caller
 * is known by its PHPSESSID cookie, else by the uid parameter, else it is the seed's teacher.
 * Timestamps are seconds since the epoch.
 */
public class StubServer {
    private static final int PAGE_SIZE = 10;
    private static final Pattern SEED_TIME = Pattern.compile("(-?\\d+) (\\d{1,2}):(\\d{2})");
    private static final ZoneId ZONE = ZoneId.systemDefault();

    private final HttpServer server;
    private final String base;
    private final JSONObject db;
    private final Map<String, JSONObject> sessions = new HashMap<>();
    /** phone -> the verification code last sent to it */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;

    private StubServer(int port, JSONObject db) throws IOException {
        this.db = db;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public static StubServer start(int port) {
        try {
            String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
            return new StubServer(port, (JSONObject) seedTimes(JSON.parseObject(seed)));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stub server: " + stub.base + "/index.php?");
        Thread.currentThread().join();
    }

    // ---- transport

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/uploads/")) {
                byte[] data = uploads.get(path.substring("/uploads/".length()));
                String type = URLConnection.guessContentTypeFromName(path);
                send(ex, data == null ? 404 : 200, type == null ? "application/octet-stream" : type,
                        data == null ? new byte[0] : data);
                return;
            }
            Map<String, String> p = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            form(ex.getRequestURI().getRawQuery(), p);
            body(ex, p, files);
            JSONObject session = session(ex);
            String s = p.getOrDefault("s", "");
            if (s.equalsIgnoreCase("/Admin/SchoolProfile/schoolProfile")) {
                send(ex, 200, "text/html; charset=utf-8", profilePage().getBytes(StandardCharsets.UTF_8));
            } else if (s.toLowerCase().startsWith("/home/")) {
                JSONObject reply = route(s.substring(6).toLowerCase(), p, files, session);
                System.out.println("stub " + s + " " + p + " -> " + reply.get("status") + " " + reply.get("msg"));
                send(ex, 200, "application/json; charset=utf-8", JSON.toJSONString(reply).getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    /** The PHPSESSID session, opened (and sent as a cookie) on the first request without one. */
    private JSONObject session(HttpExchange ex) {
        String cookies = String.valueOf(ex.getRequestHeaders().getFirst("Cookie"));
        Matcher m = Pattern.compile("PHPSESSID=([0-9a-f]+)").matcher(cookies);
        if (m.find() && sessions.containsKey(m.group(1))) {
            return sessions.get(m.group(1));
        }
        String sid = Long.toHexString(random.nextLong() & Long.MAX_VALUE);
        sessions.put(sid, new JSONObject());
        ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=" + sid + "; path=/");
        return sessions.get(sid);
    }

    private static void form(String raw, Map<String, String> p) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            p.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /** Reads a form or multipart body; a file part leaves its file name in p and its bytes in files. */
    private static void body(HttpExchange ex, Map<String, String> p, Map<String, byte[]> files) throws IOException {
        byte[] data = ex.getRequestBody().readAllBytes();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int boundaryAt = type.indexOf("boundary=");
        if (!type.startsWith("multipart/") || boundaryAt < 0) {
            form(new String(data, StandardCharsets.UTF_8), p);
            return;
        }
        byte[] delimiter = ("--" + type.substring(boundaryAt + 9).replace("\"", "").split(";")[0].trim())
                .getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(data, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2;
            int next = indexOf(data, delimiter, start);
            if (next < 0) {
                break;
            }
            int split = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            String head = new String(data, start, split - start, StandardCharsets.UTF_8);
            byte[] content = Arrays.copyOfRange(data, split + 4, next - 2);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (name.find()) {
                if (file.find()) {
                    p.put(name.group(1), file.group(1));
                    files.put(name.group(1), content);
                } else {
                    p.put(name.group(1), new String(content, StandardCharsets.UTF_8));
                }
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        outer:
        for (int i = from; i <= data.length - part.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (data[i + j] != part[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---- records

    /** Turns every seed string "D HH:mm" into seconds: D days from today at that time. */
    private static Object seedTimes(Object node) {
        if (node instanceof JSONObject) {
            JSONObject o = (JSONObject) node;
            o.replaceAll((k, v) -> seedTimes(v));
        } else if (node instanceof JSONArray) {
            JSONArray a = (JSONArray) node;
            a.replaceAll(StubServer::seedTimes);
        } else if (node instanceof String && SEED_TIME.matcher((String) node).matches()) {
            Matcher m = SEED_TIME.matcher((String) node);
            m.matches();
            return LocalDate.now(ZONE).plusDays(Long.parseLong(m.group(1)))
                    .atTime(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3))).atZone(ZONE).toEpochSecond();
        }
        return node;
    }

    private JSONArray table(String name) {
        if (!db.containsKey(name)) {
            db.put(name, new JSONArray());
        }
        return db.getJSONArray(name);
    }

    private static List<JSONObject> rows(JSONArray array) {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = 0; array != null && i < array.size(); i++) {
            rows.add(array.getJSONObject(i));
        }
        return rows;
    }

    private List<JSONObject> where(String table, Predicate<JSONObject> test) {
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject row : rows(table(table))) {
            if (test.test(row)) {
                found.add(row);
            }
        }
        return found;
    }

    private JSONObject find(String table, String key, Object value) {
        List<JSONObject> found = where(table, row -> str(row.get(key)).equals(str(value)));
        return found.isEmpty() ? null : found.get(0);
    }

    private static String str(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static String field(JSONObject row, String key) {
        return row == null ? "" : str(row.get(key));
    }

    private static List<String> csv(String value) {
        List<String> list = new ArrayList<>();
        for (String item : str(value).split(",")) {
            if (!item.trim().isEmpty()) {
                list.add(item.trim());
            }
        }
        return list;
    }

    private static List<String> strings(JSONArray array) {
        List<String> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.size(); i++) {
            list.add(str(array.get(i)));
        }
        return list;
    }

    private static int num(String value, int fallback) {
        try {
            return Integer.parseInt(value.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static LocalDate day(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZONE).toLocalDate();
    }

    private static long seconds(LocalDate day) {
        return day.atStartOfDay(ZONE).toEpochSecond();
    }

    /** "yyyy-MM-dd HH:mm" as sent by the date picker, in seconds; 0 when empty or unreadable. */
    private static long parseTime(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text.trim()).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    private static JSONObject obj(Object... keyValues) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < keyValues.length; i += 2) {
            o.put((String) keyValues[i], keyValues[i + 1]);
        }
        return o;
    }

    private static JSONObject reply(int status, String msg, Object result) {
        return obj("status", status, "msg", msg, "result", result);
    }

    private static JSONObject ok(String msg, Object result) {
        return reply(1, msg, result);
    }

    private static JSONObject fail(String msg, Object result) {
        return reply(0, msg, result);
    }

    private static <T> List<T> page(List<T> list, String nowPage) {
        int from = (Math.max(num(nowPage, 1), 1) - 1) * PAGE_SIZE;
        return from >= list.size() ? new ArrayList<>() : list.subList(from, Math.min(from + PAGE_SIZE, list.size()));
    }

    private static Comparator<JSONObject> newestFirst(String key, String id) {
        return Comparator.comparingLong((JSONObject row) -> row.getLongValue(key))
                .thenComparingLong(row -> row.getLongValue(id)).reversed();
    }

    private static String text(String html) {
        return html.replaceAll("<[^>]*>", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&nbsp;", " ")
                .replace("&quot;", "\"").replace("&amp;", "&").replaceAll("\\s+", " ").trim();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** Typed text as an HTML page body, with the pictures below it. */
    private static String html(String text, List<String> pictures) {
        StringBuilder html = new StringBuilder("<p>" + escape(text).replace("\n", "<br/>") + "</p>");
        for (String picture : pictures) {
            html.append("<p><img src=\"").append(escape(picture)).append("\" style=\"max-width:100%\"/></p>");
        }
        return html.toString();
    }

    // ---- who is asking, and what they see

    private JSONObject me(JSONObject session, Map<String, String> p) {
        JSONObject user = find("users", "id", session.get("uid"));
        if (user == null) {
            user = find("users", "id", p.get("uid"));
        }
        return user != null ? user : find("users", "role", "teacher");
    }

    private JSONObject familyOf(JSONObject user) {
        for (JSONObject family : rows(table("families"))) {
            for (JSONObject member : rows(family.getJSONArray("members"))) {
                if (field(member, "uid").equals(field(user, "id"))) {
                    return family;
                }
            }
        }
        return null;
    }

    /** The family screens were written for a parent; a teacher sees the seed's first family. */
    private JSONObject myFamily(JSONObject user) {
        JSONObject family = familyOf(user);
        return family != null || table("families").isEmpty() ? family : table("families").getJSONObject(0);
    }

    private JSONObject familyOfChild(String childId) {
        for (JSONObject family : rows(table("families"))) {
            if (strings(family.getJSONArray("children")).contains(childId)) {
                return family;
            }
        }
        return null;
    }

    /** A teacher's own classes; a parent's are those of the family's children. */
    private List<String> classesOf(JSONObject user) {
        if ("teacher".equals(field(user, "role"))) {
            return strings(user.getJSONArray("classes"));
        }
        List<String> classes = new ArrayList<>();
        JSONObject family = familyOf(user);
        for (String childId : family == null ? new ArrayList<String>() : strings(family.getJSONArray("children"))) {
            JSONObject child = find("children", "id", childId);
            if (child != null && !classes.contains(field(child, "classid"))) {
                classes.add(field(child, "classid"));
            }
        }
        return classes;
    }

    private boolean reaches(JSONObject post, JSONObject user) {
        if (post.getIntValue("isdel") == 1) {
            return false;
        }
        if (post.getIntValue("typecode") == 2 || field(post, "userid").equals(field(user, "id"))) {
            return true;
        }
        List<String> mine = classesOf(user);
        for (String classId : strings(post.getJSONArray("classes"))) {
            if (mine.contains(classId)) {
                return true;
            }
        }
        return false;
    }

    private boolean signed(String childId, LocalDate on, int type) {
        for (JSONObject sign : rows(table("signs"))) {
            if (field(sign, "childid").equals(childId) && sign.getIntValue("type") == type
                    && day(sign.getLongValue("time")).equals(on)) {
                return true;
            }
        }
        return false;
    }

    private int daysInMonth(String childId, LocalDate on) {
        Set<LocalDate> days = new HashSet<>();
        for (JSONObject sign : rows(table("signs"))) {
            LocalDate d = day(sign.getLongValue("time"));
            if (field(sign, "childid").equals(childId) && sign.getIntValue("type") == 1
                    && d.getYear() == on.getYear() && d.getMonth() == on.getMonth() && !d.isAfter(on)) {
                days.add(d);
            }
        }
        return days.size();
    }

    // ---- result shapes

    private static JSONObject userJson(JSONObject u) {
        return obj("id", u.getIntValue("id"), "realname", field(u, "realname"), "phone", field(u, "phone"),
                "picture", field(u, "picture"), "signType", u.getIntValue("signType"), "honor", field(u, "honor"),
                "stationPhone", field(u, "stationPhone"), "tsyType", u.getIntValue("tsyType"));
    }

    private static JSONArray picList(JSONObject post) {
        JSONArray pics = new JSONArray();
        List<String> urls = strings(post.getJSONArray("pics"));
        for (int i = 0; i < urls.size(); i++) {
            pics.add(obj("pid", String.valueOf(i + 1), "pic", urls.get(i)));
        }
        return pics;
    }

    private int childrenIn(List<String> classes, boolean everyClass) {
        return where("children", child -> everyClass || classes.contains(field(child, "classid"))).size();
    }

    private JSONObject noticeJson(JSONObject n, JSONObject reader, boolean detail) {
        List<String> pics = strings(n.getJSONArray("pics"));
        JSONArray regs = n.getJSONArray("regs") == null ? new JSONArray() : n.getJSONArray("regs");
        boolean read = strings(n.getJSONArray("reads")).contains(field(reader, "id"));
        JSONObject o = obj("msgid", n.getIntValue("msgid"), "typecode", n.getIntValue("typecode"),
                "msgtitle", field(n, "msgtitle"), "msgcontent", field(n, "msgcontent"), "msgtext", text(field(n, "msgcontent")),
                "msgpicture", pics.isEmpty() ? "" : pics.get(0), "pic", picList(n), "userid", n.getIntValue("userid"),
                "sendusername", field(n, "sendusername"), "createdate", n.getLongValue("createdate"),
                "starttime", n.getLongValue("starttime"), "endtime", n.getLongValue("endtime"),
                "contractperson", field(n, "contractperson"), "phone", field(n, "phone"), "registChild", regs.size(),
                "childcount", String.valueOf(regs.size()),
                "familycount", String.valueOf(childrenIn(strings(n.getJSONArray("classes")), n.getIntValue("typecode") == 2)),
                "type", read ? 1 : 0, "status", 1, "isdel", "0", "schoolid", field(db.getJSONObject("school"), "id"),
                "isp", "0", "sendcode", "");
        if (detail) {
            o.put("msgid", field(n, "msgid"));
            JSONArray childArr = new JSONArray();
            for (JSONObject reg : rows(regs)) {
                childArr.add(obj("id", field(reg, "id"), "msgid", field(n, "msgid"), "uid", field(reg, "uid"),
                        "childid", field(reg, "childid"), "childname", field(reg, "childname")));
            }
            o.put("childArr", childArr);
        }
        return o;
    }

    private JSONObject homeworkJson(JSONObject h, JSONObject reader, boolean detail) {
        List<String> classes = strings(h.getJSONArray("classes"));
        JSONObject o = obj("id", h.getIntValue("id"), "school_id", field(db.getJSONObject("school"), "id"),
                "class_id", classes.isEmpty() ? "" : classes.get(0), "workType", field(h, "workType"),
                "workContent", detail ? field(h, "workContent") : text(field(h, "workContent")),
                "date", h.getLongValue("date"), "teacherName", field(h, "teacherName"),
                "type", strings(h.getJSONArray("reads")).contains(field(reader, "id")) ? 1 : 0);
        if (detail) {
            o.put("id", field(h, "id"));
        } else {
            o.put("pic", picList(h));
        }
        return o;
    }

    private static String age(String birthday) {
        try {
            return String.valueOf(Period.between(LocalDate.parse(birthday), LocalDate.now(ZONE)).getYears());
        } catch (RuntimeException e) {
            return "";
        }
    }

    /** fid is the uid of the child's main parent, the first member of its family. */
    private JSONObject childJson(JSONObject c) {
        JSONObject family = familyOfChild(field(c, "id"));
        JSONArray members = family == null ? new JSONArray() : family.getJSONArray("members");
        return obj("fid", members.isEmpty() ? 0 : members.getJSONObject(0).getIntValue("uid"), "id", field(c, "id"),
                "cpicture", field(c, "logo"), "cname", field(c, "cname"), "cbirthday", field(c, "birthday"), "cage", age(field(c, "birthday")),
                "sex", field(c, "sex"), "comment", "", "class_id", field(c, "classid"), "create_date", "", "status", "1",
                "nick_name", "", "logo", field(c, "logo"), "school_id", field(db.getJSONObject("school"), "id"));
    }

    /** A class with its children and their roll call of the given day and type (1 in, 2 out). */
    private JSONObject classJson(String classId, LocalDate on, int type) {
        JSONObject c = find("classes", "id", classId);
        JSONObject grade = find("grades", "id", field(c, "gradeid"));
        JSONArray children = new JSONArray();
        int signedCount = 0;
        for (JSONObject child : where("children", row -> field(row, "classid").equals(classId))) {
            JSONObject o = childJson(child);
            o.remove("create_date");
            o.remove("school_id");
            int signType = signed(field(child, "id"), on, type) ? 1 : 0;
            signedCount += signType;
            o.putAll(obj("card", "", "createdate", "", "schoolid", field(db.getJSONObject("school"), "id"),
                    "py", field(child, "py").isEmpty() ? "#" : field(child, "py"), "signType", signType, "isdel", 0,
                    "updateTime", "", "signMonthCount", String.valueOf(daysInMonth(field(child, "id"), on))));
            children.add(o);
        }
        return obj("classid", classId, "classname", field(c, "name"), "gradeid", field(grade, "id"), "gradename", field(grade, "name"),
                "schoolid", field(db.getJSONObject("school"), "id"), "isdel", "0", "createdate", "", "classstatus", "1",
                "SignCount", String.valueOf(signedCount), "NoSignCount", String.valueOf(children.size() - signedCount),
                "childData", children);
    }

    private JSONArray classList(JSONObject user, LocalDate on, int type) {
        JSONArray list = new JSONArray();
        for (String classId : classesOf(user)) {
            list.add(classJson(classId, on, type));
        }
        return list;
    }

    /** A waiting pick-up (1) left from an earlier day has expired (3). */
    private JSONObject pickupJson(JSONObject r) {
        int status = r.getIntValue("status");
        if (status == 1 && day(r.getLongValue("createdate")).isBefore(LocalDate.now(ZONE))) {
            status = 3;
        }
        return obj("id", field(r, "id"), "name", field(r, "name"), "uname", field(r, "uname"), "uphone", field(r, "uphone"),
                "uid", field(r, "uid"), "picture", field(r, "picture"), "logo", field(r, "logo"), "childid", field(r, "childid"),
                "classname", field(r, "classname"), "createdate", r.getLongValue("createdate"), "status", status);
    }

    private JSONObject memberJson(JSONObject family, JSONObject m) {
        List<String> children = strings(family.getJSONArray("children"));
        return obj("uid", m.getIntValue("uid"), "fid", field(family, "id"), "cid", children.isEmpty() ? "" : children.get(0),
                "id", field(m, "id"), "relationship", field(m, "relationship"), "sex", m.getIntValue("sex"), "name", field(m, "name"),
                "picture", field(m, "picture"), "called", field(m, "called"));
    }

    private JSONObject[] member(String id) {
        for (JSONObject family : rows(table("families"))) {
            for (JSONObject m : rows(family.getJSONArray("members"))) {
                if (field(m, "id").equals(id)) {
                    return new JSONObject[] {family, m};
                }
            }
        }
        return null;
    }

    /**
     * The Monday of the week typeCode/nowPage points at: nowPage weeks ahead for typeCode 1, back
     * for 2, else this week.
     */
    private static LocalDate monday(Map<String, String> p) {
        int n = Math.abs(num(p.getOrDefault("nowPage", "0"), 0));
        int offset = "1".equals(p.get("typeCode")) ? n : "2".equals(p.get("typeCode")) ? -n : 0;
        return LocalDate.now(ZONE).with(DayOfWeek.MONDAY).plusWeeks(offset);
    }

    private JSONObject archiveOf(JSONObject user) {
        JSONObject archive = find("archives", "uid", field(user, "id"));
        if (archive == null) {
            archive = obj("archivesid", nextId++, "uid", user.getIntValue("id"), "graduationSchool", "", "resume", "",
                    "honors", new JSONArray());
            table("archives").add(archive);
        }
        return archive;
    }

    private String store(String fileName, byte[] data) {
        String ext = fileName.lastIndexOf('.') < 0 ? "" : fileName.substring(fileName.lastIndexOf('.')).replace(",", "");
        String name = (nextId++) + ext.toLowerCase();
        uploads.put(name, data);
        return base + "/uploads/" + name;
    }

    private String profilePage() {
        JSONObject school = db.getJSONObject("school");
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"/>"
                + "<meta name=\"viewport\" content=\"width=device-width\"/><title>" + escape(field(school, "name"))
                + "</title></head><body><h2>" + escape(field(school, "name")) + "</h2>");
        for (String paragraph : strings(school.getJSONArray("profile"))) {
            html.append("<p>").append(escape(paragraph)).append("</p>");
        }
        html.append("<p>地址：").append(escape(field(school, "address"))).append("</p><p>电话：")
                .append(escape(field(school, "telphone"))).append("</p><p>班级：").append(table("classes").size())
                .append("个，在园幼儿：").append(table("children").size()).append("名</p></body></html>");
        return html.toString();
    }

    // ---- the endpoints

    private JSONObject route(String act, Map<String, String> p, Map<String, byte[]> files, JSONObject session) {
        JSONObject me = me(session, p);
        String myId = field(me, "id");
        switch (act) {
            case "login/login": {
                JSONObject user = find("users", "phone", p.get("phone"));
                if (user == null || !field(user, "password").equals(p.get("password"))) {
                    return fail("手机号或密码错误", new JSONObject());
                }
                session.put("uid", user.get("id"));
                return ok("登录成功", userJson(user));
            }
            case "login/sendmessage": {
                String phone = str(p.get("phone"));
                boolean known = find("users", "phone", phone) != null;
                if (!phone.matches("1\\d{10}")) {
                    return fail("请输入正确的手机号", new JSONObject());
                } else if ("1".equals(p.get("type")) && known) {
                    return fail("该手机号已注册", new JSONObject());
                } else if ("2".equals(p.get("type")) && !known) {
                    return fail("该手机号未注册", new JSONObject());
                }
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                session.put("codePhone", phone);
                System.out.println("verification code for " + phone + ": " + code);
                return ok("验证码已发送", new JSONObject());
            }
            case "login/checkcode": {
                String code = str(p.get("code")).trim();
                String phone = code.equals(codes.get(field(session, "codePhone"))) ? field(session, "codePhone") : null;
                for (Map.Entry<String, String> entry : codes.entrySet()) {
                    if (phone == null && entry.getValue().equals(code)) {
                        phone = entry.getKey();
                    }
                }
                if (code.isEmpty() || phone == null) {
                    return fail("验证码错误", new JSONObject());
                }
                codes.remove(phone);
                session.put("verified", phone);
                return ok("验证成功", new JSONObject());
            }
            case "login/passwordreset": {
                String phone = str(p.get("phone"));
                String password = str(p.get("password"));
                JSONObject user = find("users", "phone", phone);
                if (!phone.equals(field(session, "verified"))) {
                    return fail("请先验证手机号", new JSONObject());
                } else if (password.length() < 6) {
                    return fail("密码不能少于6位", new JSONObject());
                } else if ("1".equals(p.get("type")) && user != null) {
                    return fail("该手机号已注册", new JSONObject());
                } else if ("2".equals(p.get("type")) && user == null) {
                    return fail("该手机号未注册", new JSONObject());
                }
                if (user == null) {
                    user = obj("id", nextId++, "phone", phone, "realname", phone, "picture", "", "role", "teacher",
                            "signType", 0, "tsyType", 0, "honor", "", "stationPhone", "", "classes", new JSONArray());
                    table("users").add(user);
                }
                user.put("password", password);
                session.remove("verified");
                session.put("uid", user.get("id"));
                return ok("1".equals(p.get("type")) ? "注册成功" : "密码已重置", userJson(user));
            }
            case "login/feedback": {
                if (str(p.get("content")).trim().isEmpty()) {
                    return fail("请填写反馈内容", new JSONObject());
                }
                table("feedback").add(obj("uid", myId, "content", p.get("content"), "contact", str(p.get("contact")),
                        "createdate", now()));
                return ok("感谢您的反馈", new JSONObject());
            }
            case "login/registtid":
                me.put("tid", str(p.get("tid")));
                return ok("绑定成功", new JSONObject());

            case "homepage/selectfamily": {
                JSONArray list = new JSONArray();
                JSONObject family = myFamily(me);
                for (JSONObject m : family == null ? new ArrayList<JSONObject>() : rows(family.getJSONArray("members"))) {
                    list.add(memberJson(family, m));
                }
                return ok("获取成功", list);
            }
            case "homepage/selectfamilydel": {
                JSONObject[] found = member(str(p.get("id")));
                if (found == null) {
                    return fail("家长不存在", new JSONObject());
                }
                JSONObject m = found[1];
                JSONObject user = find("users", "id", field(m, "uid"));
                // the screen shows the joining time as it comes
                String joined = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(m.getLongValue("statusTime") * 1000);
                return ok("获取成功", obj("id", field(m, "id"), "cid", memberJson(found[0], m).get("cid"), "pid", field(m, "uid"),
                        "name", field(m, "name"), "password", "", "picture", field(m, "picture"),
                        "relationship", field(m, "relationship"), "status", "1", "phone", field(m, "phone"),
                        "datatime", joined, "tuiId", field(user, "tid"), "sex", m.getIntValue("sex"),
                        "called", field(m, "called"), "lastLoginTime", "", "statusTime", joined));
            }
            case "homepage/updatefamily": {
                JSONObject[] found = member(str(p.get("id")));
                if (found == null) {
                    return fail("家长不存在", new JSONObject());
                }
                for (String key : new String[] {"relationship", "picture"}) {
                    if (!str(p.get(key)).isEmpty()) {
                        found[1].put(key, p.get(key));
                    }
                }
                if (num(str(p.get("sex")), -1) != -1) {
                    found[1].put("sex", num(p.get("sex"), -1));
                }
                return ok("修改成功", new JSONObject());
            }
            case "homepage/addfamily": {
                JSONObject family = myFamily(me);
                String phone = str(p.get("phone"));
                if (str(p.get("name")).isEmpty() || !phone.matches("1\\d{10}")) {
                    return fail("请填写姓名和正确的手机号", new JSONObject());
                }
                JSONObject user = find("users", "phone", phone);
                if (user == null) {
                    user = obj("id", nextId++, "phone", phone, "password", "123456", "realname", p.get("name"),
                            "picture", "", "role", "parent", "signType", 0, "tsyType", 0);
                    table("users").add(user);
                }
                family.getJSONArray("members").add(obj("id", nextId++, "uid", user.get("id"), "name", p.get("name"),
                        "phone", phone, "relationship", str(p.get("relationship")), "called", str(p.get("called")),
                        "sex", num(str(p.get("sex")), 0), "picture", "", "statusTime", now()));
                return ok("添加成功", new JSONObject());
            }
            case "homepage/outfamily": {
                JSONObject[] found = member(str(p.get("id")));
                if (found == null) {
                    return fail("家长不存在", new JSONObject());
                }
                found[0].getJSONArray("members").remove(found[1]);
                return ok("已移出家庭", new JSONObject());
            }
            case "homepage/selectchildren": {
                JSONObject family = find("families", "id", p.get("id"));
                family = family != null ? family : myFamily(me);
                JSONArray list = new JSONArray();
                for (String childId : family == null ? new ArrayList<String>() : strings(family.getJSONArray("children"))) {
                    list.add(childJson(find("children", "id", childId)));
                }
                return ok("获取成功", list);
            }
            case "homepage/selectchildrendel": {
                JSONObject child = find("children", "id", p.get("id"));
                return child == null ? fail("宝宝不存在", new JSONObject()) : ok("获取成功", childJson(child));
            }
            case "homepage/updatechildren": {
                JSONObject child = find("children", "id", p.get("id"));
                if (child == null) {
                    return fail("宝宝不存在", new JSONObject());
                }
                String[][] keys = {{"cname", "cname"}, {"sex", "sex"}, {"birthday", "birthday"}};
                for (String[] key : keys) {
                    if (!str(p.get(key[0])).isEmpty()) {
                        child.put(key[1], p.get(key[0]));
                    }
                }
                return ok("修改成功", new JSONObject());
            }
            case "homepage/fileup": {
                byte[] data = files.get("file");
                if (data == null || data.length == 0) {
                    return fail("上传失败", "");
                }
                return ok("上传成功", store(str(p.get("file")), data));
            }
            case "homepage/selectschooltel":
                return ok("获取成功", obj("telphone", field(db.getJSONObject("school"), "telphone")));

            case "recipes/selectrecipes": {
                LocalDate monday = monday(p);
                JSONArray weeks = table("recipes");
                JSONArray menu = weeks.getJSONArray(Math.floorMod(ChronoUnit.WEEKS.between(LocalDate.EPOCH, monday),
                        weeks.size()));
                JSONArray list = new JSONArray();
                for (JSONObject row : rows(menu)) {
                    LocalDate d = monday.plusDays(row.getIntValue("week") - 1);
                    list.add(obj("id", d.toString(), "week", row.getIntValue("week"), "date", seconds(d),
                            "morning", field(row, "morning"), "morningMeal", field(row, "morningMeal"), "lunch", field(row, "lunch"),
                            "lunchMeal", field(row, "lunchMeal"), "dinner", field(row, "dinner")));
                }
                return ok("获取成功", list);
            }
            case "course/selectcourse": {
                LocalDate monday = monday(p);
                List<String> classes = classesOf(me);
                JSONObject course = classes.isEmpty() ? null : find("courses", "classid", classes.get(0));
                JSONArray list = new JSONArray();
                for (JSONObject row : course == null ? new ArrayList<JSONObject>() : rows(course.getJSONArray("days"))) {
                    LocalDate d = monday.plusDays(row.getIntValue("week") - 1);
                    list.add(obj("id", field(course, "classid") + "-" + d, "school_id", field(db.getJSONObject("school"), "id"),
                            "class_id", field(course, "classid"), "week", row.getIntValue("week"), "date", seconds(d),
                            "morning", field(row, "morning"), "afternoon", field(row, "afternoon")));
                }
                return ok("获取成功", list);
            }

            case "archives/selectarchives": {
                JSONObject archive = archiveOf(me);
                JSONArray honor = new JSONArray();
                for (JSONObject h : rows(archive.getJSONArray("honors"))) {
                    honor.add(obj("picid", field(h, "picid"), "honor", field(h, "honor")));
                }
                return ok("获取成功", obj("archivesid", archive.getIntValue("archivesid"), "userId", myId,
                        "teacherName", field(me, "realname"), "teacherPhone", field(me, "phone"), "pic", field(me, "picture"),
                        "graduationSchool", field(archive, "graduationSchool"), "resume", field(archive, "resume"), "honor", honor));
            }
            case "archives/addarchives": {
                JSONObject archive = archiveOf(me);
                if (!str(p.get("school")).isEmpty()) {
                    archive.put("graduationSchool", p.get("school"));
                }
                if (!str(p.get("resume")).isEmpty()) {
                    archive.put("resume", p.get("resume"));
                }
                if (!str(p.get("pic")).isEmpty()) {
                    me.put("picture", p.get("pic"));
                }
                for (String url : csv(p.get("honor"))) {
                    archive.getJSONArray("honors").add(obj("picid", String.valueOf(nextId++), "honor", url));
                }
                return ok("保存成功", new JSONObject());
            }
            case "archives/delarchives": {
                JSONArray honors = archiveOf(me).getJSONArray("honors");
                boolean removed = honors.removeIf(h -> field((JSONObject) h, "picid").equals(str(p.get("picid"))));
                return removed ? ok("删除成功", new JSONObject()) : fail("图片不存在", new JSONObject());
            }

            case "notice/selectnotice": {
                int typecode = num(str(p.get("typeCode")), 0);
                List<JSONObject> list = where("notices", n -> n.getIntValue("typecode") == typecode && reaches(n, me)
                        && n.getLongValue("createdate") <= now());
                list.sort(newestFirst("createdate", "msgid"));
                JSONArray result = new JSONArray();
                for (JSONObject n : page(list, p.get("nowPage"))) {
                    result.add(noticeJson(n, me, false));
                }
                return ok("获取成功", result);
            }
            case "notice/selectnoticedel": {
                JSONObject n = find("notices", "msgid", p.get("msgid"));
                JSONObject reader = find("users", "id", p.get("uid")) != null ? find("users", "id", p.get("uid")) : me;
                if (n == null || n.getIntValue("isdel") == 1) {
                    return fail("该信息已删除", new JSONObject());
                }
                if (!n.containsKey("reads")) {
                    n.put("reads", new JSONArray());
                }
                if (!strings(n.getJSONArray("reads")).contains(field(reader, "id"))) {
                    n.getJSONArray("reads").add(reader.getIntValue("id"));
                }
                return ok("获取成功", noticeJson(n, reader, true));
            }
            case "notice/registration": {
                JSONObject n = find("notices", "msgid", p.get("msgid"));
                JSONObject user = find("users", "id", p.get("uid")) != null ? find("users", "id", p.get("uid")) : me;
                if (n == null || n.getIntValue("typecode") != 1 || n.getIntValue("isdel") == 1) {
                    return fail("活动不存在", new JSONObject());
                } else if (now() < n.getLongValue("starttime") || now() > n.getLongValue("endtime")) {
                    return fail(now() < n.getLongValue("starttime") ? "报名尚未开始" : "报名已结束", new JSONObject());
                }
                if (!n.containsKey("regs")) {
                    n.put("regs", new JSONArray());
                }
                JSONObject family = familyOf(user);
                List<String> children = family == null ? new ArrayList<>() : strings(family.getJSONArray("children"));
                JSONObject child = children.isEmpty() ? null : find("children", "id", children.get(0));
                for (JSONObject reg : rows(n.getJSONArray("regs"))) {
                    if (field(reg, "uid").equals(field(user, "id")) || child != null && field(reg, "childid").equals(field(child, "id"))) {
                        return fail("您已报名", new JSONObject());
                    }
                }
                n.getJSONArray("regs").add(obj("id", nextId++, "uid", user.get("id"), "childid", field(child, "id"),
                        "childname", child == null ? field(user, "realname") : field(child, "cname")));
                return ok("报名成功", new JSONObject());
            }
            case "notice/selectreleasenotices": {
                List<JSONObject> list = where("notices", n -> field(n, "userid").equals(myId) && n.getIntValue("isdel") != 1);
                list.sort(newestFirst("createdate", "msgid"));
                JSONArray result = new JSONArray();
                for (JSONObject n : list) {
                    result.add(noticeJson(n, me, false));
                }
                return ok("获取成功", result);
            }
            case "notice/releasenotices": {
                String title = str(p.get("msgtitle")).trim();
                List<String> classes = csv(p.get("cid"));
                int typecode = num(str(p.get("typeCode")), 0);
                long start = parseTime(str(p.get("starttime")));
                long end = parseTime(str(p.get("endtime")));
                if (title.isEmpty() || str(p.get("msgcontent")).trim().isEmpty()) {
                    return fail("请填写标题和内容", new JSONObject());
                } else if (classes.isEmpty() && typecode != 2) {
                    return fail("请选择发送对象", new JSONObject());
                } else if (typecode == 1 && (start == 0 || end <= start)) {
                    return fail("报名时间不正确", new JSONObject());
                }
                List<String> pics = csv(p.get("msgpicture"));
                long time = num(str(p.get("time")), 0);
                table("notices").add(obj("msgid", nextId++, "typecode", typecode, "msgtitle", title,
                        "msgcontent", html(str(p.get("msgcontent")), pics), "pics", new JSONArray(new ArrayList<>(pics)),
                        "userid", me.getIntValue("id"), "sendusername", field(me, "realname"),
                        "createdate", time > 0 ? time : now(), "starttime", start, "endtime", end,
                        "contractperson", str(p.get("contractperson")), "phone", str(p.get("phone")),
                        "classes", new JSONArray(new ArrayList<>(classes)), "ismessage", num(str(p.get("ismessage")), 0),
                        "reads", new JSONArray(), "regs", new JSONArray(), "isdel", 0));
                return ok("发布成功", new JSONObject());
            }
            case "notice/delreleasenotices": {
                int count = 0;
                for (String id : csv(p.get("id"))) {
                    JSONObject n = find("notices", "msgid", id);
                    if (n != null && field(n, "userid").equals(myId) && n.getIntValue("isdel") != 1) {
                        n.put("isdel", 1);
                        count++;
                    }
                }
                return count > 0 ? ok("删除成功", new JSONObject()) : fail("删除失败", new JSONObject());
            }

            case "homework/selecthomework": {
                List<JSONObject> list = where("homework", h -> reaches(h, me) && h.getLongValue("date") <= now());
                list.sort(newestFirst("date", "id"));
                JSONArray result = new JSONArray();
                for (JSONObject h : page(list, p.get("nowPage"))) {
                    result.add(homeworkJson(h, me, false));
                }
                return ok("获取成功", result);
            }
            case "homework/selecthomeworkdel": {
                JSONObject h = find("homework", "id", p.get("id"));
                JSONObject reader = find("users", "id", p.get("uid")) != null ? find("users", "id", p.get("uid")) : me;
                if (h == null || h.getIntValue("isdel") == 1) {
                    return fail("该作业已删除", new JSONObject());
                }
                if (!h.containsKey("reads")) {
                    h.put("reads", new JSONArray());
                }
                if (!strings(h.getJSONArray("reads")).contains(field(reader, "id"))) {
                    h.getJSONArray("reads").add(reader.getIntValue("id"));
                }
                return ok("获取成功", homeworkJson(h, reader, true));
            }
            case "homework/selectreleasework": {
                List<JSONObject> list = where("homework", h -> field(h, "userid").equals(myId) && h.getIntValue("isdel") != 1);
                list.sort(newestFirst("date", "id"));
                JSONArray result = new JSONArray();
                for (JSONObject h : list) {
                    result.add(homeworkJson(h, me, false));
                }
                return ok("获取成功", result);
            }
            case "homework/releasehomework": {
                List<String> classes = csv(p.get("cid"));
                if (str(p.get("title")).trim().isEmpty() || str(p.get("workContent")).trim().isEmpty()) {
                    return fail("请填写标题和内容", new JSONObject());
                } else if (classes.isEmpty()) {
                    return fail("请选择发送对象", new JSONObject());
                }
                List<String> pics = csv(p.get("pic"));
                long time = num(str(p.get("time")), 0);
                table("homework").add(obj("id", nextId++, "workType", str(p.get("title")).trim(),
                        "workContent", html(str(p.get("workContent")), pics), "pics", new JSONArray(new ArrayList<>(pics)),
                        "userid", me.getIntValue("id"), "teacherName", field(me, "realname"), "date", time > 0 ? time : now(),
                        "classes", new JSONArray(new ArrayList<>(classes)), "ismessage", num(str(p.get("ismessage")), 0),
                        "reads", new JSONArray(), "isdel", 0));
                return ok("发布成功", new JSONObject());
            }
            case "homework/delhomework": {
                int count = 0;
                for (String id : csv(p.get("id"))) {
                    JSONObject h = find("homework", "id", id);
                    if (h != null && field(h, "userid").equals(myId) && h.getIntValue("isdel") != 1) {
                        h.put("isdel", 1);
                        count++;
                    }
                }
                return count > 0 ? ok("删除成功", new JSONObject()) : fail("删除失败", new JSONObject());
            }

            case "sign/selectsign":
                return ok("获取成功", classList(me, LocalDate.now(ZONE), num(str(p.get("type")), 1)));
            case "sign/addsign": {
                int type = num(str(p.get("type")), 1);
                List<String> mine = classesOf(me);
                int count = 0;
                for (String childId : csv(p.get("childId"))) {
                    JSONObject child = find("children", "id", childId);
                    if (child != null && mine.contains(field(child, "classid")) && !signed(childId, LocalDate.now(ZONE), type)) {
                        table("signs").add(obj("childid", childId, "classid", field(child, "classid"), "type", type,
                                "time", now(), "uid", me.getIntValue("id")));
                        count++;
                    }
                }
                String what = type == 2 ? "签退" : "签到";
                return count > 0 ? ok(count + "名宝宝" + what + "成功", new JSONObject())
                        : fail("请选择未" + what + "的宝宝", new JSONObject());
            }
            case "sign/selectsignhis": {
                long time = num(str(p.get("time")), 0);
                JSONArray list = classList(me, time > 0 ? day(time) : LocalDate.now(ZONE), num(str(p.get("type")), 1));
                list.removeIf(c -> ((JSONObject) c).getJSONArray("childData").isEmpty());
                return list.isEmpty() ? fail("暂无数据", list) : ok("获取成功", list);
            }
            case "sign/signremind": {
                List<JSONObject> list = where("signReminds", r -> field(r, "userid").equals(myId));
                list.sort(newestFirst("createdate", "id"));
                JSONArray result = new JSONArray();
                for (JSONObject r : page(list, p.get("nowPage"))) {
                    result.add(obj("id", field(r, "id"), "username", field(r, "username"), "signtitle", field(r, "signtitle"),
                            "msgcontent", text(field(r, "msgcontent")), "type", r.getIntValue("type"),
                            "createdate", r.getLongValue("createdate")));
                }
                return ok("获取成功", result);
            }
            case "sign/signdel": {
                JSONObject r = find("signReminds", "id", p.get("id"));
                if (r == null) {
                    return fail("提醒不存在", new JSONObject());
                }
                r.put("type", 1);
                return ok("获取成功", obj("id", field(r, "id"), "userid", field(r, "userid"), "type", "1",
                        "createdate", r.getLongValue("createdate"), "signtitle", field(r, "signtitle"),
                        "msgcontent", field(r, "msgcontent"), "childid", field(r, "childid"), "childname", field(r, "childname"),
                        "username", field(r, "username"), "signType", field(r, "signType")));
            }
            case "tuinews/upsigntype":
                me.put("signType", num(str(p.get("type")), 0));
                return ok("设置成功", new JSONObject());
            case "tuinews/updatetsy":
                me.put("tsyType", num(str(p.get("type")), 0));
                return ok("设置成功", new JSONObject());

            case "recepconfir/selectrecepchild":
                return ok("获取成功", classList(me, LocalDate.now(ZONE), 1));
            case "recepconfir/selectrecepconfir": {
                JSONArray result = new JSONArray();
                List<JSONObject> list = where("pickups", r -> field(r, "teacher").equals(myId));
                list.sort(newestFirst("createdate", "id"));
                for (JSONObject r : list) {
                    JSONObject o = pickupJson(r);
                    if (!p.containsKey("type") || str(p.get("type")).equals(field(o, "status"))) {
                        result.add(o);
                    }
                }
                return ok("获取成功", result);
            }
            case "recepconfir/addrecepconfir": {
                JSONObject child = find("children", "id", p.get("childId"));
                if (child == null) {
                    return fail("请选择宝宝", new JSONObject());
                } else if (str(p.get("picture")).isEmpty()) {
                    return fail("照片上传失败，请重试", new JSONObject());
                }
                JSONObject family = familyOfChild(field(child, "id"));
                JSONObject parent = family == null || family.getJSONArray("members").isEmpty() ? null
                        : family.getJSONArray("members").getJSONObject(0);
                JSONObject c = find("classes", "id", field(child, "classid"));
                table("pickups").add(obj("id", nextId++, "childid", field(child, "id"),
                        "name", str(p.get("cname")).isEmpty() ? field(child, "cname") : p.get("cname"),
                        "logo", str(p.get("logo")).isEmpty() ? field(child, "logo") : p.get("logo"),
                        "classname", str(p.get("classname")).isEmpty() ? field(c, "name") : p.get("classname"),
                        "picture", p.get("picture"), "uid", field(parent, "uid"), "uname", field(parent, "name"),
                        "uphone", field(parent, "phone"), "teacher", me.getIntValue("id"), "status", 1, "createdate", now()));
                return ok("已通知家长确认", new JSONObject());
            }
            case "recepconfir/delrecepconfir": {
                boolean removed = table("pickups").removeIf(r -> field((JSONObject) r, "id").equals(str(p.get("id"))));
                return removed ? ok("删除成功", new JSONObject()) : fail("记录不存在", new JSONObject());
            }

            case "video/getvideolist": {
                JSONArray grades = new JSONArray();
                for (String classId : classesOf(me)) {
                    JSONObject c = find("classes", "id", classId);
                    JSONObject g = find("grades", "id", field(c, "gradeid"));
                    JSONObject grade = null;
                    for (JSONObject row : rows(grades)) {
                        grade = field(row, "gradeid").equals(field(g, "id")) ? row : grade;
                    }
                    if (grade == null) {
                        grade = obj("gradeid", g.getIntValue("id"), "gradename", field(g, "name"), "classData", new JSONArray());
                        grades.add(grade);
                    }
                    JSONArray cameras = new JSONArray();
                    for (JSONObject cam : where("cameras", row -> field(row, "classid").equals(classId))) {
                        cameras.add(obj("caid", field(cam, "caid"), "videoname", field(cam, "videoname"), "videokey", field(cam, "videokey"),
                                "videoAddress", field(cam, "videoAddress"), "classid", classId, "status", field(cam, "status"),
                                "isdel", "0", "typecode", "1"));
                    }
                    grade.getJSONArray("classData").add(obj("classid", classId, "classname", field(c, "name"),
                            "gradeid", g.getIntValue("id"), "gradename", field(g, "name"), "cameravideoData", cameras));
                }
                return ok("获取成功", grades);
            }
            case "video/selectvideodata": {
                JSONObject cam = find("cameras", "caid", p.get("caid"));
                JSONArray list = new JSONArray();
                List<JSONObject> slots = cam == null ? new ArrayList<>() : rows(cam.getJSONArray("slots"));
                for (int i = 0; i < slots.size(); i++) {
                    JSONObject slot = slots.get(i);
                    list.add(obj("cavid", field(cam, "caid") + "-" + (i + 1), "classid", field(cam, "classid"), "caid", field(cam, "caid"),
                            "startdate", field(slot, "startdate"), "enddate", field(slot, "enddate"), "type", "1",
                            "week", slot.getIntValue("week")));
                }
                return cam == null ? fail("摄像头不存在", list) : ok("获取成功", list);
            }
            case "video/selectvideo": {
                List<JSONObject> live = new ArrayList<>();
                int today = LocalDate.now(ZONE).getDayOfWeek().getValue();
                String clock = LocalTime.now(ZONE).toString().substring(0, 5);
                List<String> mine = classesOf(me);
                for (JSONObject cam : where("cameras", row -> mine.contains(field(row, "classid")))) {
                    List<JSONObject> slots = rows(cam.getJSONArray("slots"));
                    for (int i = 0; i < slots.size(); i++) {
                        JSONObject slot = slots.get(i);
                        if (slot.getIntValue("week") == today && field(slot, "startdate").compareTo(clock) <= 0
                                && field(slot, "enddate").compareTo(clock) > 0) {
                            live.add(obj("cavid", field(cam, "caid") + "-" + (i + 1), "classid", field(cam, "classid"),
                                    "caid", field(cam, "caid"), "classname", field(find("classes", "id", field(cam, "classid")), "name"),
                                    "startdate", field(slot, "startdate"), "enddate", field(slot, "enddate"),
                                    "week", String.valueOf(today), "type", "1", "videoAddress", field(cam, "videoAddress")));
                        }
                    }
                }
                return ok("获取成功", new JSONArray(new ArrayList<>(page(live, p.get("nowPage")))));
            }

            case "operation/selectoperationlog": {
                List<JSONObject> threads = where("threads", t -> field(t, "uid").equals(myId));
                Map<JSONObject, JSONObject> latest = new IdentityHashMap<>();
                for (JSONObject t : threads) {
                    List<JSONObject> entries = rows(t.getJSONArray("entries"));
                    entries.sort(newestFirst("createdate", "id"));
                    latest.put(t, entries.isEmpty() ? null : entries.get(0));
                }
                threads.sort(Comparator.comparingLong((JSONObject t) -> latest.get(t) == null ? 0
                        : latest.get(t).getLongValue("createdate")).reversed());
                JSONArray result = new JSONArray();
                for (JSONObject t : page(threads, p.get("nowPage"))) {
                    JSONObject e = latest.get(t);
                    result.add(obj("id", field(t, "id"), "msgtype", field(t, "msgtype"), "msgname", field(t, "msgname"),
                            "picture", field(t, "picture"), "createdate", e == null ? 0 : e.getLongValue("createdate"),
                            "sex", t.getIntValue("sex"), "OperationDate", e == null ? null : obj("id", field(e, "id"),
                                    "userid", field(e, "userid"), "mid", field(t, "id"), "msgcontent", field(e, "msgcontent"),
                                    "picture", field(e, "picture"), "createdate", e.getLongValue("createdate"),
                                    "sex", t.getIntValue("sex"))));
                }
                return ok("获取成功", result);
            }
            case "operation/selectoperationlogdel": {
                JSONObject t = find("threads", "id", p.get("id"));
                List<JSONObject> entries = t == null ? new ArrayList<>() : rows(t.getJSONArray("entries"));
                entries.sort(newestFirst("createdate", "id"));
                JSONArray result = new JSONArray();
                for (JSONObject e : page(entries, p.get("nowPage"))) {
                    result.add(obj("id", field(e, "id"), "userid", field(e, "userid"), "mid", field(t, "id"),
                            "msgcontent", field(e, "msgcontent"), "msgtitle", field(e, "msgtitle"),
                            "createdate", e.getLongValue("createdate")));
                }
                return t == null ? fail("消息不存在", result) : ok("获取成功", result);
            }
            default:
                return fail("未知接口 " + act, new JSONObject());
        }
    }
}
