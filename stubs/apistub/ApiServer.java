/*
 * Stands in for the app's backend server, which can't be had: the follow-up API under /api/, the
 * Qiniu-style upload (served by QiniuHost) and the file host (/files/, /pages/). JDK HttpServer and
 * Gson, state kept in memory, seeded from seed.json beside this file.
 */
package apistub;

import static apistub.Http.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import javax.imageio.ImageIO;

public class ApiServer {
    static final String HOST = "127.0.0.1";
    static final int PAGE_SIZE = 10, CHAT_PAGE_SIZE = 20;
    static final long MINUTE = 60_000L, DAY = 24 * 60 * MINUTE;

    interface Api { Object call(Req r); }

    static class Customer {
        JsonObject user;
        String password, channelId;
        final List<JsonObject> records = new ArrayList<>();
        final Map<Integer, JsonObject> links = new HashMap<>();
        final Map<String, JsonObject> answers = new HashMap<>();
        final List<JsonObject> messages = new ArrayList<>();
        final List<String> feedback = new ArrayList<>();
    }

    private final HttpServer server;
    private final QiniuHost qiniuHost;
    private final ExecutorService executor;
    private final String root;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Api> apis = new HashMap<>();
    private final Map<Integer, JsonObject> doctors = new LinkedHashMap<>(), templates = new HashMap<>(),
            surveys = new HashMap<>(), notes = new LinkedHashMap<>(), media = new HashMap<>();
    private final Map<String, Customer> customers = new LinkedHashMap<>(), tokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>(), pages = new HashMap<>();
    private final Map<String, Long> uploadTokens = new HashMap<>();
    private final Map<String, List<JsonObject>> chats = new HashMap<>();
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();
    private final List<JsonObject> systemMessages = new ArrayList<>();
    private final JsonObject seed;
    private JsonObject version;
    private int nextId = 1000, infoCalls;
    private long lastTime;

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] a) throws Exception {
        ApiServer s = start(a.length > 0 ? Integer.parseInt(a[0]) : 8089);
        System.out.println(s.baseUrl());
        Thread.currentThread().join();
    }

    private ApiServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        // Replies go out at once instead of waiting on the client's delayed ACK (about 40 ms a call).
        System.setProperty("sun.net.httpserver.nodelay", "true");
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), port), 0);
        root = "http://" + HOST + ":" + server.getAddress().getPort() + "/";
        seed = JsonParser.parseString(readSeed().replace("${server}", root)).getAsJsonObject();
        load();
        routes();
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "apistub");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/api/", this::api);
        server.createContext("/files/", this::serveFile);
        server.createContext("/pages/", this::servePage);
        server.start();
        qiniuHost = new QiniuHost(this, executor);
    }

    public String baseUrl() {
        return root + "api/";
    }

    /**
     * The Qiniu upload host for the Qiniu SDK (its zone's up address), on a raw socket that spells the
     * reply header "X-Reqid" as the SDK requires.
     */
    public String uploadUrl() {
        return "http://" + HOST + ":" + qiniuHost.port() + "/qiniu/upload";
    }

    public void stop() {
        qiniuHost.close();
        server.stop(0);
        executor.shutdownNow();
    }

    /** The last verification code sent to this login name (the SMS gateway's message). */
    public synchronized String lastCode(String mobile) {
        return codes.get(mobile);
    }

    /** The push channel id that this customer's app registered, or null. */
    public synchronized String pushChannel(String mobile) {
        Customer c = customerByMobile(mobile);
        return c == null ? null : c.channelId;
    }

    /** The feedback texts that this customer sent. */
    public synchronized List<String> feedback(String mobile) {
        Customer c = customerByMobile(mobile);
        return c == null ? List.of() : new ArrayList<>(c.feedback);
    }

    /** How many customer/op/info calls have reached the server. */
    public synchronized int infoCalls() {
        return infoCalls;
    }

    public synchronized void addDoctorMessage(String customerMobile, int doctorId, String content) {
        Customer c = customerByMobile(customerMobile);
        if (c == null) throw new IllegalArgumentException("no customer " + customerMobile);
        addChat(c, doctor(doctorId), 1, content, 0, 0f, newTime());
    }

    // ---- seed ----

    private String readSeed() throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("seed.json")) {
            if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        String path = System.getProperty("apistub.seed", "stubs/apistub/seed.json");
        return new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8);
    }

    private void load() {
        long now = System.currentTimeMillis();
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("images").entrySet())
            files.put(e.getKey(), png(Color.decode(e.getValue().getAsString())));
        for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject("pages").entrySet())
            pages.put(e.getKey(), e.getValue().getAsString());
        version = seed.getAsJsonObject("version").deepCopy();
        apkFile();
        for (JsonObject d : objects(seed, "doctors")) doctors.put(d.get("id").getAsInt(), d);
        for (JsonObject t : objects(seed, "templates")) templates.put(t.get("id").getAsInt(), t);
        for (JsonObject s : objects(seed, "surveys")) surveys.put(s.get("id").getAsInt(), s);
        for (JsonObject n : objects(seed, "notes")) notes.put(n.get("id").getAsInt(), n);
        for (JsonObject m : objects(seed, "messages")) {
            JsonObject o = m.deepCopy();
            o.addProperty("createTime", now - o.remove("minutesAgo").getAsLong() * MINUTE);
            systemMessages.add(o);
        }
        for (JsonObject s : objects(seed, "customers")) {
            Customer c = newCustomer(s.get("mobile").getAsString(), s.get("mobile").getAsString(),
                    md5(s.get("password").getAsString()), str(s, "realName"));
            for (String k : new String[] {"sex", "birthday", "city", "reRemind", "face"})
                if (s.has(k)) c.user.add(k, s.get(k));
            for (JsonObject d : objects(s, "doctors"))
                subscribe(c, doctor(d.get("doctorId").getAsInt()), str(d, "customerCode"), str(d, "bedNo"),
                        str(d, "customerDesc"), null, null, now - d.get("daysAgo").getAsLong() * DAY);
        }
        for (JsonObject m : objects(seed, "chats")) {
            JsonObject msg = addChat(customerByMobile(m.get("mobile").getAsString()), doctor(m.get("doctorId").getAsInt()),
                    m.get("direction").getAsInt(), m.get("content").getAsString(), 0, 0f,
                    now - m.get("minutesAgo").getAsLong() * MINUTE);
            if (m.get("direction").getAsInt() == 2) msg.addProperty("isReceiveRead", "1");
        }
    }

    private void apkFile() {
        String name = "customer-" + version.get("versionName").getAsString() + ".apk";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("version.txt"));
            zip.write(version.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        files.put(name, out.toByteArray());
        version.addProperty("downloadUrl", root + "files/" + name);
    }

    private static byte[] png(Color color) {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    // ---- routes ----

    private void routes() {
        apis.put("customer/op/login", this::login);
        apis.put("customer/op/register", this::register);
        apis.put("phoneCode/sendVerification", this::sendVerification);
        apis.put("customer/op/info", r -> { infoCalls++; return ok(auth(r).user); });
        apis.put("customer/op/edit", this::edit);
        apis.put("customer/op/logout", r -> { auth(r); tokens.remove(r.req("token")); return ok(); });
        apis.put("customer/op/changePwd", this::changePwd);
        apis.put("msg/system/list", this::systemList);
        apis.put("msg/status/read", this::markRead);
        apis.put("customer/doctor/subscribe", this::subscribe);
        apis.put("customer/doctor/myDoctor", this::myDoctors);
        apis.put("customer/doctor/detail", r -> ok(doctorView(auth(r), doctorByQr(r.req("weixinUrl")))));
        apis.put("customer/template/list", r -> list(auth(r).records.stream().map(this::recordView).toList()));
        apis.put("customer/template/info", this::templateInfo);
        apis.put("customer/dict/cityList", this::cityList);
        apis.put("customer/dict/areaList", this::areaList);
        apis.put("customer/notes/*", r -> { auth(r); return ok(note(r.tail)); });
        apis.put("customer/survey/*", this::survey);
        apis.put("customer/survey/answer", this::answer);
        apis.put("media/upload", this::mediaUpload);
        apis.put("media/upload/token", this::uploadToken);
        apis.put("feedback/new", this::feedback);
        apis.put("pushchannel/register", r -> { auth(r).channelId = r.req("channelId"); return ok(); });
        apis.put("common/version/check", this::versionCheck);
        apis.put("common/disclaimer", r -> pages.get("disclaimer"));
        apis.put("chat/msg/list", this::chatList);
        apis.put("chat/msg/send", this::chatSend);
        apis.put("chat/contact/list", this::contactList);
        apis.put("share/template/list", r -> { auth(r); return list(objects(seed, "shareTemplates")); });
        apis.put("share/note/*", this::shareNote);
    }

    // ---- account ----

    private Object login(Req r) {
        Customer c = customers.get(r.req("loginName"));
        if (c == null || !c.password.equalsIgnoreCase(r.req("password"))) throw fail("用户名或密码错误");
        return session(c);
    }

    private Object register(Req r) {
        String name = r.req("loginName"), password = r.req("password"), code = r.req("checkCode");
        if (customers.containsKey(name)) throw fail("该手机号已注册");
        if (!code.equals(codes.get(name))) throw fail("验证码错误");
        codes.remove(name);
        return session(newCustomer(name, r.opt("mobile", name), password, r.opt("realName", "")));
    }

    private Object sendVerification(Req r) {
        String name = r.req("loginName");
        String code = String.format("%04d", random.nextInt(10000));
        codes.put(name, code);
        System.out.println("[SMS to " + name + "] 验证码 " + code);
        return ok();
    }

    private Object edit(Req r) {
        Customer c = auth(r);
        JsonObject basic;
        try {
            basic = JsonParser.parseString(r.req("cusBasic")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new Fail("E400", "参数错误 cusBasic");
        }
        for (Map.Entry<String, JsonElement> e : basic.entrySet())
            if (!Set.of("id", "mobile", "rcToken").contains(e.getKey()) && !e.getValue().isJsonNull())
                c.user.add(e.getKey(), e.getValue());
        return ok(c.user);
    }

    private Object changePwd(Req r) {
        Customer c = auth(r);
        if (!c.password.equalsIgnoreCase(r.req("oldPassword"))) throw fail("原密码错误");
        c.password = r.req("newPassword");
        return ok();
    }

    private Object feedback(Req r) {
        Customer c = auth(r);
        String content = r.opt("content", null);
        if (content == null) throw fail("反馈内容不能为空");
        c.feedback.add(content);
        return ok();
    }

    private Customer newCustomer(String loginName, String mobile, String password, String realName) {
        Customer c = new Customer();
        c.password = password;
        c.user = new JsonObject();
        c.user.addProperty("id", nextId++);
        c.user.addProperty("mobile", mobile);
        c.user.addProperty("realName", realName == null ? "" : realName);
        c.user.addProperty("rcToken", hex(16));
        customers.put(loginName, c);
        return c;
    }

    private JsonObject session(Customer c) {
        String token = hex(16);
        tokens.put(token, c);
        JsonObject o = ok(c.user);
        o.addProperty("token", token);
        return o;
    }

    private Customer auth(Req r) {
        Customer c = tokens.get(r.opt("token", ""));
        if (c == null) throw new Fail("A002", "登录超时，请重新登录");
        return c;
    }

    private Customer customerByMobile(String mobile) {
        Customer c = customers.get(mobile);
        if (c != null) return c;
        for (Customer each : customers.values())
            if (mobile.equals(str(each.user, "mobile"))) return each;
        return null;
    }

    // ---- doctors and records ----

    private JsonObject doctor(int id) {
        JsonObject d = doctors.get(id);
        if (d == null) throw fail("未找到该医生");
        return d;
    }

    private JsonObject doctorByQr(String qr) {
        for (JsonObject d : doctors.values())
            if (qr.equals(str(d, "weixinUrl")) || qr.equalsIgnoreCase(str(d, "doctorEcode"))) return d;
        throw fail("未找到该医生");
    }

    private JsonObject record(Customer c, int doctorId) {
        for (JsonObject rec : c.records) if (rec.get("doctorId").getAsInt() == doctorId) return rec;
        return null;
    }

    private JsonObject doctorView(Customer c, JsonObject d) {
        JsonObject o = d.deepCopy();
        o.remove("weixinUrl");
        o.remove("templateId");
        o.addProperty("customerStatus", record(c, d.get("id").getAsInt()) != null ? "2" : "1");
        return o;
    }

    private Object subscribe(Req r) {
        Customer c = auth(r);
        JsonObject d = doctorByQr(r.req("qrcode"));
        if (record(c, d.get("id").getAsInt()) != null) throw fail("该医生已经是您的主治医生了");
        subscribe(c, d, r.opt("customerCode", ""), r.opt("bedNo", ""), r.opt("customerDesc", ""),
                r.opt("hospital", null), r.opt("descMediaIds", null), newTime());
        return ok();
    }

    private void subscribe(Customer c, JsonObject d, String code, String bedNo, String desc, String hospital,
                           String mediaIds, long time) {
        int doctorId = d.get("id").getAsInt();
        JsonObject rec = new JsonObject();
        rec.addProperty("id", nextId++);
        rec.addProperty("doctorId", doctorId);
        for (String k : new String[] {"doctorName", "position", "department", "hospital"}) rec.add(k, d.get(k));
        if (hospital != null) rec.addProperty("hospital", hospital);
        rec.addProperty("customerCode", code);
        rec.addProperty("bedNo", bedNo);
        rec.addProperty("customerDesc", desc);
        JsonArray medias = new JsonArray();
        if (mediaIds != null)
            for (String id : mediaIds.split(",")) {
                JsonObject m = id.trim().matches("\\d+") ? media.get(Integer.parseInt(id.trim())) : null;
                if (m == null) throw fail("图片不存在 " + id);
                JsonObject dm = new JsonObject();
                dm.add("url", m.get("url"));
                medias.add(dm);
            }
        rec.add("descMedias", medias);
        rec.addProperty("templateId", d.get("templateId").getAsInt());
        rec.addProperty("subscribedAt", time);
        c.records.add(rec);
        for (JsonObject p : objects(templates.get(d.get("templateId").getAsInt()), "points"))
            for (JsonObject l : objects(p, "links")) {
                JsonObject st = new JsonObject();
                st.addProperty("status", "0");
                st.addProperty("finished", false);
                st.addProperty("score", "");
                c.links.put(linkId(rec, l), st);
            }
        for (JsonObject f : objects(seed, "followUps")) {
            if (f.get("doctor").getAsInt() != doctorId) continue;
            JsonObject content = new JsonObject();
            content.addProperty("customerExtHosp", rec.get("id").getAsInt());
            content.addProperty("pointId", f.get("pointId").getAsInt());
            content.addProperty("doctor", doctorId);
            JsonObject m = new JsonObject();
            m.addProperty("id", nextId++);
            m.addProperty("msgType", "3101");
            m.add("msgTitle", f.get("msgTitle"));
            m.add("msgSubTitle", f.get("msgSubTitle"));
            m.addProperty("msgContent", GSON.toJson(content));
            m.addProperty("contentType", "0");
            m.add("face", d.get("face"));
            m.addProperty("createTime", time);
            c.messages.add(m);
        }
    }

    private static int linkId(JsonObject rec, JsonObject seedLink) {
        return rec.get("id").getAsInt() * 1000 + seedLink.get("id").getAsInt();
    }

    private JsonObject recordView(JsonObject rec) {
        JsonObject o = rec.deepCopy();
        o.remove("templateId");
        o.remove("subscribedAt");
        return o;
    }

    private Object myDoctors(Req r) {
        Customer c = auth(r);
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject rec : c.records) all.add(doctorView(c, doctor(rec.get("doctorId").getAsInt())));
        return page(all, r.num("page", 1), PAGE_SIZE);
    }

    private Object templateInfo(Req r) {
        Customer c = auth(r);
        int recordId = r.num("extHospitalId", 0), doctorId = r.num("doctorId", 0);
        JsonObject rec = null;
        for (JsonObject each : c.records)
            if (recordId != 0 ? each.get("id").getAsInt() == recordId : doctorId == 0 || each.get("doctorId").getAsInt() == doctorId) {
                rec = each;
                break;
            }
        if (rec == null) throw fail("暂无随访方案");
        JsonObject t = templates.get(rec.get("templateId").getAsInt());
        JsonObject o = new JsonObject();
        o.add("id", t.get("id"));
        o.add("templateName", t.get("templateName"));
        o.add("customerExtHospitalId", rec.get("id"));
        JsonArray points = new JsonArray();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        for (JsonObject p : objects(t, "points")) {
            JsonObject po = new JsonObject();
            for (String k : new String[] {"id", "pointName", "pointTime", "pointStatus"}) po.add(k, p.get(k));
            po.addProperty("pointDate", day.format(new Date(rec.get("subscribedAt").getAsLong() + p.get("days").getAsLong() * DAY)));
            JsonArray links = new JsonArray();
            for (JsonObject l : objects(p, "links")) {
                int id = linkId(rec, l);
                JsonObject lo = c.links.get(id).deepCopy();
                lo.addProperty("id", id);
                for (String k : new String[] {"linkId", "linkType", "linkTitle"}) lo.add(k, l.get(k));
                lo.addProperty("isDoctorModify", l.has("isDoctorModify") ? l.get("isDoctorModify").getAsString() : "0");
                links.add(lo);
            }
            po.add("pointLinkList", links);
            points.add(po);
        }
        o.add("templatePointList", points);
        return ok(o);
    }

    /** The seed link behind a customer's link id, or null. */
    private JsonObject seedLink(Customer c, int linkId) {
        for (JsonObject rec : c.records)
            if (rec.get("id").getAsInt() == linkId / 1000)
                for (JsonObject p : objects(templates.get(rec.get("templateId").getAsInt()), "points"))
                    for (JsonObject l : objects(p, "links")) if (linkId(rec, l) == linkId) return l;
        return null;
    }

    // ---- notes and surveys ----

    private JsonObject note(String id) {
        JsonObject n = id.matches("\\d+") ? notes.get(Integer.parseInt(id)) : null;
        if (n == null) throw fail("须知不存在");
        return n;
    }

    private Object shareNote(Req r) {
        JsonObject n = note(r.tail);
        String content = "4".equals(str(n, "contentType"))
                ? "<a href=\"" + esc(str(n, "content")) + "\">" + esc(str(n, "content")) + "</a>" : esc(str(n, "content"));
        return "<html><head><meta charset=\"utf-8\"><title>" + esc(str(n, "title")) + "</title></head><body><h3>"
                + esc(str(n, "title")) + "</h3><p>" + content + "</p><p>" + esc(str(n, "author")) + " "
                + esc(str(n, "hospital")) + "</p></body></html>";
    }

    private JsonObject surveyById(int id) {
        JsonObject s = surveys.get(id);
        if (s == null) throw fail("问卷不存在");
        return s;
    }

    private Object survey(Req r) {
        Customer c = auth(r);
        if (!r.tail.matches("\\d+")) throw fail("问卷不存在");
        int surveyId = Integer.parseInt(r.tail), linkPointId = r.num("linkPointId", 0);
        JsonObject form = surveyById(surveyId).deepCopy();
        JsonObject ans = c.answers.get(linkPointId != 0 ? "l" + linkPointId : "s" + surveyId);
        form.addProperty("finished", ans != null);
        form.addProperty("score", ans == null ? 0 : ans.get("score").getAsInt());
        if (ans != null)
            for (JsonObject q : objects(form, "questionList")) {
                JsonObject a = ans.getAsJsonObject("answers").getAsJsonObject(q.get("id").getAsString());
                if (a == null) continue;
                if ("5".equals(str(q, "questionType"))) {
                    JsonObject o = new JsonObject();
                    o.addProperty("id", -1);
                    o.add("optionText", a.get("v"));
                    o.addProperty("selected", true);
                    o.add("customerOptionText", a.get("v"));
                    JsonArray one = new JsonArray();
                    one.add(o);
                    q.add("optionList", one);
                    continue;
                }
                Set<String> chosen = Set.of(a.get("o").getAsString().split(","));
                for (JsonObject o : objects(q, "optionList"))
                    if (chosen.contains(o.get("id").getAsString())) {
                        o.addProperty("selected", true);
                        o.add("customerOptionText", o.get("optionText"));
                        o.addProperty("customerOptionValue", o.get("id").getAsString());
                        o.addProperty("customerOptionScore", o.get("optionScore").getAsString());
                    }
            }
        return ok(form);
    }

    private Object answer(Req r) {
        Customer c = auth(r);
        JsonArray given;
        try {
            given = JsonParser.parseString(r.req("answerContent")).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new Fail("E400", "参数错误 answerContent");
        }
        int surveyId = r.num("surveyId", 0), linkPointId = r.num("linkPointId", 0);
        JsonObject s = surveyById(surveyId);
        if (linkPointId == 0)
            for (Map.Entry<Integer, JsonObject> e : c.links.entrySet()) {
                JsonObject l = seedLink(c, e.getKey());
                if ("0".equals(str(l, "linkType")) && l.get("linkId").getAsInt() == surveyId
                        && !e.getValue().get("finished").getAsBoolean() && (linkPointId == 0 || e.getKey() < linkPointId))
                    linkPointId = e.getKey();
            }
        if (linkPointId != 0) {
            JsonObject l = seedLink(c, linkPointId);
            if (l == null || !"0".equals(str(l, "linkType")) || l.get("linkId").getAsInt() != surveyId)
                throw fail("随访问卷不存在");
        }
        JsonObject answers = new JsonObject();
        int score = 0;
        for (JsonElement e : given) {
            JsonObject a = e.getAsJsonObject();
            JsonObject q = question(s, str(a, "q"));
            if (q == null) throw fail("问题不存在 " + str(a, "q"));
            String o = str(a, "o") == null ? "" : str(a, "o");
            if ("5".equals(str(q, "questionType"))) {
                if (a.get("v") == null || a.get("v").isJsonNull()) a.addProperty("v", "");
            } else {
                String[] ids = o.split(",");
                if (o.isEmpty() || !"2".equals(str(q, "questionType")) && ids.length != 1) throw fail("答案不完整 " + str(a, "q"));
                for (String id : ids) {
                    JsonObject opt = null;
                    for (JsonObject each : objects(q, "optionList")) if (each.get("id").getAsString().equals(id.trim())) opt = each;
                    if (opt == null) throw fail("选项不存在 " + id);
                    score += opt.get("optionScore").getAsInt();
                }
            }
            answers.add(q.get("id").getAsString(), a);
        }
        for (JsonObject q : objects(s, "questionList"))
            if (!answers.has(q.get("id").getAsString())) throw fail("请回答全部问题");
        JsonObject kept = new JsonObject();
        kept.addProperty("surveyId", surveyId);
        kept.addProperty("linkPointId", linkPointId);
        kept.addProperty("score", score);
        kept.add("answers", answers);
        c.answers.put("s" + surveyId, kept);
        if (linkPointId != 0) {
            c.answers.put("l" + linkPointId, kept);
            JsonObject st = c.links.get(linkPointId);
            st.addProperty("finished", true);
            st.addProperty("score", String.valueOf(score));
            st.addProperty("status", "1");
        }
        JsonObject model = new JsonObject();
        model.addProperty("score", score);
        return ok(model);
    }

    private static JsonObject question(JsonObject survey, String id) {
        for (JsonObject q : objects(survey, "questionList")) if (q.get("id").getAsString().equals(id)) return q;
        return null;
    }

    // ---- messages and dictionaries ----

    private Object systemList(Req r) {
        Customer c = auth(r);
        Set<String> types = MSG_TYPES.getOrDefault(r.opt("type", ""), Set.of());
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject m : systemMessages) if (types.isEmpty() || types.contains(str(m, "msgType"))) all.add(m);
        for (JsonObject m : c.messages) if (types.isEmpty() || types.contains(str(m, "msgType"))) all.add(m);
        all.sort(Comparator.comparingLong((JsonObject m) -> m.get("createTime").getAsLong()).reversed());
        return page(all, r.num("page", 1), PAGE_SIZE);
    }

    /** The app's message kinds: "1" system messages, "2" doctor messages; any other lists all. */
    static final Map<String, Set<String>> MSG_TYPES = Map.of("1", Set.of("3001", "3100"),
            "2", Set.of("3101", "3102", "3103", "3104", "3105"));

    private Object markRead(Req r) {
        Customer c = auth(r);
        String id = r.req("id");
        if (!id.matches("\\d+")) throw fail("消息不存在");
        long n = Long.parseLong(id);
        JsonObject link = n < Integer.MAX_VALUE ? c.links.get((int) n) : null;
        if (link == null) throw fail("消息不存在");
        link.addProperty("status", "1");
        return ok();
    }

    private Object cityList(Req r) {
        auth(r);
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray("cities")) {
            JsonObject o = new JsonObject();
            o.add("cityName", e);
            all.add(o);
        }
        return list(all);
    }

    private Object areaList(Req r) {
        auth(r);
        JsonArray level = r.opt("id", null) == null ? seed.getAsJsonArray("areas") : children(seed.getAsJsonArray("areas"), r.num("id", 0));
        if (level == null) throw fail("地区不存在");
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject a : objects(level)) {
            JsonObject o = new JsonObject();
            o.add("id", a.get("id"));
            o.add("cityName", a.get("cityName"));
            o.addProperty("hasChildren", a.has("children") && a.getAsJsonArray("children").size() > 0);
            all.add(o);
        }
        return list(all);
    }

    private static JsonArray children(JsonArray level, int id) {
        for (JsonObject a : objects(level)) {
            if (a.get("id").getAsInt() == id) return a.has("children") ? a.getAsJsonArray("children") : new JsonArray();
            JsonArray found = a.has("children") ? children(a.getAsJsonArray("children"), id) : null;
            if (found != null) return found;
        }
        return null;
    }

    private Object versionCheck(Req r) {
        return version.get("versionCode").getAsInt() > r.num("versionCode", 0) ? ok(version) : ok();
    }

    // ---- chat ----

    private JsonObject addChat(Customer c, JsonObject d, int direction, String content, int contentType,
                               float duration, long time) {
        boolean mine = direction == 2;
        JsonObject m = new JsonObject();
        m.addProperty("id", nextId++);
        m.addProperty("direction", direction);
        m.addProperty("contentType", contentType);
        m.addProperty("content", content);
        m.addProperty("contentDuration", duration);
        m.addProperty("createTime", time);
        m.addProperty("isReceiveRead", "0");
        m.addProperty("sendId", mine ? c.user.get("id").getAsInt() : d.get("id").getAsInt());
        m.addProperty("toId", mine ? d.get("id").getAsInt() : c.user.get("id").getAsInt());
        m.addProperty("sendName", mine ? customerName(c) : str(d, "doctorName"));
        m.addProperty("toName", mine ? str(d, "doctorName") : customerName(c));
        m.addProperty("sendFaceUrl", mine ? str(c.user, "face") : str(d, "face"));
        m.addProperty("toFaceUrl", mine ? str(d, "face") : str(c.user, "face"));
        chats.computeIfAbsent(chatKey(c, d), k -> new ArrayList<>()).add(m);
        return m;
    }

    private static String customerName(Customer c) {
        String name = str(c.user, "realName");
        return name == null || name.isEmpty() ? str(c.user, "mobile") : name;
    }

    private static String chatKey(Customer c, JsonObject d) {
        return c.user.get("id").getAsInt() + "#" + d.get("id").getAsInt();
    }

    private Object chatList(Req r) {
        Customer c = auth(r);
        JsonObject d = doctor(r.num("toId", 0));
        long since = r.opt("lastUpdateDate", "").matches("\\d+") ? Long.parseLong(r.opt("lastUpdateDate", "")) : 0;
        List<JsonObject> all = new ArrayList<>();
        for (JsonObject m : chats.getOrDefault(chatKey(c, d), List.of())) {
            if (m.get("createTime").getAsLong() <= since) continue;
            if (m.get("direction").getAsInt() != 2) m.addProperty("isReceiveRead", "1");
            all.add(m);
        }
        Collections.reverse(all);
        return page(all, r.num("page", 1), CHAT_PAGE_SIZE);
    }

    private Object chatSend(Req r) {
        Customer c = auth(r);
        JsonObject d = doctor(r.num("toId", 0));
        String duration = r.opt("contentDuration", "0");
        float seconds;
        try {
            seconds = Float.parseFloat(duration);
        } catch (NumberFormatException e) {
            throw new Fail("E400", "参数错误 contentDuration");
        }
        return ok(addChat(c, d, 2, r.req("content"), r.num("contentType", 0), seconds, newTime()));
    }

    private Object contactList(Req r) {
        Customer c = auth(r);
        Set<Integer> ids = new LinkedHashSet<>();
        for (JsonObject rec : c.records) ids.add(rec.get("doctorId").getAsInt());
        for (String k : chats.keySet())
            if (k.startsWith(c.user.get("id").getAsInt() + "#")) ids.add(Integer.parseInt(k.substring(k.indexOf('#') + 1)));
        List<JsonObject> all = new ArrayList<>();
        for (int id : ids) {
            JsonObject d = doctor(id), o = doctorView(c, d);
            List<JsonObject> msgs = chats.getOrDefault(chatKey(c, d), List.of());
            JsonObject last;
            if (msgs.isEmpty()) {
                JsonObject rec = record(c, id);
                last = new JsonObject();
                last.addProperty("contentType", 0);
                last.addProperty("content", "");
                last.addProperty("createTime", rec == null ? 0 : rec.get("subscribedAt").getAsLong());
            } else {
                last = msgs.get(msgs.size() - 1);
            }
            o.add("lastChat", last);
            o.addProperty("unReadChatNums", msgs.stream()
                    .filter(m -> m.get("direction").getAsInt() != 2 && "0".equals(str(m, "isReceiveRead"))).count());
            all.add(o);
        }
        all.sort(Comparator.comparingLong((JsonObject o) -> o.getAsJsonObject("lastChat").get("createTime").getAsLong()).reversed());
        return page(all, r.num("page", 1), PAGE_SIZE);
    }

    // ---- files ----

    private Object mediaUpload(Req r) {
        auth(r);
        Upload u = r.files.get("file");
        if (u == null || u.data.length == 0) throw fail("请选择文件");
        String name = "media/" + nextId++ + "-" + u.filename.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(name, u.data);
        return ok(new JsonPrimitive(root + "files/" + name));
    }

    private Object uploadToken(Req r) {
        auth(r);
        long deadline = System.currentTimeMillis() / 1000 + 3600;
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", "customer-media");
        policy.addProperty("deadline", deadline);
        // The middle part of this token is random hex. A real Qiniu upload token has the form
        // access key, then a URL-safe Base64 HMAC-SHA1 signature of the encoded put policy made
        // with the secret key, then the encoded policy. Tokens from this stub cannot be checked by
        // signature.
        String token = "apistub:" + hex(10) + ":"
                + Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        uploadTokens.put(token, deadline * 1000);
        JsonObject model = new JsonObject();
        model.addProperty("token", token);
        model.addProperty("expires", String.valueOf(deadline));
        return ok(model);
    }

    /** The Qiniu-style form upload: file, key, token (from media/upload/token), x:type, x:duration. */
    JsonObject upload(String contentType, byte[] body) {
        try {
            Req r = parse(null, contentType, body);
            synchronized (this) {
                Long deadline = uploadTokens.get(r.opt("token", ""));
                Upload u = r.files.get("file");
                // Only the token's presence in uploadTokens and its deadline are checked here.
                // Qiniu itself checks the token's signature and that the policy's scope matches
                // the bucket being written. Any token handed out by media/upload/token is accepted
                // until it expires, whatever its scope says.
                if (deadline == null || deadline < System.currentTimeMillis()) return error("E401", "上传凭证无效");
                if (u == null || u.data.length == 0) return error("E400", "缺少文件");
                int id = nextId++;
                String key = r.opt("key", "upload/" + id);
                files.put(key, u.data);
                JsonObject model = new JsonObject();
                model.addProperty("id", id);
                model.addProperty("type", r.num("x:type", 1));
                model.addProperty("url", root + "files/" + key);
                model.addProperty("duration", Float.parseFloat(r.opt("x:duration", "0")));
                media.put(id, model);
                return ok(model);
            }
        } catch (RuntimeException e) {
            return error("E400", String.valueOf(e.getMessage()));
        }
    }

    private void serveFile(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/files/".length()).replaceAll("-img[123]$", "");
        byte[] data = files.get(name);
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg"
                : name.endsWith(".amr") ? "audio/amr" : name.endsWith(".apk") ? "application/vnd.android.package-archive"
                : "application/octet-stream";
        send(ex, 200, type, data);
    }

    private void servePage(HttpExchange ex) throws IOException {
        String html = pages.get(ex.getRequestURI().getPath().substring("/pages/".length()));
        if (html == null) send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        else send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- HTTP plumbing ----

    private void api(HttpExchange ex) throws IOException {
        String body, type = "application/json; charset=utf-8";
        try {
            Req r = parse(ex);
            String path = ex.getRequestURI().getPath().substring("/api/".length());
            Api a = apis.get(path);
            if (a == null && path.lastIndexOf('/') > 0) {
                a = apis.get(path.substring(0, path.lastIndexOf('/') + 1) + "*");
                r.tail = path.substring(path.lastIndexOf('/') + 1);
            }
            if (a == null) {
                send(ex, 404, type, GSON.toJson(error("E404", "接口不存在")).getBytes(StandardCharsets.UTF_8));
                return;
            }
            synchronized (this) {
                Object reply = a.call(r);
                if (reply instanceof String) type = "text/html; charset=utf-8";
                body = reply instanceof String ? (String) reply : GSON.toJson((JsonElement) reply);
            }
        } catch (Fail f) {
            body = GSON.toJson(error(f.code, f.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            body = GSON.toJson(error("E500", "服务器错误"));
        }
        send(ex, 200, type, body.getBytes(StandardCharsets.UTF_8));
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02x", x & 0xff));
        return s.toString();
    }

    private long newTime() {
        lastTime = Math.max(System.currentTimeMillis(), lastTime + 1);
        return lastTime;
    }
}
