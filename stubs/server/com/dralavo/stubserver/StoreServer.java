package com.dralavo.stubserver;

import com.dralavo.stubserver.Catalogue.Rec;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A stand-in for the store server, which can't be had. It answers the app on loopback only and
 * does the real work over data it keeps in memory, loaded at start from {@code data/catalogue.xml}
 * (never written back): the catalogue, users and passwords, profiles, avatars, comments,
 * sign-ins, coupons, read-point balances, top-up orders and bought books.
 *
 * <p>API: {@code StoreServer.start(port)} (data from {@link #DATA_DIR}, relative to the project
 * root; port 0 takes a free one) or {@code start(port, dataDir)}; {@link #baseUrl()}
 * ({@code http://127.0.0.1:PORT/}); {@link #stop()}. Test-only hooks, for a test's own call and
 * nothing else: {@link #creditReadPoints}, {@link #setPaid}, {@link #lastOrderId},
 * {@link #readPoints}, {@link #addMessage}. No request adds read points, except
 * {@code getReadpoint}, a partner app's reward (once per user and app); {@code addReadpoint} only
 * creates an unpaid order.
 *
 * <p>Protocol: POST (any path) {@code version=2.0&...&requestData=<base64 XML>&salt=&signType=&sign=},
 * the base64 not URL-encoded; the XML is {@code <requestData><serviceType>S</serviceType>
 * <serviceParameters><k>v</k>...</serviceParameters></requestData>}. The answer (UTF-8, text/xml)
 * is {@code <responseData><isSuccess>T|F</isSuccess><resultMessage>..</resultMessage>..</responseData>}
 * with the app's model field names as element names; a list is a container named after the field
 * with one child per item, named after the item class. GET serves the files named in the answers
 * ({@code /files/...}: books, trial files, fonts, images, apks) with Content-Length, and small
 * HTML pages: the store home, read points, top-up, a book's catalogue and share page, the
 * third-party sign-in page, the lottery.
 */
public final class StoreServer {

    /** The data folder, relative to the project root. */
    public static final String DATA_DIR = "stubs/server/com/dralavo/stubserver/data";

    /** Profile fields as getUserInfo names them, and as editUserInfo (and the data file) names them. */
    private static final String[] PROFILE = "eml,sex,nickName,birthday,identity,address,marriage,livestatus,interest".split(",");
    private static final String[] EDIT = "email,gender,nickName,birthday,identity,address,marriage,livestatus,interest".split(",");
    private static final String LIST = "star,price,readpoint,bookID,productID,bookName,coverimg,author,bookType,fileSize";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A registered user and what the server keeps about them. */
    private static final class User {
        String id, name, pwd, source, avatar = "files/img/avatar.png";
        int points;
        final Rec profile = new Rec();
        final Map<String, String> bought = new LinkedHashMap<String, String>(); // book id -> date
        final List<Rec> coupons = new ArrayList<Rec>(); // id, code, start, end, applied
        final Set<String> signDays = new TreeSet<String>(), rewardedApps = new HashSet<String>();

        String nick() {
            return profile.s("nickName").isEmpty() ? name : profile.s("nickName");
        }
    }

    /** A request refused: isSuccess F with this message. */
    private static final class Refuse extends RuntimeException {
        Refuse(String message) {
            super(message);
        }
    }

    private final Catalogue cat;
    private final HttpServer http;
    private final ExecutorService pool;
    private final long startMillis = System.currentTimeMillis();
    private final Random random = new Random();
    private final List<Rec> books;
    private final Map<String, User> users = new LinkedHashMap<String, User>(); // by id
    private final List<Rec> comments = new ArrayList<Rec>(), messages = new ArrayList<Rec>();
    private final Map<String, Set<Rec>> delivered = new HashMap<String, Set<Rec>>(); // client -> messages
    private final Map<String, Rec> orders = new LinkedHashMap<String, Rec>();
    private final Map<String, byte[]> avatars = new HashMap<String, byte[]>();
    private int nextUserId = 20001, serial = 1;
    private String lastOrderId;

    private StoreServer(int port, File dataDir) throws Exception {
        cat = new Catalogue(dataDir);
        books = cat.all("book");
        for (Rec b : books) {
            b.put("product", String.valueOf(1000 + b.n("id")));
            if (!cat.file(b.s("file")).isFile()) {
                throw new IOException("missing book file " + b.s("file"));
            }
        }
        for (Rec r : cat.all("user")) {
            User u = newUser(r.s("id"), r.s("name"), r.s("pwd"), cat.root.s("accountSource"));
            for (int i = 0; i < EDIT.length; i++) {
                u.profile.put(PROFILE[i], r.s(EDIT[i]));
            }
            u.points = r.n("points");
            for (String id : r.list("bought")) {
                u.bought.put(id, "2016-01-01");
            }
        }
        comments.addAll(cat.all("comment"));
        messages.addAll(cat.all("message"));
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "store-server");
            t.setDaemon(true);
            return t;
        });
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::exchange);
        http.setExecutor(pool);
        http.start();
    }

    /** Starts a server with the data in {@link #DATA_DIR} on {@code port} (0: a free port). */
    public static StoreServer start(int port) throws Exception {
        return start(port, new File(DATA_DIR));
    }

    /** Starts a server with the data in {@code dataDir} on {@code port} (0: a free port). */
    public static StoreServer start(int port, File dataDir) throws Exception {
        return new StoreServer(port, dataDir);
    }

    /** e.g. {@code http://127.0.0.1:8080/}, with the trailing slash. */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    // ---------------------------------------------------------------- test-only hooks

    /** Test only: adds read points to a user's balance. */
    public synchronized void creditReadPoints(String userName, int points) {
        byName(userName).points += points;
    }

    /** Test only: a top-up order is paid; credits its read points once. False if unknown or already paid. */
    public synchronized boolean setPaid(String orderId) {
        Rec o = orders.get(orderId);
        if (o == null || o.s("paid").equals("1")) {
            return false;
        }
        o.put("paid", "1");
        users.get(o.s("user")).points += o.n("points");
        return true;
    }

    /** Test only: the id of the last top-up order (addReadpoint), or null. */
    public synchronized String lastOrderId() {
        return lastOrderId;
    }

    /** Test only: a user's read-point balance. */
    public synchronized int readPoints(String userName) {
        return byName(userName).points;
    }

    /** Test only: pushes a message to all (getMessage hands it once to each client). */
    public synchronized void addMessage(String title, String content, String url) {
        messages.add(new Rec("title", title, "content", content, "url", url, "start", now(),
                "end", LocalDateTime.now().plusYears(1).format(TIME)));
    }

    private User byName(String name) {
        for (User u : users.values()) {
            if (u.name.equalsIgnoreCase(name)) {
                return u;
            }
        }
        throw new Refuse("No user " + name);
    }

    // ---------------------------------------------------------------- HTTP

    private void exchange(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath(), method = ex.getRequestMethod();
            if (method.equals("POST")) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = ex.getRequestBody();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                send(ex, 200, "text/xml; charset=utf-8", api(body.toString("UTF-8")).getBytes(StandardCharsets.UTF_8));
            } else if (!method.equals("GET")) {
                send(ex, 405, "text/plain", "GET or POST".getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/")) {
                sendFile(ex, path.substring(7));
            } else {
                String html = page(path, params(ex.getRequestURI().getRawQuery(), true));
                send(ex, html == null ? 404 : 200, html == null ? "text/plain" : "text/html; charset=utf-8",
                        (html == null ? "not found" : html).getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void sendFile(HttpExchange ex, String rel) throws IOException {
        byte[] data;
        synchronized (this) {
            data = avatars.get(rel);
        }
        File root = cat.file("").getCanonicalFile(), f = cat.file(rel).getCanonicalFile();
        if (data == null && f.isFile() && f.getPath().startsWith(root.getPath() + File.separator)) {
            data = Files.readAllBytes(f.toPath());
        }
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String ext = rel.substring(rel.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        Rec types = new Rec("epub", "application/epub+zip", "pdf", "application/pdf", "txt", "text/plain", "png", "image/png",
                "jpg", "image/jpeg", "ttf", "font/ttf", "apk", "application/vnd.android.package-archive");
        send(ex, 200, types.containsKey(ext) ? types.s(ext) : "application/octet-stream", data);
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length); // sets Content-Length
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** Splits k=v&k=v on '&' and the first '='; decodes the values only when asked. */
    private static Rec params(String raw, boolean decode) throws UnsupportedEncodingException {
        Rec r = new Rec();
        for (String part : raw == null ? new String[0] : raw.split("&")) {
            int i = part.indexOf('=');
            if (i > 0) {
                r.put(part.substring(0, i).trim(), decode ? URLDecoder.decode(part.substring(i + 1), "UTF-8") : part.substring(i + 1));
            }
        }
        return r;
    }

    // ---------------------------------------------------------------- API

    /** Answers one POST body. */
    synchronized String api(String body) {
        String service = "", head = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><responseData><isSuccess>";
        try {
            String data = params(body, false).s("requestData"); // a '+' stays a '+'
            check(!data.trim().isEmpty(), "No requestData in the request");
            data = data.contains("%") ? URLDecoder.decode(data, "UTF-8") : data;
            Element root = Catalogue.parse(new ByteArrayInputStream(Base64.getDecoder().decode(data.replaceAll("\\s", ""))));
            Rec p = new Rec();
            for (Node n = root.getFirstChild(); n != null; n = n.getNextSibling()) {
                if (n.getNodeName().equals("serviceType")) {
                    service = n.getTextContent().trim();
                }
                for (Node k = n.getNodeName().equals("serviceParameters") ? n.getFirstChild() : null; k != null; k = k.getNextSibling()) {
                    if (k instanceof Element) {
                        p.put(k.getNodeName(), k.getTextContent().trim());
                    }
                }
            }
            Xml x = new Xml();
            String message = serve(service, p, x);
            return head + "T</isSuccess>" + Xml.tag("resultMessage", message) + x + "</responseData>";
        } catch (Refuse r) {
            return head + "F</isSuccess>" + Xml.tag("resultMessage", r.getMessage()) + "</responseData>";
        } catch (Exception e) {
            return head + "F</isSuccess>" + Xml.tag("resultMessage", "Bad request " + service + ": " + e) + "</responseData>";
        }
    }

    /** Does one service, writing its fields to x; returns the result message or throws Refuse. */
    private String serve(String s, Rec p, Xml x) throws Exception {
        User me = users.get(p.s("userID"));
        switch (s) {
            case "registerUserNew": {
                String name = p.s("userName"), pwd = b64(p, "pwd");
                check(name.matches("[^\\s]{1,32}"), "Enter a user name (up to 32 characters, no spaces)");
                check(pwd.length() >= 6, "The password needs at least 6 characters");
                for (User u : users.values()) {
                    check(!u.name.equalsIgnoreCase(name), "The user name " + name + " is taken");
                }
                User u = newUser(String.valueOf(nextUserId++), name, pwd, cat.root.s("accountSource"));
                u.profile.put("eml", name.contains("@") ? name : ""); // the app registers with an e-mail address as the name
                x.f("encryptType", "").f("encryptKey", "");
                return "Registered";
            }
            case "loginUserNew": { // loginUserAuto sends this too, with the password as saved (base64)
                User u = null;
                for (User c : users.values()) {
                    u = c.name.equalsIgnoreCase(p.s("userName")) && c.pwd != null && c.pwd.equals(b64(p, "pwd")) ? c : u;
                }
                check(u != null, "Wrong user name or password");
                login(u, x);
                return "Logged in";
            }
            case "thirdPartyLogin":
                check(!p.s("source").isEmpty() && !p.s("wxUserId").isEmpty(), "No third-party account");
                login(thirdPartyUser(p.s("source"), p.s("wxUserId")), x);
                return "Logged in";
            case "logoutUserNew":
                need(me);
                x.f("encryptKey", "").f("encryptType", "");
                return "Logged out";
            case "getUserInfo":
                for (String k : PROFILE) {
                    x.f(k, need(me).profile.s(k));
                }
                return "";
            case "editUserInfo":
                for (int i = 0; i < EDIT.length && need(me) != null; i++) {
                    if (p.containsKey(EDIT[i])) {
                        me.profile.put(PROFILE[i], p.s(EDIT[i]));
                    }
                }
                return "Saved";
            case "updateAvatar": {
                byte[] img = Base64.getMimeDecoder().decode(p.s("imgData"));
                boolean png = img.length > 8 && (img[0] & 0xff) == 0x89 && img[1] == 'P';
                check(png || img.length > 3 && (img[0] & 0xff) == 0xff && (img[1] & 0xff) == 0xd8, "The picture is not a PNG or JPEG image");
                String rel = "avatar/" + need(me).id + "-" + (serial++) + (png ? ".png" : ".jpg");
                avatars.put(rel, img);
                me.avatar = "files/" + rel;
                x.f("avatar", url(me.avatar));
                return "Saved";
            }
            case "editPassword":
                check(need(me).pwd != null && me.pwd.equals(b64(p, "oldpw")), "The old password is wrong");
                check(b64(p, "newpw").length() >= 6, "The password needs at least 6 characters");
                me.pwd = b64(p, "newpw");
                return "Password changed";
            case "getBuyBook": {
                List<Rec> owned = new ArrayList<Rec>();
                for (String id : need(me).bought.keySet()) {
                    owned.add(0, book(id)); // the latest first
                }
                x.f("pageAllSize", owned.size());
                books(x, "buybook", page(owned, p), "buydate,bookType,bookID,productID,bookName,author,fileSize,coverimg,bookDownUrl", me);
                return "";
            }
            case "submitComments": {
                Rec b = book(p.s("bookID"));
                String text = b64(p, "Comment").trim();
                check(!text.isEmpty(), "The comment is empty");
                comments.add(new Rec("book", b.s("id"), "user", need(me).id, "date", now().substring(0, 16), "ding", "0", "cai", "0", "text", text));
                return "Comment posted";
            }
            case "getBookComments":
            case "getUserComments": {
                boolean ofBook = s.equals("getBookComments");
                List<Rec> l = ofBook ? commentsOf("book", book(p.s("bookID")).s("id")) : commentsOf("user", need(me).id);
                x.f("pageAllSize", l.size());
                comments(x, ofBook ? "bookComments" : "usercomments", page(l, p));
                return "";
            }
            case "getBookDetailIos": {
                Rec b = book(p.s("bookID")), sale = saleOf(b);
                for (String f : ("bookID,bookType,productID,bookName,coverimg,author,authorInfo,price,readpoint,star,shortcontet,"
                        + "vendor,vendordate,tags,fileSize,hasTableOfContents,hasBought,bookDownUrl,commentsSize").split(",")) {
                    x.f(f, field(b, f, me));
                }
                x.open("activityInfo").f("isJoin", sale != null).f("type", sale == null ? "" : "sale").f("img", "")
                        .f("info", sale == null ? "" : sale.s("title") + ": " + sale.n("discount") + "% of the price").close("activityInfo");
                comments(x, "bookComments", firstOf(commentsOf("book", b.s("id")), 3));
                books(x, "recentlybooks", firstOf(alsoRead(b), 4), "bookID,productID,bookName,coverimg,readpoint", me);
                return "";
            }
            case "getClassificationList":
                x.open("classificationList");
                for (Rec g : cat.all("group")) {
                    x.open("Classification").f("id", g.s("id")).f("title", g.s("title")).f("hint", g.s("hint")).open("items");
                    for (Rec c : cat.all("category")) {
                        if (c.s("group").equals(g.s("id"))) {
                            x.open("Item").f("id", c.s("id")).f("name", c.s("name")).close("Item");
                        }
                    }
                    x.close("items").close("Classification");
                }
                x.close("classificationList");
                return "";
            case "getBooksByCId": {
                Rec c = cat.find("category", "id", p.s("cID"));
                check(c != null, "No such category");
                List<Rec> l = new ArrayList<Rec>();
                for (Rec b : books) {
                    if (b.s("cat").equals(c.s("id"))) {
                        l.add(b);
                    }
                }
                sort(l, p);
                x.f("title", c.s("name")).f("pageAllSize", l.size());
                books(x, "books", page(l, p), "buydate,bookID,productID,bookName,coverimg,author,bookType,fileSize,price,readpoint", me);
                return "";
            }
            case "getRankList": { // type 1 bestsellers, 2 new books, 3 free books
                String type = p.s("type");
                check(type.matches("[123]"), "No such rank list");
                List<Rec> l = new ArrayList<Rec>();
                for (Rec b : books) {
                    if (!type.equals("3") || b.n("readpoint") == 0) {
                        l.add(b);
                    }
                }
                sort(l, new Rec("sortType", type.equals("2") ? "0" : "1", "sortMode", "D"));
                x.f("title", type.equals("1") ? "Bestsellers" : type.equals("2") ? "New books" : "Free books").f("pageAllSize", l.size());
                books(x, "rankbooks", page(l, p), LIST, me);
                return "";
            }
            case "getRecentlyBooks": {
                List<Rec> l = alsoRead(book(p.s("bookID")));
                x.f("pageAllSize", l.size());
                books(x, "recentlybooks", page(l, p), LIST, me);
                return "";
            }
            case "getSearchList": {
                String key = b64(p, "key").trim().toLowerCase(Locale.ROOT);
                check(!key.isEmpty(), "Enter a word to search for");
                List<Rec> l = new ArrayList<Rec>();
                for (Rec b : books) {
                    if ((b.s("name") + "\n" + b.s("author") + "\n" + b.s("tags")).toLowerCase(Locale.ROOT).contains(key)) {
                        l.add(b);
                    }
                }
                sort(l, p);
                x.f("pageAllSize", l.size());
                books(x, "searchbooks", page(l, p), LIST, me);
                return l.isEmpty() ? "No books found" : "";
            }
            case "getSubjectInfo": {
                Rec t = cat.find("topic", "id", p.s("topialID"));
                check(t != null, "No such topic");
                List<Rec> l = new ArrayList<Rec>();
                for (String id : t.list("books")) {
                    l.add(book(id));
                }
                long left = t.s("type").equals("0") ? Math.max(0, (saleEnd(t) - System.currentTimeMillis()) / 1000) : 0;
                x.f("title", t.s("title")).f("type", t.s("type")).f("bookAllSize", l.size()).open("titleInfo")
                        .f("title", t.s("title")).f("time", left).f("text", t.s("text")).close("titleInfo");
                books(x, "books", page(l, p), "author,bookID,productID,bookName,coverimg,star,riginalPrice,discountPrice,"
                        + "riginalReadpoint,discountReadpoint,bookType,fileSize", me);
                return "";
            }
            case "getRandomBooks": {
                List<Rec> l = new ArrayList<Rec>(books);
                Collections.shuffle(l, random);
                books(x, "randombooks", firstOf(l, p.containsKey("number") ? p.n("number") : 6), LIST, me);
                return "";
            }
            case "getAdvertisingInfo": // slot "banner"
            case "getProposeActive": // slot "active"
                x.open("content");
                for (Rec a : cat.all("ad")) {
                    if (a.s("slot").equals(s.equals("getAdvertisingInfo") ? "banner" : "active")) {
                        x.open("Painfo").f("title", a.s("title")).f("info", a.s("info")).f("linktype", a.s("linktype"))
                                .f("imgurl", url("files/" + a.s("img"))).open("param");
                        for (String k : "bookId,productId,cId,key,subjectID,type,url,open".split(",")) {
                            x.f(k, k.equals("url") ? url(a.s(k)) : a.s(k));
                        }
                        x.close("param").close("Painfo");
                    }
                }
                x.close("content");
                return "";
            case "getServiceInfo":
                for (String k : "tel,email,worktime,qqgroup".split(",")) {
                    x.f(k, cat.root.s(k));
                }
                return "";
            case "getResources": // with the placeholders the app replaces
                x.f("addReadpointHtml", url("page/addreadpoint?userID={userID}&bookID={bookID}&productID={productID}&OSType={OSType}"))
                        .f("sharePageUrl", url("page/share?id=bookId")).f("bookChapterUrl", url("page/toc?id=bookId"))
                        .f("drawUrl", url("page/draw?uid=userId&sign=Md5userId")).f("drawLogUrl", url("page/drawlog?uid=userId"))
                        .f("qqSignUpUrl", url("page/oauth?source=qq")).f("sinaSignUpUrl", url("page/oauth?source=sina"))
                        .f("userSpecialTopic", url("page/topics")).f("readpointDescription", url("page/readpoint-help"))
                        .f("userReadpoint", url("page/readpoint?userId={userId}"));
                // fall through: the same protocol pages
            case "getRegProtocolUrl":
                x.f("registerUrl", url("page/protocol")).f("transactionUrl", url("page/transaction"));
                return "";
            case "getBookstoreUrl":
                x.f("url", url("resource/html/android/index.html"));
                return "";
            case "getFontList":
                x.f("fontSize", cat.all("font").size()).open("fonts");
                for (Rec f : cat.all("font")) {
                    x.open("Front").f("frontName", f.s("name")).f("url", url("files/" + f.s("file")))
                            .f("description", f.s("description")).close("Front");
                }
                x.close("fonts");
                return "";
            case "getBookUrl": { // the trial file; a free book's whole file
                Rec b = book(p.s("bookID"));
                check(!b.s("trial").isEmpty() || b.n("readpoint") == 0, "This book has no trial");
                x.f("downUrl", url("files/" + (b.s("trial").isEmpty() ? b.s("file") : b.s("trial"))));
                return "";
            }
            case "getBooksPrices":
                x.open("books");
                for (String id : p.list("productIDS")) {
                    Rec b = cat.find("book", "product", id);
                    if (b != null) {
                        x.open("Book").f("productID", id).f("bookID", b.s("id")).f("price", money(price(b))).f("readpoint", price(b)).close("Book");
                    }
                }
                x.close("books");
                return "";
            case "sendBookToNewUsers": // the free books of each category
                x.f("grantUser", cat.root.s("grantUser")).f("grantPassword", cat.root.s("grantPassword"))
                        .f("grantUserID", cat.root.s("grantUserID")).open("bookCategoryInfos");
                for (Rec c : cat.all("category")) {
                    List<Rec> free = new ArrayList<Rec>();
                    for (Rec b : books) {
                        if (b.s("cat").equals(c.s("id")) && b.n("readpoint") == 0) {
                            free.add(b);
                        }
                    }
                    x.open("BookCategoryInfo").f("categoryName", c.s("name"));
                    books(x, "books", free, "bookID,productID,bookName,coverimg,author,bookType,fileSize,bookDownUrl", null);
                    x.close("BookCategoryInfo");
                }
                x.close("bookCategoryInfos");
                return "";
            case "signUp":
            case "getSignUpInfo": {
                String today = LocalDate.now().toString(), monday = LocalDate.now().with(DayOfWeek.MONDAY).toString();
                check(s.equals("getSignUpInfo") || need(me).signDays.add(today), "You have already signed in today");
                List<String> week = new ArrayList<String>();
                for (String d : need(me).signDays) {
                    if (d.compareTo(monday) >= 0 && d.compareTo(today) <= 0) {
                        week.add(d);
                    }
                }
                x.f("activityRules", cat.root.s("signRules")).f("isSign", me.signDays.contains(today))
                        .f("signUpPrompt", "Signed in " + week.size() + " day(s) this week").open("signUpInfos");
                for (String d : week) {
                    x.open("SignUpInfo").f("date", d).close("SignUpInfo");
                }
                x.close("signUpInfos");
                return s.equals("signUp") ? "Signed in" : "";
            }
            case "userAddCoupon": {
                Rec c = cat.find("coupon", "code", p.s("couponPassword"));
                check(c != null, "No such coupon code");
                for (Rec have : need(me).coupons) {
                    check(!have.s("code").equals(c.s("code")), "You have already added this coupon");
                }
                String today = LocalDate.now().toString();
                me.coupons.add(new Rec("id", "UC" + (serial++), "code", c.s("code"), "start", c.containsKey("start") ? c.s("start") : today,
                        "end", c.containsKey("end") ? c.s("end") : LocalDate.now().plusDays(c.n("days")).toString(), "applied", "0"));
                return "Coupon added";
            }
            case "getUserCouponInfos":
                x.open("coupons");
                for (Rec c : need(me).coupons) {
                    x.open("Coupon").f("couponId", c.s("id")).f("startTime", c.s("start")).f("endTime", c.s("end"))
                            .f("isApply", c.s("applied").equals("1")).f("isOutDated", outdated(c)).close("Coupon");
                }
                x.close("coupons");
                return "";
            case "getRedemptionInfo": {
                Rec r = redemption(p.s("redemptionCode"));
                User u = users.get(p.containsKey("userId") ? p.s("userId") : p.s("userID"));
                int amount = 0;
                for (String item : r.list("books")) {
                    amount += Integer.parseInt(item.split(":")[1]);
                }
                x.f("title", r.s("title")).f("text", r.s("text")).f("time", r.s("until")).f("bookAllSize", r.list("books").size())
                        .f("amoun", money(amount)).f("redemptionCode", r.s("code")).open("books");
                for (String item : page(r.list("books"), p)) {
                    Rec b = book(item.split(":")[0]);
                    x.open("Book");
                    for (String f : "author,bookID,productID,bookName,coverimg,riginalPrice,riginalReadpoint,bookType,hasBought,bookDownUrl".split(",")) {
                        x.f(f, field(b, f, u));
                    }
                    x.f("discountPrice", money(codePrice(r.s("code"), b))).f("discountReadpoint", codePrice(r.s("code"), b)).close("Book");
                }
                x.close("books");
                return "";
            }
            case "getPayType": { // coupon if the user has one, else readpoint if the balance is enough, else addMoreReadpoint
                Rec b = book(p.s("bookID"));
                check(!need(me).bought.containsKey(b.s("id")), "You already have this book");
                List<Rec> usable = usableCoupons(me);
                boolean code = p.s("preferentialType").equals("1");
                int cost = code ? codePrice(p.s("preferentialId"), b) : price(b);
                x.f("result", !code && !usable.isEmpty() ? "coupon" : me.points >= cost ? "readpoint" : "addMoreReadpoint")
                        .f("userCouponId", usable.isEmpty() ? "" : usable.get(0).s("id")).f("userCouponCount", usable.size())
                        .f("userAccountBalance", me.points);
                return "";
            }
            case "pay": { // with read points; preferentialType 1 = a redemption code's price
                Rec b = book(p.s("bookID"));
                check(!need(me).bought.containsKey(b.s("id")), "You already have this book");
                int cost = p.s("preferentialType").equals("1") ? codePrice(p.s("preferentialId"), b) : price(b);
                check(me.points >= cost, "Not enough read points: " + me.points + " of " + cost);
                me.points -= cost;
                buy(me, b);
                x.f("paySuccess", "T");
                return "Bought for " + cost + " read points";
            }
            case "submitOrder4Android": { // free books; preferentialType 2 a coupon, 1 a code that makes it free
                Rec b = cat.find("book", "product", p.s("productId"));
                check(b != null, "No such book");
                String sign = md5(p.s("outOrderId") + b.s("product") + need(me).id + md5(cat.root.s("signKey")));
                check(sign.equals(p.s("sign")), "The order signature is wrong");
                String type = p.s("preferentialType"), id = p.s("preferentialId");
                if (!me.bought.containsKey(b.s("id"))) {
                    Rec coupon = null;
                    for (Rec c : usableCoupons(me)) {
                        coupon = c.s("id").equals(id) ? c : coupon;
                    }
                    check(!type.equals("2") || coupon != null, "This coupon can't be used");
                    check(!type.equals("1") || codePrice(id, b) == 0, "This code does not make the book free; pay with read points");
                    check(type.matches("[12]") || price(b) == 0, "This book is not free");
                    if (type.equals("2")) {
                        coupon.put("applied", "1");
                    }
                    buy(me, b);
                }
                x.open("book");
                for (String f : "author,buydate,bookDownUrl,bookID,productID,bookName,coverimg,bookType,fileSize".split(",")) {
                    x.f(f, field(b, f, me));
                }
                x.close("book");
                return "The book is yours";
            }
            case "addReadpoint": { // billing: an unpaid order; only setPaid (a test's call) credits it
                Rec pack = cat.find("readpoints", "id", p.s("readpointID"));
                check(pack != null, "No such read-point offer");
                String channel = p.s("payType"), id = "ORD" + LocalDate.now().toString().replace("-", "") + (serial++);
                check(channel.matches("alipay|tenpay"), "No such payment channel");
                orders.put(id, new Rec("id", id, "user", need(me).id, "points", pack.s("points"), "channel", channel, "paid", "0"));
                lastOrderId = id;
                x.f("payType", channel);
                if (channel.equals("alipay")) {
                    // A real Alipay order string also names the service and seller and ends with a
                    // sign and sign_type made with the merchant's key; this one has a fixed
                    // partner and no signature.
                    x.f("orderInfo", "partner=\"stand-in\"&out_trade_no=\"" + id + "\"&subject=\"" + pack.s("points")
                            + " read points\"&total_fee=\"" + pack.s("price") + ".00\"&notify_url=\"" + url("pay/notify") + "\"");
                } else {
                    // WeChat's pay request needs a sign over these fields and a prepay id issued
                    // by WeChat's own order API; here the app key and partner are fixed, the
                    // prepay id is this order's own id, and no sign is sent.
                    x.f("appKey", "stand-in").f("partnerId", "stand-in").f("prepayId", id).f("packAge", "Sign=WXPay")
                            .f("noncestr", Long.toHexString(random.nextLong())).f("timestamp", System.currentTimeMillis() / 1000);
                }
                return "Order " + id + " waits for payment";
            }
            case "getMessage": { // each message once per client (device id, else user)
                String client = p.containsKey("dID") ? p.s("dID") : p.containsKey("deviceId") ? p.s("deviceId") : "user:" + p.s("userID");
                if (!delivered.containsKey(client)) {
                    delivered.put(client, Collections.newSetFromMap(new IdentityHashMap<Rec, Boolean>()));
                }
                String now = now();
                x.f("nextTime", cat.root.s("messageInterval")).open("msgs");
                for (Rec m : messages) {
                    if (now.compareTo(m.s("start")) >= 0 && now.compareTo(m.s("end")) <= 0
                            && (m.s("user").isEmpty() || m.s("user").equals(p.s("userID"))) && delivered.get(client).add(m)) {
                        x.open("Msg").f("title", m.s("title")).f("starttime", m.s("start")).f("endtime", m.s("end"))
                                .f("content", m.s("content")).f("param", url(m.s("url"))).f("userId", m.s("user")).close("Msg");
                    }
                }
                x.close("msgs");
                return "";
            }
            case "getNewVerInfo": {
                Rec up = cat.all("update").get(0);
                String code = compareVersions(p.s("verInfo"), up.s("latest")) >= 0 ? "NOT_NEW_VER"
                        : compareVersions(p.s("verInfo"), up.s("minimum")) < 0 ? "FORCE_NEW_VER" : "HINT_NEW_VER";
                x.f("responseCode", code).f("newVer", up.s("latest")).f("updateInfo", up.s("info"))
                        .f("downUrl", url("files/" + up.s("apk"))).f("updateInterval", up.n("interval"));
                return code.equals("NOT_NEW_VER") ? "This is the latest version" : up.s("title");
            }
            case "getAppDownload":
                x.f("pageSize", cat.all("app").size()).open("appDownloads");
                for (Rec a : cat.all("app")) {
                    x.open("Apps").f("appID", a.s("id")).f("name", a.s("name")).f("downloadUrl", url("files/" + a.s("file")))
                            .f("imageUrl", url("files/" + a.s("img"))).f("giveReadpoint", a.s("give"))
                            .f("isGetReadpoint", me != null && me.rewardedApps.contains(a.s("id")) ? "1" : "0")
                            .f("packageName", a.s("package")).close("Apps");
                }
                x.close("appDownloads");
                return "";
            case "getReadpoint": { // a partner app's reward, once per user and app
                Rec a = cat.find("app", "id", p.s("appID"));
                check(a != null, "No such app");
                check(p.s("isdownload").equals("1"), "Download the app first");
                check(md5(need(me).id + cat.root.s("signKey")).equals(p.s("message")), "The request signature is wrong");
                check(me.rewardedApps.add(a.s("id")), "The read points for this app were already given");
                me.points += a.n("give");
                return a.s("give") + " read points added";
            }
            default:
                throw new Refuse("Unknown service: " + s);
        }
    }

    // ---------------------------------------------------------------- the work behind the services

    private User newUser(String id, String name, String pwd, String source) {
        User u = new User();
        u.id = id;
        u.name = name;
        u.pwd = pwd;
        u.source = source;
        users.put(id, u);
        return u;
    }

    private User thirdPartyUser(String source, String id) {
        for (User u : users.values()) {
            if (u.name.equals(source + "_" + id)) {
                return u;
            }
        }
        User u = newUser(String.valueOf(nextUserId++), source + "_" + id, null, source);
        u.profile.put("nickName", source.toUpperCase(Locale.ROOT) + " reader " + id);
        return u;
    }

    private void login(User u, Xml x) {
        x.f("source", u.source).f("transferKey", "").f("userID", u.id).f("avatar", url(u.avatar))
                .f("nickName", u.nick()).f("userName", u.name);
    }

    private static User need(User u) {
        check(u != null, "Please log in first");
        return u;
    }

    private Rec book(String id) {
        Rec b = cat.find("book", "id", id.trim());
        check(b != null, "No such book");
        return b;
    }

    private void buy(User u, Rec b) {
        u.bought.put(b.s("id"), LocalDate.now().toString());
        b.put("sales", String.valueOf(b.n("sales") + 1));
    }

    /** A running timed sale (topic of type 0) that holds the book, or null. */
    private Rec saleOf(Rec b) {
        for (Rec t : cat.all("topic")) {
            if (t.s("type").equals("0") && t.n("discount") > 0 && t.list("books").contains(b.s("id"))
                    && System.currentTimeMillis() < saleEnd(t)) {
                return t;
            }
        }
        return null;
    }

    private long saleEnd(Rec t) {
        return startMillis + t.n("hours") * 3600000L;
    }

    /** The book's price in read points now (a running sale lowers it). */
    private int price(Rec b) {
        Rec sale = saleOf(b);
        return sale == null ? b.n("readpoint") : b.n("readpoint") * sale.n("discount") / 100;
    }

    private Rec redemption(String code) {
        Rec r = cat.find("redemption", "code", code.trim());
        check(r != null, "No such redemption code");
        check(LocalDate.now().toString().compareTo(r.s("until")) <= 0, "This redemption code has expired");
        return r;
    }

    /** The book's price in read points with a redemption code. */
    private int codePrice(String code, Rec b) {
        for (String item : redemption(code).list("books")) {
            if (item.split(":")[0].equals(b.s("id"))) {
                return Integer.parseInt(item.split(":")[1]);
            }
        }
        throw new Refuse("This code is not for this book");
    }

    private static boolean outdated(Rec coupon) {
        return LocalDate.now().toString().compareTo(coupon.s("end")) > 0;
    }

    private static List<Rec> usableCoupons(User u) {
        List<Rec> l = new ArrayList<Rec>();
        for (Rec c : u.coupons) {
            if (!c.s("applied").equals("1") && !outdated(c)) {
                l.add(c);
            }
        }
        return l;
    }

    /** Comments whose key (book or user) is value, the latest first. */
    private List<Rec> commentsOf(String key, String value) {
        List<Rec> l = new ArrayList<Rec>();
        for (Rec c : comments) {
            if (c.s(key).equals(value)) {
                l.add(0, c);
            }
        }
        l.sort(Comparator.comparing((Rec c) -> c.s("date")).reversed());
        return l;
    }

    private void comments(Xml x, String container, List<Rec> l) {
        x.open(container);
        for (Rec c : l) {
            User u = users.get(c.s("user"));
            Rec b = book(c.s("book"));
            x.open("Comment").f("commentator", u == null ? "" : u.nick()).f("avatar", u == null ? "" : url(u.avatar))
                    .f("date", c.s("date")).f("content", c.s("text")).f("ding", c.s("ding")).f("cai", c.s("cai"))
                    .f("bookName", b.s("name")).f("author", b.s("author")).f("coverimg", field(b, "coverimg", null)).close("Comment");
        }
        x.close(container);
    }

    /** "Readers also read": the books most bought by b's buyers, then b's category, then the bestsellers. */
    private List<Rec> alsoRead(Rec b) {
        final Map<String, Integer> score = new HashMap<String, Integer>();
        for (Rec o : books) {
            score.put(o.s("id"), o.s("cat").equals(b.s("cat")) ? 50 : 0);
        }
        for (User u : users.values()) {
            for (String id : u.bought.containsKey(b.s("id")) ? u.bought.keySet() : Collections.<String>emptySet()) {
                score.put(id, score.get(id) + 100);
            }
        }
        List<Rec> l = new ArrayList<Rec>(books);
        l.remove(b);
        l.sort(Comparator.comparing((Rec o) -> -score.get(o.s("id"))).thenComparing((Rec o) -> -o.n("sales")));
        return l;
    }

    /** sortType 0 time, 1 sales, 2 price; sortMode A ascending, else descending. */
    private void sort(List<Rec> l, Rec p) {
        Comparator<Rec> c = p.s("sortType").equals("1") ? Comparator.comparing((Rec b) -> b.n("sales"))
                : p.s("sortType").equals("2") ? Comparator.comparing((Rec b) -> price(b)) : Comparator.comparing((Rec b) -> b.s("date"));
        l.sort(p.s("sortMode").equalsIgnoreCase("A") ? c : c.reversed());
    }

    /** Page pageNum (from 1) of pageSize items. */
    private static <T> List<T> page(List<T> all, Rec p) {
        int size = p.n("pageSize") > 0 ? p.n("pageSize") : 10, from = Math.min(all.size(), (Math.max(1, p.n("pageNum")) - 1) * size);
        return new ArrayList<T>(all.subList(from, Math.min(all.size(), from + size)));
    }

    private static <T> List<T> firstOf(List<T> l, int n) {
        return new ArrayList<T>(l.subList(0, Math.max(0, Math.min(n, l.size()))));
    }

    /** A book's value for one field of the app's book models; u (may be null) is the asking user. */
    private Object field(Rec b, String f, User u) {
        boolean owned = u != null && u.bought.containsKey(b.s("id"));
        switch (f) {
            case "bookID": return b.s("id");
            case "productID": return b.s("product");
            case "bookName": return b.s("name");
            case "shortcontet": return b.s("summary");
            case "vendordate": return b.s("date");
            case "coverimg": return url("files/img/cover" + b.s("id") + ".png");
            case "bookType": return b.s("type").equals("epub") ? "0" : "1";
            case "fileSize": return cat.file(b.s("file")).length();
            case "price": case "discountPrice": return money(price(b));
            case "readpoint": case "discountReadpoint": return price(b);
            case "riginalPrice": return money(b.n("readpoint"));
            case "riginalReadpoint": return b.n("readpoint");
            case "hasBought": return owned;
            case "buydate": return owned ? u.bought.get(b.s("id")) : "";
            case "bookDownUrl": return owned || b.n("readpoint") == 0 ? url("files/" + b.s("file")) : "";
            case "hasTableOfContents": return !b.s("toc").isEmpty();
            case "commentsSize": return commentsOf("book", b.s("id")).size();
            default: return b.s(f); // author, authorInfo, star, tags, vendor
        }
    }

    private void books(Xml x, String container, List<Rec> l, String fields, User u) {
        x.open(container);
        for (Rec b : l) {
            x.open("Book");
            for (String f : fields.split(",")) {
                x.f(f, field(b, f, u));
            }
            x.close("Book");
        }
        x.close(container);
    }

    // ---------------------------------------------------------------- pages (GET)

    /** The HTML page at path, or null. Links carry the query the app's link handler reads (linktype=...). */
    private synchronized String page(String path, Rec q) throws Exception {
        StringBuilder h = new StringBuilder();
        String title;
        User u = users.get(q.containsKey("uid") ? q.s("uid") : q.containsKey("userId") ? q.s("userId") : q.s("userID"));
        if (path.equals("/") || path.equals("/resource/html/android/index.html")) {
            title = "Book store";
            h.append("<h2>Lists</h2><p>").append(link("linktype=5&type=1", "Bestsellers")).append(link("linktype=5&type=2", "New books"))
                    .append(link("linktype=5&type=3", "Free books")).append("</p><h2>Categories</h2><p>");
            for (Rec c : cat.all("category")) {
                h.append(link("linktype=1&cID=" + c.s("id") + "&title=" + URLEncoder.encode(c.s("name"), "UTF-8"), c.s("name")));
            }
            h.append("</p><h2>Topics</h2><p>").append(topics()).append("</p><h2>New</h2>");
            List<Rec> l = new ArrayList<Rec>(books);
            sort(l, new Rec("sortType", "0"));
            for (Rec b : firstOf(l, 6)) {
                h.append("<p>").append(link("linktype=0&bookID=" + b.s("id") + "&productID=" + b.s("product"),
                        "<img src=\"" + field(b, "coverimg", null) + "\" width=\"45\"> " + esc(b.s("name")))).append("</p>");
            }
            h.append("<p>").append(link("linktype=2&Key=salt", "Search: salt")).append("</p>");
        } else if (path.equals("/page/readpoint") || path.equals("/page/addreadpoint")) {
            Rec b = cat.find("book", "id", q.s("bookID"));
            title = path.contains("add") ? "Top up read points" : "My read points";
            h.append(b == null ? "" : "<p>" + esc(b.s("name")) + ": " + price(b) + " read points</p>")
                    .append(u == null ? "<p>Please log in.</p>" : "<p>Balance: <b id=\"balance\">" + u.points + "</b> read points</p>")
                    .append("<p><a href=\"/page/userReadpointJumpToSign\">Daily sign-in</a> <a href=\"/page/userReadpointJumpToLoLottery\">Lottery</a></p><ul>");
            for (Rec r : cat.all("readpoints")) {
                h.append("<li>").append(link("linktype=6&readpointId=" + r.s("id"), r.s("points") + " read points for " + r.s("price") + " yuan")).append("</li>");
            }
            h.append("</ul>");
        } else if (path.equals("/page/share") || path.equals("/page/toc")) {
            Rec b = cat.find("book", "id", q.s("id"));
            if (b == null) {
                return null;
            }
            title = b.s("name");
            h.append("<p><img src=\"").append(field(b, "coverimg", null)).append("\"> ").append(esc(b.s("author"))).append("</p>");
            for (String ch : path.endsWith("toc") ? b.s("toc").split("\\|") : new String[0]) {
                h.append("<p>").append(esc(ch)).append("</p>");
            }
            h.append("<p>").append(esc(b.s("summary"))).append("</p>")
                    .append(link("linktype=0&bookID=" + b.s("id") + "&productID=" + b.s("product"), "Open in the store"));
        } else if (path.equals("/page/oauth")) {
            // Stands in for the third-party sign-in page: signs in that source's sample account and
            // leaves the result, as the app reads it (base64 XML and its MD5 with the key), in "Result".
            Xml x = new Xml().open("content");
            login(u = thirdPartyUser(q.containsKey("source") ? q.s("source") : "qq", "guest"), x);
            String b64 = Base64.getEncoder().encodeToString(("<responseData><isSuccess>T</isSuccess>" + x.close("content") + "</responseData>")
                    .getBytes(StandardCharsets.UTF_8));
            title = "Signed in as " + u.name;
            h.append("<input type=\"hidden\" id=\"Result\" value=\"base:").append(b64).append(";md5:")
                    .append(md5(b64 + cat.root.s("signKey"))).append("\">");
        } else if (path.equals("/page/draw") || path.equals("/page/drawlog")) {
            title = path.endsWith("log") ? "My prizes" : "Lottery";
            boolean signed = u != null && (path.endsWith("log") || md5(u.id + cat.root.s("signKey")).equals(q.s("sign")));
            h.append(!signed ? "<p>Please log in.</p>" : path.endsWith("log") ? "<p>No prizes yet.</p>"
                    : "<p>Signed in on " + u.signDays.size() + " day(s). The lottery opens after seven days in a row.</p>");
        } else if (path.equals("/page/topics")) {
            title = "Topics";
            h.append("<p>").append(topics()).append("</p>");
        } else if (path.matches("/page/(readpoint-help|protocol|transaction)")) {
            title = path.endsWith("help") ? "Read points" : path.endsWith("protocol") ? "User agreement" : "Terms of sale";
            h.append(path.endsWith("help") ? "<p>Read points buy books: 100 read points are 1 yuan. Top up with a payment channel,"
                    + " or earn them from partner apps.</p>" : "<p>A sample page of the store's stand-in server.</p>");
        } else {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\"><title>"
                + esc(title) + "</title></head><body><h1>" + esc(title) + "</h1>" + h + "</body></html>";
    }

    private String topics() {
        StringBuilder h = new StringBuilder();
        for (Rec t : cat.all("topic")) {
            h.append(link("linktype=3&subjectID=" + t.s("id") + "&type=" + t.s("type"), t.s("title")));
        }
        return h.toString();
    }

    private static String link(String query, String html) {
        return "<a href=\"?" + esc(query) + "\">" + (html.startsWith("<") ? html : esc(html)) + "</a> ";
    }

    // ---------------------------------------------------------------- small helpers

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    /** A URL on this server for a path ("" stays ""). */
    private String url(String path) {
        return path.isEmpty() || path.startsWith("http") ? path : baseUrl() + (path.startsWith("/") ? path.substring(1) : path);
    }

    private static String money(int readPoints) {
        return String.format(Locale.US, "%.2f", readPoints / 100.0);
    }

    /** A parameter the app sends as base64 of UTF-8 text, decoded. */
    private static String b64(Rec p, String key) {
        try {
            return new String(Base64.getMimeDecoder().decode(p.s(key)), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new Refuse("The parameter " + key + " is not base64");
        }
    }

    private static void check(boolean ok, String message) {
        if (!ok) {
            throw new Refuse(message);
        }
    }

    /** Dotted versions compared number by number ("2.0" < "2.1" < "2.10"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("[^0-9]+"), y = b.split("[^0-9]+");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long m = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i]) : 0, n = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i]) : 0;
            if (m != n) {
                return m < n ? -1 : 1;
            }
        }
        return 0;
    }

    static String md5(String s) throws Exception {
        StringBuilder h = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
            h.append(String.format("%02x", b & 0xff));
        }
        return h.toString();
    }

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** The answer's fields, written in order. */
    private static final class Xml {
        private final StringBuilder b = new StringBuilder();

        Xml f(String name, Object value) {
            b.append(tag(name, String.valueOf(value)));
            return this;
        }

        Xml open(String name) {
            b.append('<').append(name).append('>');
            return this;
        }

        Xml close(String name) {
            b.append("</").append(name).append('>');
            return this;
        }

        static String tag(String name, String value) {
            return "<" + name + ">" + esc(value) + "</" + name + ">";
        }

        @Override
        public String toString() {
            return b.toString();
        }
    }
}
