/*
 * Stand-in for the app's PHP news backend (the scripts under newsapp/scripts/ that
 * Network/ENavApi.kt calls), which can't be had. A small in-process HTTP server on 127.0.0.1
 * that answers every script from the seed data (resources/newsserver/seed.json) and its
 * in-memory state; every answer is computed from the request and that state.
 */
package newsserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public final class NewsServer {

    /** Stories per page of news_listing and news_listing_tab. */
    public static final int PAGE_SIZE = 5;
    /** Notification setting values as the app reads them: 1 on, 2 off. */
    private static final String ON = "1", OFF = "2";

    public static final class Category { public String id, name; }
    public static final class City { public String id, name; }
    public static final class Story {
        public int id, dtls, type;
        public String cat, city, date, head, byline;
        public boolean local;
        public List<String> details;
    }
    public static final class User {
        public int id;
        public String name, email, phone, password, cpToken;
    }
    /** A device registered for notifications (Register_app_notification_user). */
    public static final class Device {
        public int userNotifyId;
        public String deviceType, deviceId, notifyToken, fcmToken = "";
        /** Category id to "1" (on) or "2" (off); every category starts on. */
        public final Map<String, String> settings = new ConcurrentHashMap<>();
        /** news_dtls_ids the device deleted from its inbox. */
        public final Set<Integer> deletedIds = ConcurrentHashMap.newKeySet();
    }
    public static final class Upload {
        public int userId;
        public String email, mobile, description, uploadType, fileName;
        public Path file;
    }
    private static final class Seed {
        Map<String, String> version;
        List<Category> categories;
        List<City> cities;
        List<Story> stories;
    }

    public final List<Category> categories;
    public final List<City> cities;
    /** Newest first, the order of every listing. */
    public final List<Story> stories;
    /** The latest app version; master_category asks apps with an older one to update. */
    public volatile String latestVersion;
    public volatile boolean forcedUpdate;
    public final Map<Integer, User> users = new ConcurrentHashMap<>();
    public final Map<Integer, Device> devices = new ConcurrentHashMap<>();
    public final List<Upload> uploads = new CopyOnWriteArrayList<>();
    public volatile Path uploadDir;

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final AtomicInteger nextUserId = new AtomicInteger(1);
    private final AtomicInteger nextNotifyId = new AtomicInteger(1);
    private HttpServer http;
    private ExecutorService executor;

    private NewsServer() {
        InputStream in = NewsServer.class.getResourceAsStream("/newsserver/seed.json");
        if (in == null) throw new IllegalStateException("newsserver/seed.json is not on the class path");
        Seed seed = gson.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        categories = Collections.unmodifiableList(seed.categories);
        cities = Collections.unmodifiableList(seed.cities);
        stories = Collections.unmodifiableList(seed.stories);
        latestVersion = seed.version.get("version");
        forcedUpdate = "1".equals(seed.version.get("forced"));
    }

    /** Starts a server on 127.0.0.1 at the port (0 picks a free one). */
    public static NewsServer start(int port) throws IOException {
        NewsServer server = new NewsServer();
        server.uploadDir = Files.createTempDirectory("newsserver-uploads");
        server.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "newsserver");
            t.setDaemon(true);
            return t;
        });
        server.http.setExecutor(server.executor);
        server.http.createContext("/", server::handle);
        server.http.start();
        return server;
    }

    public int port() { return http.getAddress().getPort(); }

    /** The value for the app's SERVER_IP; the app appends "newsapp/scripts/". */
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws Exception {
        NewsServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println(server.baseUrl());
        Thread.currentThread().join();
    }

    /** The device's notifications: stories of its enabled categories, less the deleted ones. */
    public List<Story> inbox(Device device) {
        return filter(s -> ON.equals(device.settings.get(s.cat)) && !device.deletedIds.contains(s.dtls));
    }

    // ---- HTTP ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/images/")) {
                sendImage(ex, path.substring("/images/".length()));
                return;
            }
            String prefix = "/newsapp/scripts/";
            if (!path.startsWith(prefix) || !path.endsWith(".php")) {
                send(ex, 404, "text/plain", "not found");
                return;
            }
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", "POST only");
                return;
            }
            String script = path.substring(prefix.length(), path.length() - 4);
            byte[] body = ex.getRequestBody().readAllBytes();
            JsonObject answer;
            synchronized (this) {
                answer = "citizen_data".equals(script)
                        ? citizenData(ex.getRequestHeaders().getFirst("Content-Type"), body)
                        : answer(script, parseForm(new String(body, StandardCharsets.UTF_8)));
            }
            if (answer == null) send(ex, 404, "text/plain", "no script " + script);
            else send(ex, 200, "application/json; charset=utf-8", gson.toJson(answer));
        } catch (RuntimeException e) {
            send(ex, 400, "text/plain", "bad request: " + e.getMessage());
        }
    }

    private JsonObject answer(String script, Map<String, String> form) {
        switch (script) {
            case "Register_User": return wrap(register(request(form, "user_data")));
            case "Login_User": return wrap(login(request(form, "login_data")));
            case "Register_app_notification_user": return wrap(registerDevice(request(form, "app_register_data")));
            case "Update_fcm_token": return wrap(updateFcmToken(request(form, "fcm_update_data")));
            case "Change_password": return wrap(changePassword(request(form, "change_password")));
            case "forgot_password": return obj("Response", forgotPassword(request(form, "forgot_password")));
            case "master_category": return wrap(masterCategory(request(form, "version_details")));
            case "news_listing": return wrap(newsListing(request(form, "news_list")));
            case "news_listing_tab": return wrap(newsListingTab(request(form, "news_list")));
            case "news_details": return wrap(newsDetails(request(form, "details")));
            case "news_details_tab": return wrap(newsDetailsTab(request(form, "details")));
            case "user_setting_notification_list": return wrap(settingsList(request(form, "notification_list")));
            case "user_setting_notification_update": return wrap(settingsUpdate(request(form, "notify_update")));
            case "news_notification_list": return wrap(notificationList(request(form, "user_notification_list")));
            case "notification_news_details": return wrap(notificationDetails(request(form, "details")));
            case "delete_user_notification": return wrap(deleteNotifications(request(form, "notify_data")));
            default: return null;
        }
    }

    // ---- accounts ----

    private JsonObject register(JsonObject r) {
        String email = str(r, "email_id").trim();
        if (email.isEmpty() || str(r, "password").isEmpty()) return fail("Please enter email id and password");
        if (userByEmail(email) != null) return fail("This email id is already registered");
        User u = new User();
        u.id = nextUserId.getAndIncrement();
        u.name = str(r, "name");
        u.email = email;
        u.phone = str(r, "phone");
        u.password = str(r, "password");
        u.cpToken = token();
        users.put(u.id, u);
        return status("1", "Registration successful, please login");
    }

    private JsonObject login(JsonObject r) {
        User u = userByEmail(str(r, "email_id").trim());
        if (u == null || !u.password.equals(str(r, "password"))) return fail("Invalid email id or password");
        JsonObject answer = status("1", "Login successful");
        answer.add("user_details", obj("user_id", u.id, "name", u.name, "email", u.email, "cp_token", u.cpToken));
        return answer;
    }

    private JsonObject changePassword(JsonObject r) {
        User u = users.get(num(str(r, "user_id")));
        if (u == null || !u.cpToken.equals(str(r, "cp_token"))) return fail("Session expired, please login again");
        if (!u.password.equals(str(r, "old_password"))) return fail("Old password is incorrect");
        u.password = str(r, "new_password");
        return status("1", "Password changed successfully");
    }

    private JsonObject forgotPassword(JsonObject r) {
        User u = userByEmail(str(r, "email").trim());
        if (u == null) return fail("This email id is not registered");
        return status("1", "A link to reset your password has been sent to " + u.email);
    }

    private User userByEmail(String email) {
        for (User u : users.values()) if (u.email.equalsIgnoreCase(email)) return u;
        return null;
    }

    // ---- devices and notifications ----

    private JsonObject registerDevice(JsonObject r) {
        String deviceId = str(r, "device_id");
        if (deviceId.isEmpty()) return fail("Device id is missing");
        Device d = null;
        for (Device known : devices.values()) if (known.deviceId.equals(deviceId)) d = known;
        String message = "Device already registered";
        if (d == null) {
            d = new Device();
            d.userNotifyId = nextNotifyId.getAndIncrement();
            d.deviceType = str(r, "device_type");
            d.deviceId = deviceId;
            d.notifyToken = token();
            for (Category c : categories) d.settings.put(c.id, ON);
            devices.put(d.userNotifyId, d);
            message = "Device registered";
        }
        JsonObject answer = status("1", message);
        answer.add("app_register_details",
                obj("user_notify_id", d.userNotifyId, "notify_token", d.notifyToken, "fcm_token", d.fcmToken));
        return answer;
    }

    private Device device(JsonObject r) {
        return devices.get(num(str(r, "user_notify_id")));
    }

    private JsonObject updateFcmToken(JsonObject r) {
        Device d = device(r);
        if (d == null || !d.notifyToken.equals(str(r, "notify_token"))) return fail("Unknown device or notify token");
        d.fcmToken = str(r, "fcm_token");
        JsonObject answer = status("1", "FCM token updated");
        answer.addProperty("server_fcm_token", d.fcmToken);
        return answer;
    }

    private JsonObject settingsList(JsonObject r) {
        Device d = device(r);
        if (d == null) return fail("Device is not registered");
        JsonArray list = new JsonArray();
        boolean allOn = true;
        for (int i = 0; i < categories.size(); i++) {
            Category c = categories.get(i);
            String on = d.settings.get(c.id);
            allOn &= ON.equals(on);
            list.add(obj("auto_id", i + 1, "category_id", c.id, "cat_name", c.name, "cat_status", num(on)));
        }
        JsonObject answer = status("1", "Notification settings");
        answer.addProperty("notification_status", allOn ? ON : OFF);
        answer.add("notification_setting_list", list);
        return answer;
    }

    private JsonObject settingsUpdate(JsonObject r) {
        Device d = device(r);
        if (d == null || !d.notifyToken.equals(str(r, "notify_token"))) return fail("Unknown device or notify token");
        String catId = str(r, "category_id"), value = str(r, "category_status");
        if (!ON.equals(value) && !OFF.equals(value)) return fail("Unknown notification status");
        int autoId = 0;
        if (!"0".equals(catId)) {
            autoId = indexOf(catId) + 1;
            if (autoId == 0) return fail("Unknown category");
        }
        for (Category c : categories) if (autoId == 0 || c.id.equals(catId)) d.settings.put(c.id, value);
        JsonObject answer = status("1", "Notification setting updated");
        answer.add("notification_setting_data",
                obj("auto_id", String.valueOf(autoId), "category_id", catId, "category_status", value));
        return answer;
    }

    private JsonObject notificationList(JsonObject r) {
        Device d = device(r);
        if (d == null) return fail("Device is not registered");
        List<Story> inbox = inbox(d);
        if (inbox.isEmpty()) return fail("No notifications");
        JsonArray data = new JsonArray();
        for (Story s : inbox) data.add(newsData(s));
        JsonObject answer = status("1", "Notifications");
        answer.add("news_notification_data", data);
        return answer;
    }

    private JsonObject notificationDetails(JsonObject r) {
        Device d = device(r);
        if (d == null) return fail("Device is not registered");
        return details(r, inbox(d));
    }

    private JsonObject deleteNotifications(JsonObject r) {
        Device d = device(r);
        if (d == null) return fail("Device is not registered");
        List<String> ids = strings(r, "notify_ids");
        if (ids.isEmpty()) return fail("No notification selected");
        for (String id : ids) d.deletedIds.add(num(id));
        return status("1", ids.size() == 1 ? "Notification deleted" : ids.size() + " notifications deleted");
    }

    // ---- categories and news ----

    private JsonObject masterCategory(JsonObject r) {
        String latest = latestVersion;
        boolean outdated = compareVersions(latest, str(r, "version_number")) > 0;
        String state = !outdated ? "1" : forcedUpdate ? "3" : "2";
        JsonObject answer = status(state, outdated ? "Version " + latest + " of the app is available, please update" : "Categories");
        User u = users.get(num(str(r, "user_id")));
        answer.addProperty("user_status", u != null && u.cpToken.equals(str(r, "cp_token")) ? "1" : "0");
        answer.add("version", obj("id", latest, "forced", forcedUpdate ? "1" : "0", "version", latest,
                "link", baseUrl() + "app/", "status", state, "message", answer.get("message").getAsString()));
        if (outdated) return answer;
        JsonArray cats = new JsonArray();
        for (Category c : categories)
            cats.add(obj("cat_id", c.id, "cat_name", c.name, "cat_img", baseUrl() + "images/cat_" + c.id + ".png"));
        JsonArray cityData = new JsonArray();
        for (City c : cities) cityData.add(obj("cat_id", c.id, "cat_name", c.name));
        answer.add("cat_data", cats);
        answer.add("city_data", cityData);
        return answer;
    }

    /** The Home feed's filter: the chosen categories (all when none) in local or global mode. */
    private List<Story> feed(JsonObject r) {
        Set<String> cats = new HashSet<>(strings(r, "cat_id"));
        boolean local = "1".equals(str(r, "local_data"));
        String city = str(r, "local_city_id");
        return filter(s -> (cats.isEmpty() || cats.contains(s.cat))
                && (local ? s.local && (city.isEmpty() || city.equals(s.city)) : !s.local));
    }

    /** Category listings and their details: cat_id holds listing types 101..105. */
    private List<Story> ofTypes(JsonObject r) {
        Set<String> types = new HashSet<>(strings(r, "cat_id"));
        return filter(s -> types.contains(String.valueOf(s.type)));
    }

    private JsonObject newsListing(JsonObject r) { return page(r, feed(r)); }

    private JsonObject newsListingTab(JsonObject r) { return page(r, ofTypes(r)); }

    private JsonObject newsDetails(JsonObject r) { return details(r, feed(r)); }

    private JsonObject newsDetailsTab(JsonObject r) { return details(r, ofTypes(r)); }

    /** The app sends the last page it got (0 at first) and gets the next one, numbered from 1. */
    private JsonObject page(JsonObject r, List<Story> list) {
        int page = Math.max(0, num(str(r, "paginate"))) + 1;
        int from = (page - 1) * PAGE_SIZE;
        if (from >= list.size()) return fail(page == 1 ? "No news found" : "No more news");
        JsonArray data = new JsonArray();
        for (Story s : list.subList(from, Math.min(list.size(), from + PAGE_SIZE))) data.add(newsData(s));
        JsonObject answer = status("1", "News");
        answer.addProperty("paginate", page);
        answer.add("news_data", data);
        return answer;
    }

    /** One story by news_id (else news_dtls_id), with its neighbours in the given list. */
    private JsonObject details(JsonObject r, List<Story> list) {
        int newsId = num(str(r, "news_id")), dtlsId = num(str(r, "news_dtls_id"));
        Story story = null;
        for (Story s : stories) if (s.id == newsId) story = s;
        if (story == null) for (Story s : stories) if (s.dtls == dtlsId) story = s;
        if (story == null) return fail("News not found");
        JsonObject answer = status("1", "News details");
        answer.add("news_data", obj("news_id", String.valueOf(story.id), "head_line", story.head,
                "publish_on", story.date, "valid_from", story.date, "valid_to", "",
                "img_name", image(story, ""), "byline", story.byline, "thumbnail", image(story, "_thumb"),
                "share_link", baseUrl() + "news/" + story.id + ".html", "detais", gson.toJsonTree(story.details)));
        int at = list.indexOf(story);
        if (at > 0) answer.add("previous_data", link(list.get(at - 1)));
        if (at >= 0 && at < list.size() - 1) answer.add("next_data", link(list.get(at + 1)));
        return answer;
    }

    private JsonObject link(Story s) {
        return obj("news_id", String.valueOf(s.id), "detail_id", String.valueOf(s.dtls));
    }

    private JsonObject newsData(Story s) {
        return obj("news_id", String.valueOf(s.id), "news_dtls_id", String.valueOf(s.dtls),
                "head_line", s.head, "byline", s.byline, "publish_on", s.date, "valid_from", s.date,
                "valid_to", "", "img_name", image(s, ""), "cat_id", s.cat, "cat_name", categories.get(indexOf(s.cat)).name);
    }

    /** Image links point at this server (sendImage answers them), so no outside host is called. */
    private String image(Story s, String suffix) {
        return baseUrl() + "images/" + s.id + suffix + ".jpg";
    }

    private List<Story> filter(Predicate<Story> keep) {
        List<Story> list = new ArrayList<>();
        for (Story s : stories) if (keep.test(s)) list.add(s);
        return list;
    }

    private int indexOf(String catId) {
        for (int i = 0; i < categories.size(); i++) if (categories.get(i).id.equals(catId)) return i;
        return -1;
    }

    /**
     * The picture of an image link: a category's icon (cat_<id>.png) or a story's image or thumbnail
     * (<id>.jpg, <id>_thumb.jpg), filled with its category's own colour; 404 for an unknown one.
     */
    private void sendImage(HttpExchange ex, String name) throws IOException {
        Matcher m = Pattern.compile("(cat_)?(\\d+)(_thumb)?\\.(jpg|png)").matcher(name);
        String cat = null;
        if (m.matches() && m.group(1) != null) cat = indexOf(m.group(2)) >= 0 ? m.group(2) : null;
        else if (m.matches()) for (Story s : stories) if (String.valueOf(s.id).equals(m.group(2))) cat = s.cat;
        if (cat == null) {
            send(ex, 404, "text/plain", "no image " + name);
            return;
        }
        BufferedImage image = m.group(1) != null ? new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
                : m.group(3) != null ? new BufferedImage(120, 90, BufferedImage.TYPE_INT_RGB)
                : new BufferedImage(640, 360, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(indexOf(cat) / (float) categories.size(), 0.6f, 0.8f));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        String format = "png".equals(m.group(4)) ? "png" : "jpeg";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        send(ex, 200, "image/" + format, out.toByteArray());
    }

    // ---- citizen journalism (multipart) ----

    private JsonObject citizenData(String contentType, byte[] body) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        Map<String, String> fileNames = new HashMap<>();
        parseMultipart(contentType, body, parts, fileNames);
        byte[] detail = parts.get("citizen_detail");
        if (detail == null) throw new IllegalArgumentException("part citizen_detail is missing");
        JsonObject r = requestOf(new String(detail, StandardCharsets.UTF_8));
        JsonObject answer = new JsonObject();
        User u = users.get(num(str(r, "user_id")));
        byte[] file = parts.get("citizen_file");
        String problem = u == null || !u.cpToken.equals(str(r, "cp_token")) ? "Session expired, please login again"
                : file == null || file.length == 0 ? "Please add a photo or video" : null;
        answer.addProperty("status", problem == null ? 1 : 0);
        answer.addProperty("message", problem == null ? "Thank you, your story has been submitted" : problem);
        if (problem == null) {
            Upload up = new Upload();
            up.userId = u.id;
            up.email = str(r, "email");
            up.mobile = str(r, "mobile");
            up.description = str(r, "detail_desc");
            up.uploadType = str(r, "upload_type");
            up.fileName = fileNames.getOrDefault("citizen_file", "upload");
            String safeName = up.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
            up.file = Files.write(uploadDir.resolve((uploads.size() + 1) + "_" + safeName), file);
            uploads.add(up);
        }
        return wrap(answer);
    }

    private static void parseMultipart(String contentType, byte[] body, Map<String, byte[]> parts,
                                       Map<String, String> fileNames) {
        String boundary = param(contentType == null ? "" : contentType, "boundary");
        if (boundary == null) throw new IllegalArgumentException("not multipart/form-data");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), start);
            if (headersEnd < 0 || next < 0) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            String disposition = "";
            for (String line : headers.split("\r\n"))
                if (line.toLowerCase().startsWith("content-disposition:")) disposition = line;
            String name = param(disposition, "name");
            if (name != null) {
                byte[] content = new byte[next - headersEnd - 4];
                System.arraycopy(body, headersEnd + 4, content, 0, content.length);
                parts.put(name, content);
                String fileName = param(disposition, "filename");
                if (fileName != null) fileNames.put(name, fileName);
            }
            at = next + 2;
        }
    }

    /** A parameter of a header value, such as boundary=... or name="...". */
    private static String param(String header, String key) {
        for (String piece : header.split(";")) {
            String p = piece.trim();
            if (p.startsWith(key + "=")) {
                String v = p.substring(key.length() + 1);
                return v.startsWith("\"") && v.endsWith("\"") && v.length() > 1 ? v.substring(1, v.length() - 1) : v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---- helpers ----

    private JsonObject request(Map<String, String> form, String field) {
        String value = form.get(field);
        if (value == null) throw new IllegalArgumentException("form field " + field + " is missing");
        return requestOf(value);
    }

    private static JsonObject requestOf(String json) {
        JsonElement request = new JsonParser().parse(json).getAsJsonObject().get("request");
        if (request == null || !request.isJsonObject()) throw new IllegalArgumentException("no \"request\" object");
        return request.getAsJsonObject();
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    /** A request value as text ("" when absent or null); numbers and strings alike. */
    private static String str(JsonObject r, String key) {
        JsonElement e = r.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static List<String> strings(JsonObject r, String key) {
        List<String> list = new ArrayList<>();
        JsonElement e = r.get(key);
        if (e != null && e.isJsonArray()) for (JsonElement item : e.getAsJsonArray()) list.add(item.getAsString().trim());
        return list;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }

    /** Compares dotted versions such as "2" and "2.1" number by number. */
    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? Math.max(0, num(x[i])) : 0, q = i < y.length ? Math.max(0, num(y[i])) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static String token() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** A JSON object from key, value pairs; a null value leaves its key out. */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            String key = (String) pairs[i];
            Object v = pairs[i + 1];
            if (v instanceof JsonElement) o.add(key, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(key, (Number) v);
            else if (v != null) o.addProperty(key, v.toString());
        }
        return o;
    }

    private static JsonObject status(String status, String message) {
        return obj("status", status, "message", message);
    }

    private static JsonObject fail(String message) {
        return status("0", message);
    }

    private static JsonObject wrap(JsonObject response) {
        return obj("response", response);
    }

    private static void send(HttpExchange ex, int code, String type, String text) throws IOException {
        send(ex, code, type, text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
