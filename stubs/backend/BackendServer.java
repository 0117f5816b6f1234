package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * A stand-in for the app's backend, its voucher/referral service and the payment gateway's
 * checksum and status calls, none of which can be reached from here. One server on this machine
 * (the port of base_url in settings.xml, 8002) answers every call the app makes. It works over
 * the seed catalogue in catalogue.json beside it (brands and models, cities, stations, packages
 * per category, offers, points rules, cancel reasons) and keeps users, OTPs, vehicles, addresses,
 * carts, bookings, points, feedback, enquiries and live-feed requests in memory while it runs.
 * Every reply is computed from the request and that state.
 *
 * Main backend calls need a level_one/level_two header pair issued by /add_app_id, which itself
 * checks the `key` header against app_key; /customers checks Authorization against
 * voucher_auth_token. Both values are read from settings.xml (system property backend.settings
 * overrides its path). An OTP goes out as an "SMS" printed on standard output and is also in the
 * data of /login and /resend_otp. The payment stand-in never takes money: its status is
 * TXN_FAILURE. It also stands in for the image server (any path under /mobile_images/ or
 * /live_feed/ is a generated one-colour PNG, its colour taken from the path) and for the
 * Directions web service (/maps/api/directions/json: the straight-line distance between origin
 * and destination).
 */
public class BackendServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final Map<Integer, BackendServer> RUNNING = new HashMap<>();
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter SLOT = DateTimeFormatter.ofPattern("hh:mm a", Locale.ENGLISH);
    private static final SecureRandom RANDOM = new SecureRandom();

    private final int port;
    private final HttpServer http;
    private final ServerSocket front;
    private final Thread door;
    private final String appKey;
    private final String voucherToken;
    private final JsonObject catalogue;

    // State. HttpServer runs every handler on its one dispatcher thread, so plain maps do.
    private final Map<String, Integer> seq = new HashMap<>();
    private final Map<String, JsonObject> installs = new HashMap<>();
    private final Map<String, String> levels = new HashMap<>();
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, JsonObject> pending = new HashMap<>();
    private final Map<String, String> otps = new HashMap<>();
    private final Map<Integer, JsonObject> vehicles = new LinkedHashMap<>();
    private final Map<String, String> deviceVehicles = new HashMap<>();
    private final Map<Integer, JsonObject> addresses = new LinkedHashMap<>();
    private final List<JsonObject> cart = new ArrayList<>();
    private final Map<Integer, JsonObject> bookings = new LinkedHashMap<>();
    private final List<JsonObject> ledger = new ArrayList<>();
    private final List<JsonObject> feedback = new ArrayList<>();
    private final List<JsonObject> enquiries = new ArrayList<>();
    private final List<JsonObject> liveFeedRequests = new ArrayList<>();

    /**
     * Starts a server on the port, or returns the one this JVM already runs there (its state
     * carries on).
     */
    public static synchronized BackendServer start(int port) {
        BackendServer running = RUNNING.get(port);
        if (running == null) {
            try {
                running = new BackendServer(port);
            } catch (IOException e) {
                throw new IllegalStateException("Backend stand-in cannot listen on port " + port, e);
            }
            RUNNING.put(port, running);
        }
        return running;
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8002;
        start(port);
        System.out.println("Backend stand-in listening on http://localhost:" + port + "/");
    }

    public void stop() {
        synchronized (BackendServer.class) {
            RUNNING.remove(port);
        }
        try {
            front.close();
            // the port is free once the thread blocked in accept() has left it
            door.join();
        } catch (IOException | InterruptedException ignored) {
        }
        http.stop(0);
    }

    private BackendServer(int port) throws IOException {
        this.port = port;
        Map<String, String> settings = readSettings(System.getProperty("backend.settings", "src/main/res/values/settings.xml"));
        appKey = settings.get("app_key");
        voucherToken = settings.get("voucher_auth_token");
        try (InputStream in = BackendServer.class.getResourceAsStream("catalogue.json")) {
            catalogue = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        InetAddress loopback = InetAddress.getLoopbackAddress();
        front = new ServerSocket(port, 50, loopback);
        http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        http.createContext("/", this::handle);
        http.start();
        door = new Thread(this::frontDoor, "backend-front-door");
        door.setDaemon(true);
        door.start();
    }

    private static Map<String, String> readSettings(String path) {
        Map<String, String> values = new HashMap<>();
        try {
            NodeList strings = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new File(path)).getElementsByTagName("string");
            for (int i = 0; i < strings.getLength(); i++) {
                Element e = (Element) strings.item(i);
                values.put(e.getAttribute("name"), e.getTextContent().trim());
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read the app's settings from " + path, e);
        }
        return values;
    }

    // ---------------------------------------------------------------- front door

    /**
     * HttpServer refuses a request line whose URI java.net.URI rejects, and the gateway's status
     * call sends raw JSON in its query. So the port is served here: each connection's request
     * line gets such characters percent-encoded and goes on to HttpServer, one request per
     * connection (Connection: close both ways).
     */
    private void frontDoor() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                Thread relay = new Thread(() -> relay(client), "backend-relay");
                relay.setDaemon(true);
                relay.start();
            } catch (IOException ignored) {
                // closed by stop()
            }
        }
    }

    private void relay(Socket client) {
        try (client; Socket inner = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort())) {
            InputStream in = client.getInputStream();
            OutputStream toInner = inner.getOutputStream();
            String[] line = readLine(in).split(" ", 3);
            if (line.length < 3) {
                return;
            }
            toInner.write((line[0] + " " + strictUri(line[1]) + " " + line[2] + "\r\nConnection: close\r\n")
                    .getBytes(StandardCharsets.ISO_8859_1));
            Thread upstream = new Thread(() -> {
                try {
                    in.transferTo(toInner);
                } catch (IOException ignored) {
                }
            }, "backend-relay-up");
            upstream.setDaemon(true);
            upstream.start();
            InputStream fromInner = inner.getInputStream();
            OutputStream out = client.getOutputStream();
            out.write((readLine(fromInner) + "\r\nConnection: close\r\n").getBytes(StandardCharsets.ISO_8859_1));
            fromInner.transferTo(out);
        } catch (IOException ignored) {
        }
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
        }
        return line.toString(StandardCharsets.ISO_8859_1);
    }

    private static String strictUri(String raw) {
        StringBuilder uri = new StringBuilder();
        for (byte b : raw.getBytes(StandardCharsets.ISO_8859_1)) {
            int c = b & 0xff;
            if (c > ' ' && c < 127 && "\"<>\\^`{|}".indexOf(c) < 0) {
                uri.append((char) c);
            } else {
                uri.append(String.format("%%%02X", c));
            }
        }
        return uri.toString();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (path.matches("/+(mobile_images|live_feed)/.+")) {
            send(ex, 200, "image/png", placeholder(path.replaceAll("/+", "/")));
            return;
        }
        int code = 200;
        JsonElement body;
        try {
            String[] seg = path.replaceAll("^/+|/+$", "").split("/");
            body = route(ex, seg, params(ex));
        } catch (NoSuchElementException e) {
            code = 404;
            body = env(0, e.getMessage(), null);
        } catch (SecurityException e) {
            code = 401;
            body = obj("count", 0, "data", new JsonArray(), "detail", e.getMessage());
        } catch (RuntimeException e) {
            code = 500;
            body = env(0, "Server error: " + e, null);
        }
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** A placeholder picture for an image path: one solid colour, its hue taken from the path. */
    private static byte[] placeholder(String path) throws IOException {
        BufferedImage image = new BufferedImage(160, 90, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((path.hashCode() & 0xffff) / 65536f, 0.55f, 0.8f));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        parseForm(ex.getRequestURI().getRawQuery(), p);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void parseForm(String form, Map<String, String> p) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            p.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
    }

    private JsonElement route(HttpExchange ex, String[] seg, Map<String, String> p) {
        String call = seg[0];
        switch (call) {
            case "add_app_id":
                return addAppId(ex.getRequestHeaders().getFirst("key"), p);
            case "customers":
                if (!voucherToken.equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                    throw new SecurityException("Invalid token.");
                }
                return customers(p);
            case "paytm":
                return gateway(seg.length > 1 ? seg[1] : "", p);
            case "getTxnStatus":
                return txnStatus(p);
            case "maps":
                // Only origin and destination are read here. The Directions web service also
                // requires a key parameter and answers REQUEST_DENIED without a valid one; this
                // stub never checks for it.
                return directions(f(p, "origin"), f(p, "destination"));
            default:
                break;
        }
        String levelOne = ex.getRequestHeaders().getFirst("level_one");
        String levelTwo = ex.getRequestHeaders().getFirst("level_two");
        if (levelOne == null || levelTwo == null || !levelTwo.equals(levels.get(levelOne))) {
            return env(0, "Unauthorised request: the app is not registered", null);
        }
        switch (call) {
            case "register": return register(p);
            case "login": return login(p);
            case "resend_otp": return resendOtp(p);
            case "check_otp": return checkOtp(p);
            case "check_social_login": return checkSocialLogin(p);
            case "brand_model": return brandModel();
            case "city": return city(seg[1]);
            case "getOffers": return offers();
            case "getOfferDetails": return offerDetails(seg[1], seg[2]);
            case "get_costing": return costing(seg[1], seg[2]);
            case "vehicle_details_insert": return addVehicle(p);
            case "vehicle_add_token": return addDeviceVehicle(p);
            case "vehicle_list": return vehicleList(seg[1]);
            case "vehicle_delete": return deleteVehicle(seg[1], seg[2]);
            case "add_address": return addAddress(p);
            case "address_list": return addressList(seg[1]);
            case "delete_address": return deleteAddress(seg[1], seg[2]);
            case "cart_add": return cartAdd(p);
            case "get_cart_list": return cartList(seg[1]);
            case "cart_remove": return cartRemove(seg[1], seg[2], List.of(seg[3]), true);
            case "cart_remove_all": return cartRemove(seg[1], seg[2], null, false);
            case "multiple_cart_delete": return cartRemove(f(p, "user_id"), f(p, "model_id"), list(f(p, "service_id")), false);
            case "station_list_city": return stationsByCity(seg[1], seg[2], seg[3], seg[4]);
            case "getAllServiceStation": return allStations();
            case "station_timing": return stationTiming(seg[1], seg[2]);
            case "add_booking": return addBooking(p);
            case "booking_summary": return bookingSummary(seg[1]);
            case "list_booking": return listBooking(seg[1]);
            case "get_cancel_reason": return env(1, "Cancel reasons", catalogue.get("cancel_reasons"));
            case "submit_cancel": return submitCancel(p);
            case "payment_success": return paymentSuccess(p);
            case "get_points": return points(f(p, "id"), false);
            case "get_trans_points": return points(f(p, "id"), true);
            case "add_feedback": return addFeedback(p);
            case "enquiry": return enquiry(p);
            case "request_live_feed": return requestLiveFeed(p);
            case "updated_booking_live_feed": return liveFeed(seg[1]);
            default:
                throw new NoSuchElementException("No such call: " + ex.getRequestMethod() + " /" + String.join("/", seg));
        }
    }

    // ---------------------------------------------------------------- install and accounts

    private JsonElement addAppId(String key, Map<String, String> p) {
        if (!appKey.equals(key)) {
            return env(0, "Invalid app key", null);
        }
        JsonObject install = installs.get(f(p, "unique_id"));
        if (install == null) {
            install = obj("level_one", token(8), "level_two", token(16));
            installs.put(f(p, "unique_id"), install);
            levels.put(s(install, "level_one"), s(install, "level_two"));
        }
        for (String k : new String[]{"push_token_id", "os_version", "app_version", "email"}) {
            install.addProperty(k, f(p, k));
        }
        return env(1, "App registered", obj("headers", obj("level_one", s(install, "level_one"), "level_two", s(install, "level_two"))));
    }

    private JsonElement register(Map<String, String> p) {
        String name = f(p, "name").trim();
        String email = f(p, "email").trim();
        String mobile = f(p, "mob_number").trim();
        if (name.isEmpty() || mobile.isEmpty()) {
            return env(0, "Name and mobile number are required", obj("error_msg", "Name and mobile number are required"));
        }
        JsonObject user = userBy("mobile_number", mobile);
        if (user != null) {
            return env(2, "An account with this mobile number already exists", obj("user",
                    obj("name", s(user, "name"), "email_id", s(user, "email"), "mobile_number", mobile)));
        }
        if (!email.isEmpty() && userBy("email", email) != null) {
            return env(0, "This email is already registered", obj("error_msg", "This email is already registered"));
        }
        pending.put(mobile, obj("name", name, "email", email, "mobile_number", mobile));
        sendOtp(mobile);
        return env(1, "OTP sent to " + mobile, null);
    }

    private JsonElement login(Map<String, String> p) {
        JsonObject user = userBy("mobile_number", f(p, "mob_number").trim());
        if (user == null) {
            return env(0, "This mobile number is not registered. Please sign up first", null);
        }
        return env(1, "OTP sent", signIn(user, sendOtp(s(user, "mobile_number"))));
    }

    private JsonElement resendOtp(Map<String, String> p) {
        String mobile = f(p, "mob_number").trim();
        JsonObject user = userBy("mobile_number", mobile);
        if (user == null) {
            user = pending.get(mobile);
        }
        if (user == null) {
            return env(0, "This mobile number is not registered", null);
        }
        return env(1, "OTP sent again", signIn(user, sendOtp(mobile)));
    }

    private static JsonObject signIn(JsonObject user, String otp) {
        return obj("name", s(user, "name"), "email", s(user, "email"), "mobile_number", s(user, "mobile_number"), "otp", Integer.parseInt(otp));
    }

    /** Issues a new OTP; the SMS it would send is printed. */
    private String sendOtp(String mobile) {
        String otp = String.valueOf(1000 + RANDOM.nextInt(9000));
        otps.put(mobile, otp);
        System.out.println("SMS to " + mobile + ": " + otp + " is your verification code");
        return otp;
    }

    private JsonElement checkOtp(Map<String, String> p) {
        String mobile = f(p, "mob_number").trim();
        String otp = f(p, "otp").trim();
        if (otp.isEmpty() || !otp.equals(otps.get(mobile))) {
            return env(0, "The OTP you entered is incorrect", null);
        }
        otps.remove(mobile);
        JsonObject user = userBy("mobile_number", mobile);
        if (user == null) {
            JsonObject signUp = pending.remove(mobile);
            String name = signUp != null ? s(signUp, "name") : f(p, "name");
            int id = next("user");
            String letters = (name.replaceAll("[^A-Za-z]", "").toUpperCase(Locale.ROOT) + "USER").substring(0, 4);
            user = obj("id", id, "name", name, "email", signUp != null ? s(signUp, "email") : f(p, "email"),
                    "mobile_number", mobile, "vouchar_id", String.valueOf(id), "referral_code", letters + id,
                    "created", now());
            users.put(id, user);
            addPoints(id, 1, rule("signup"), true, "Welcome bonus for joining", null);
            JsonObject referrer = userBy("referral_code", f(p, "referred_by").trim());
            if (referrer != null) {
                user.addProperty("referred_by", s(referrer, "referral_code"));
                addPoints(i(referrer, "id"), 2, rule("referrer"), true, name + " joined with your referral code", null);
                addPoints(id, 2, rule("referee"), true, "Bonus for joining with a referral code", null);
            }
        }
        for (String k : new String[]{"app_id", "app_from", "gender", "city", "age"}) {
            if (!f(p, k).isEmpty()) {
                user.addProperty(k, f(p, k));
            }
        }
        if (!f(p, "social_user_id").isEmpty() && !"0".equals(f(p, "social_id"))) {
            user.addProperty("social_id", f(p, "social_id"));
            user.addProperty("social_user_id", f(p, "social_user_id"));
        }
        int id = i(user, "id");
        return env(1, "OTP verified", obj("id", id, "vouchar_id", s(user, "vouchar_id"), "points", String.valueOf(available(id))));
    }

    private JsonElement checkSocialLogin(Map<String, String> p) {
        String socialUser = f(p, "social_user_id");
        String email = f(p, "email").trim();
        JsonArray linked = new JsonArray();
        JsonArray sameEmail = new JsonArray();
        for (JsonObject u : users.values()) {
            JsonObject row = obj("id", i(u, "id"), "name", s(u, "name"), "user_type", "customer",
                    "mobile_number", s(u, "mobile_number"), "mobile_no", s(u, "mobile_number"),
                    "email", s(u, "email"), "vouchar_id", s(u, "vouchar_id"));
            if (!socialUser.isEmpty() && socialUser.equals(s(u, "social_user_id")) && f(p, "social_id").equals(s(u, "social_id"))) {
                linked.add(row);
            } else if (!email.isEmpty() && email.equalsIgnoreCase(s(u, "email"))) {
                sameEmail.add(row);
            }
        }
        if (linked.size() > 0) {
            return env(1, "Logged in", linked);
        }
        if (sameEmail.size() > 0) {
            return env(2, "An account with this email already exists", sameEmail);
        }
        return env(0, "No account is linked to this login", new JsonArray());
    }

    // ---------------------------------------------------------------- voucher service and gateway

    private JsonElement customers(Map<String, String> p) {
        JsonArray data = new JsonArray();
        for (JsonObject u : users.values()) {
            if ((!p.containsKey("referral_code") || f(p, "referral_code").trim().equalsIgnoreCase(s(u, "referral_code")))
                    && (!p.containsKey("user_id") || f(p, "user_id").equals(s(u, "id")))) {
                data.add(obj("id", s(u, "vouchar_id"), "referral_code", s(u, "referral_code"),
                        "points", String.valueOf(available(i(u, "id"))), "name", s(u, "name")));
            }
        }
        return obj("count", data.size(), "data", data);
    }

    private JsonElement gateway(String script, Map<String, String> p) {
        switch (script) {
            case "generateChecksum.php":
                return obj("CHECKSUMHASH", checksum(p), "ORDER_ID", f(p, "ORDER_ID"), "payt_STATUS", "1");
            case "checkstatus_api.php":
                return obj("CHECKSUMHASH", checksum(p), "ORDER_ID", f(p, "ORDER_ID"), "payt_STATUS", "TXN_FAILURE");
            default:
                throw new NoSuchElementException("No such gateway script: " + script);
        }
    }

    private static JsonElement txnStatus(Map<String, String> p) {
        JsonObject q = p.containsKey("JsonData") ? JsonParser.parseString(f(p, "JsonData")).getAsJsonObject() : new JsonObject();
        return obj("TXNID", "", "BANKTXNID", "", "ORDERID", s(q, "ORDERID"), "TXNAMOUNT", "0.00", "STATUS", "TXN_FAILURE",
                "TXNTYPE", "", "GATEWAYNAME", "", "RESPCODE", "334", "RESPMSG", "No payment was made for this order",
                "BANKNAME", "", "MID", s(q, "MID"), "PAYMENTMODE", "", "REFUNDAMT", "0.00", "TXNDATE", "");
    }

    /** SHA-256 over the posted params in key order, Base64. */
    private static String checksum(Map<String, String> p) {
        StringBuilder text = new StringBuilder();
        new TreeMap<>(p).forEach((k, v) -> text.append(k).append('=').append(v).append('|'));
        try {
            return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256")
                    .digest(text.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- catalogue

    private JsonElement brandModel() {
        JsonArray brands = new JsonArray();
        for (JsonElement b : catalogue.getAsJsonArray("brands")) {
            JsonArray models = new JsonArray();
            for (JsonElement m : b.getAsJsonObject().getAsJsonArray("models")) {
                models.add(obj("id", s(m, "id"), "model_name", s(m, "model_name"), "manufacturer_id", s(b, "id")));
            }
            brands.add(obj("id", s(b, "id"), "manufacturer_name", s(b, "manufacturer_name"), "models", models));
        }
        return env(1, "Brands and models", obj("brands", brands));
    }

    private JsonElement city(String state) {
        JsonArray cities = new JsonArray();
        for (JsonElement c : catalogue.getAsJsonArray("cities")) {
            if (s(c, "state_id").equals(state)) {
                cities.add(c);
            }
        }
        return cities.size() > 0 ? env(1, "Cities", cities) : env(0, "No cities in this state yet", null);
    }

    private JsonElement offers() {
        JsonArray offers = new JsonArray();
        for (JsonElement o : catalogue.getAsJsonArray("offers")) {
            offers.add(obj("id", i(o, "id"), "name", s(o, "name"), "image", s(o, "image")));
        }
        return env(1, "Offers", offers);
    }

    private JsonElement offerDetails(String modelId, String offerId) {
        JsonObject model = model(modelId);
        JsonObject offer = find(catalogue.getAsJsonArray("offers"), "id", offerId);
        if (model == null || offer == null) {
            return env(0, model == null ? "Unknown car model" : "Unknown offer", null);
        }
        if (!offer.has("primary")) {
            return env(0, "This offer has no service package", null);
        }
        JsonObject data = obj("id", i(offer, "id"), "name", s(offer, "name"), "imageUrl", s(offer, "image"),
                "description", s(offer, "description"), "service_id", s(offer.getAsJsonObject("primary"), "package"));
        double total = 0;
        double gst = 0;
        double discount = 0;
        for (String part : new String[]{"primary", "secondary"}) {
            if (offer.has(part)) {
                JsonObject pkg = pkg(s(offer.getAsJsonObject(part), "package"));
                double price = price(pkg, model);
                double off = round(price * i(offer.getAsJsonObject(part), "discount_percent") / 100);
                double tax = gst(price - off);
                data.add(part, obj("service_name", s(pkg, "name"), "total", price, "discount", off, "gst", tax));
                total += price;
                gst += tax;
                discount += off;
            }
        }
        String fuel = s(offer, "fuel_type");
        boolean wrongFuel = fuel != null && !fuel.equals(s(model, "fuel_type"));
        data.addProperty("amount", String.valueOf((int) total));
        data.addProperty("gst", String.valueOf(round(gst)));
        data.addProperty("discount", String.valueOf(round(discount)));
        data.addProperty("show_fuel_type_error", wrongFuel);
        data.addProperty("fuel_type_error_msg", wrongFuel ? "This offer is only for " + fuel + " cars" : "");
        return env(1, "Offer details", data);
    }

    private JsonElement costing(String modelId, String category) {
        JsonObject model = model(modelId);
        if (model == null) {
            return env(0, "Unknown car model", null);
        }
        JsonArray costing = new JsonArray();
        if (category.equals("6")) {
            for (JsonElement panel : catalogue.getAsJsonArray("dent_paint")) {
                JsonArray sides = new JsonArray();
                for (JsonElement side : panel.getAsJsonObject().getAsJsonArray("pckg")) {
                    JsonArray items = new JsonArray();
                    for (JsonElement id : side.getAsJsonObject().getAsJsonArray("list")) {
                        JsonObject pkg = pkg(id.getAsString());
                        double price = price(pkg, model);
                        items.add(obj("id", s(pkg, "id"), "service_name", s(pkg, "name"), "amount", money(price), "gst", money(gst(price))));
                    }
                    sides.add(obj("img", s(side, "img"), "list", items));
                }
                costing.add(obj("pckg", sides));
            }
        } else {
            for (JsonElement e : catalogue.getAsJsonArray("packages")) {
                JsonObject pkg = e.getAsJsonObject();
                if (s(pkg, "category").equals(category)) {
                    double price = pkg.has("tile") ? fromPrice(s(pkg, "tile"), model) : price(pkg, model);
                    costing.add(obj("service_id", s(pkg, "id"), "service_title", s(pkg, "name"),
                            "title", pkg.has("title") ? s(pkg, "title") : s(pkg, "name"), "desc", s(pkg, "desc"),
                            "heading", pkg.get("heading"), "grand_total", money(price), "gst", money(gst(price)),
                            "img", s(pkg, "img"), "not_to_add", s(pkg, "not_to_add"), "to_be_removed", s(pkg, "to_be_removed"),
                            "pckg", pkg.get("details")));
                }
            }
        }
        if (costing.size() == 0) {
            return env(0, "No packages in this category", null);
        }
        return env(1, "Packages for " + s(model, "model_name"), obj("costing", costing));
    }

    /** A premium tile's price: the lowest price in the category it opens. */
    private double fromPrice(String category, JsonObject model) {
        double lowest = Double.MAX_VALUE;
        for (JsonElement e : catalogue.getAsJsonArray("packages")) {
            if (s(e, "category").equals(category)) {
                lowest = Math.min(lowest, price(e.getAsJsonObject(), model));
            }
        }
        return lowest;
    }

    // ---------------------------------------------------------------- vehicles and addresses

    private JsonElement addVehicle(Map<String, String> p) {
        JsonObject user = user(f(p, "user_id"));
        JsonObject model = model(f(p, "model"));
        if (user == null || model == null) {
            return env(0, user == null ? "Please log in first" : "Choose a valid car model", null);
        }
        for (JsonObject v : vehicles.values()) {
            if (i(v, "user_id") == i(user, "id") && s(v, "model_id").equals(s(model, "id"))) {
                return env(1, "This car is already saved", obj("vehicle_id", s(v, "id")));
            }
        }
        int id = next("vehicle");
        vehicles.put(id, obj("id", id, "user_id", i(user, "id"), "model_id", s(model, "id"), "vehicle_number", ""));
        return env(1, "Car saved", obj("vehicle_id", String.valueOf(id)));
    }

    private JsonElement addDeviceVehicle(Map<String, String> p) {
        JsonObject model = model(f(p, "model_id"));
        if (model == null) {
            return env(0, "Choose a valid car model", null);
        }
        deviceVehicles.put(f(p, "push_token"), s(model, "id"));
        return env(1, "Car saved for this device", null);
    }

    private JsonElement vehicleList(String userId) {
        JsonObject user = user(userId);
        if (user == null) {
            return env(0, "Unknown user", null);
        }
        JsonArray list = new JsonArray();
        for (JsonObject v : vehicles.values()) {
            if (i(v, "user_id") == i(user, "id")) {
                JsonObject model = model(s(v, "model_id"));
                String last = "";
                for (JsonObject b : bookings.values()) {
                    if (s(b, "vehicle_id").equals(s(v, "id")) && i(b, "status") == 1) {
                        last = s(b, "requested_date");
                    }
                }
                list.add(obj("id", s(v, "id"), "vehicle_type_id", s(model, "vehicle_type_id"), "model_id", s(model, "id"),
                        "model_name", s(model, "model_name"), "manufacturer_name", s(model, "manufacturer_name"),
                        "vehicle_number", s(v, "vehicle_number"), "lastservice", last));
            }
        }
        return env(1, "Your cars", list);
    }

    private JsonElement deleteVehicle(String id, String userId) {
        JsonObject v = vehicles.get(num(id));
        if (v == null || !s(v, "user_id").equals(userId)) {
            return env(0, "Car not found", null);
        }
        vehicles.remove(i(v, "id"));
        return env(1, "Car deleted", null);
    }

    private JsonElement addAddress(Map<String, String> p) {
        JsonObject user = user(f(p, "user_id"));
        if (user == null) {
            return env(0, "Please log in first", null);
        }
        int id = next("address");
        addresses.put(id, obj("id", String.valueOf(id), "user_id", s(user, "id"), "area", f(p, "area"),
                "locality", f(p, "locality"), "place", f(p, "place"), "land_mark", f(p, "land_mark"), "primary", f(p, "primary")));
        return env(1, "Address saved", obj("address_id", String.valueOf(id)));
    }

    private JsonElement addressList(String userId) {
        if (user(userId) == null) {
            return env(0, "Unknown user", null);
        }
        JsonArray list = new JsonArray();
        for (JsonObject a : addresses.values()) {
            if (s(a, "user_id").equals(userId)) {
                list.add(a);
            }
        }
        return env(1, "Your addresses", list);
    }

    private JsonElement deleteAddress(String id, String userId) {
        JsonObject a = addresses.get(num(id));
        if (a == null || !s(a, "user_id").equals(userId)) {
            return env(0, "Address not found", null);
        }
        addresses.remove(num(id));
        return env(1, "Address deleted", null);
    }

    // ---------------------------------------------------------------- cart

    private JsonElement cartAdd(Map<String, String> p) {
        JsonObject user = user(f(p, "user_id"));
        JsonObject model = model(f(p, "model"));
        JsonObject pkg = pkg(f(p, "service_id"));
        if (user == null || model == null || pkg == null || pkg.has("tile")) {
            return env(0, user == null ? "Please log in first" : model == null ? "Choose your car first" : "Unknown package", null);
        }
        for (JsonObject item : cart) {
            if (i(item, "user_id") == i(user, "id") && s(item, "model_id").equals(s(model, "id"))
                    && s(item, "service_id").equals(s(pkg, "id"))) {
                return env(0, s(pkg, "name") + " is already in your cart", null);
            }
        }
        double amount = f(p, "amount").isEmpty() ? price(pkg, model) : Double.parseDouble(f(p, "amount"));
        cart.add(obj("user_id", i(user, "id"), "model_id", s(model, "id"), "service_id", s(pkg, "id"), "amount", amount));
        return env(1, s(pkg, "name") + " added to your cart", null);
    }

    private JsonElement cartList(String userId) {
        JsonObject user = user(userId);
        List<JsonObject> items = cartOf(userId, null);
        if (user == null || items.isEmpty()) {
            return env(0, "Your cart is empty", null);
        }
        JsonArray rows = new JsonArray();
        List<String> ids = new ArrayList<>();
        boolean pickUp = true;
        for (JsonObject item : items) {
            JsonObject pkg = pkg(s(item, "service_id"));
            double amount = item.get("amount").getAsDouble();
            rows.add(obj("service_id", s(pkg, "id"), "model_id", s(item, "model_id"), "amount", amount,
                    "gst", gst(amount), "name", s(pkg, "name"), "img", s(pkg, "img")));
            ids.add(s(pkg, "id"));
            pickUp &= !pkg.has("pick_up") || i(pkg, "pick_up") == 1;
        }
        // Offers that include a package in the cart.
        JsonArray offers = new JsonArray();
        for (JsonElement offer : catalogue.getAsJsonArray("offers")) {
            if (ids.contains(s(offer.getAsJsonObject().get("primary"), "package"))
                    || ids.contains(s(offer.getAsJsonObject().get("secondary"), "package"))) {
                offers.add(obj("offer_name", s(offer, "name"), "detail", s(offer, "description")));
            }
        }
        JsonObject rules = catalogue.getAsJsonObject("points");
        return env(1, "Your cart", obj("min_amount_to_use_point", i(rules, "min_amount_to_use_point"),
                "perc_to_use_point", i(rules, "perc_to_use_point"), "value_for_point", rules.get("value_for_point").getAsFloat(),
                "available_points", available(i(user, "id")), "on_off", i(rules, "on_off"),
                "cart_item", rows, "offer", offers, "pick_up", pickUp ? "1" : "0"));
    }

    /**
     * Removes the given packages (all when null) of the user's cart for the model. Only a strict
     * removal fails when there was nothing to remove.
     */
    private JsonElement cartRemove(String userId, String modelId, List<String> serviceIds, boolean strict) {
        List<JsonObject> gone = cartOf(userId, modelId);
        if (serviceIds != null) {
            gone.removeIf(item -> !serviceIds.contains(s(item, "service_id")));
        }
        cart.removeAll(gone);
        if (strict && gone.isEmpty()) {
            return env(0, "This item is not in your cart", null);
        }
        return env(1, gone.size() + " item(s) removed from your cart", null);
    }

    private List<JsonObject> cartOf(String userId, String modelId) {
        List<JsonObject> items = new ArrayList<>();
        for (JsonObject item : cart) {
            if (s(item, "user_id").equals(userId) && (modelId == null || s(item, "model_id").equals(modelId))) {
                items.add(item);
            }
        }
        return items;
    }

    // ---------------------------------------------------------------- stations and slots

    private JsonElement stationsByCity(String lat, String lng, String limit, String cityId) {
        double la = Double.parseDouble(lat);
        double lo = Double.parseDouble(lng);
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : catalogue.getAsJsonArray("stations")) {
            JsonObject st = e.getAsJsonObject();
            if (s(st, "city_id").equals(cityId)) {
                found.add(obj("id", i(st, "id"), "shop_name", s(st, "shop_name"), "address", s(st, "address"),
                        "req_pickup", i(st, "req_pickup"), "distance", km(la, lo, d(st, "latitude"), d(st, "longitude")),
                        "service_day", s(st, "service_day"), "latitude", d(st, "latitude"), "longitude", d(st, "longitude"),
                        "stationImg", s(st, "stationImg")));
            }
        }
        if (found.isEmpty()) {
            return env(0, "No service stations in this city yet", null);
        }
        found.sort((a, b) -> Double.compare(d(a, "distance"), d(b, "distance")));
        JsonArray nearest = new JsonArray();
        for (JsonObject st : found.subList(0, num(limit) > 0 ? Math.min(num(limit), found.size()) : found.size())) {
            nearest.add(st);
        }
        return env(1, "Service stations", nearest);
    }

    private static double km(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLng / 2), 2);
        return Math.round(6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 10) / 10.0;
    }

    /** The Directions service's reply shape: routes[0].legs[0].distance, here the straight-line distance. */
    private static JsonElement directions(String origin, String destination) {
        JsonArray routes = new JsonArray();
        String[] from = origin.split(",");
        String[] to = destination.split(",");
        try {
            double km = km(Double.parseDouble(from[0]), Double.parseDouble(from[1]),
                    Double.parseDouble(to[0]), Double.parseDouble(to[1]));
            JsonArray legs = new JsonArray();
            // A leg here carries only a distance. Legs from the Directions service also carry a
            // duration, start and end addresses and steps, so code that reads those fields gets
            // nothing from this stub.
            legs.add(obj("distance", obj("text", km + " km", "value", Math.round(km * 1000))));
            routes.add(obj("legs", legs));
        } catch (RuntimeException unreadable) {
            // an origin or destination that is not "lat,lng": no route
        }
        // The Directions service also accepts place names and addresses as origin or destination.
        // Here anything other than "lat,lng" text ends as NOT_FOUND.
        return obj("routes", routes, "status", routes.size() > 0 ? "OK" : "NOT_FOUND");
    }

    private JsonElement allStations() {
        JsonArray list = new JsonArray();
        for (JsonElement st : catalogue.getAsJsonArray("stations")) {
            list.add(obj("id", s(st, "id"), "shop_name", s(st, "shop_name"), "address", s(st, "address"),
                    "latitude", s(st, "latitude"), "longitude", s(st, "longitude")));
        }
        return env(1, "Service stations", list);
    }

    private JsonElement stationTiming(String stationId, String date) {
        JsonObject st = station(stationId);
        if (st == null) {
            return env(0, "Unknown service station", null);
        }
        LocalDate day = LocalDate.parse(date);
        if (day.isBefore(LocalDate.now())) {
            return env(0, "This date has passed", null);
        }
        JsonArray slots = slots(st, day);
        return slots == null ? env(0, s(st, "shop_name") + " is closed on this day", null) : env(1, "Time slots", slots);
    }

    /**
     * The station's slots on a day, or null when it is closed then. Service days are numbered
     * as java.util.Calendar does: 1 Sunday to 7 Saturday. A slot is open (status 1) while it has
     * room and has not begun.
     */
    private JsonArray slots(JsonObject st, LocalDate day) {
        String weekday = String.valueOf(day.getDayOfWeek().getValue() % 7 + 1);
        if (!List.of(s(st, "service_day").split(",")).contains(weekday)) {
            return null;
        }
        JsonArray slots = new JsonArray();
        LocalTime close = LocalTime.parse(s(st, "close"));
        LocalTime pickUpUntil = LocalTime.parse(s(st, "pickup_until"));
        LocalDateTime now = LocalDateTime.now();
        for (LocalTime t = LocalTime.parse(s(st, "open")); t.isBefore(close); t = t.plusMinutes(i(st, "slot_minutes"))) {
            String value = t.toString();
            int taken = 0;
            for (JsonObject b : bookings.values()) {
                if (i(b, "status") == 1 && s(b, "service_station_id").equals(s(st, "id"))
                        && s(b, "requested_date").equals(day.toString()) && s(b, "time").equals(value)) {
                    taken++;
                }
            }
            boolean open = taken < i(st, "slot_capacity") && day.atTime(t).isAfter(now);
            slots.add(obj("status", open ? 1 : 0, "value", value,
                    "time", t.format(SLOT) + " - " + t.plusMinutes(i(st, "slot_minutes")).format(SLOT),
                    "pick_up", i(st, "req_pickup") == 1 && t.isBefore(pickUpUntil) ? "1" : "0"));
        }
        return slots;
    }

    // ---------------------------------------------------------------- bookings

    private JsonElement addBooking(Map<String, String> p) {
        JsonObject user = user(f(p, "user_id"));
        JsonObject vehicle = vehicles.get(num(f(p, "vehicle_id")));
        JsonObject st = station(f(p, "service_station"));
        if (user == null) {
            return bookingRefused("Please log in first");
        }
        if (vehicle == null || i(vehicle, "user_id") != i(user, "id")) {
            return bookingRefused("Choose your car before booking");
        }
        if (st == null) {
            return bookingRefused("Choose a service station");
        }
        JsonArray slots = f(p, "date").matches("\\d{4}-\\d{2}-\\d{2}") ? slots(st, LocalDate.parse(f(p, "date"))) : null;
        JsonObject slot = slots == null ? null : find(slots, "value", f(p, "time"));
        if (slot == null || i(slot, "status") != 1) {
            return bookingRefused("This time slot is not available. Please choose another");
        }
        boolean pickUp = "1".equals(f(p, "pick_up"));
        JsonObject address = addresses.get(num(f(p, "address")));
        if (pickUp && (address == null || !s(address, "user_id").equals(s(user, "id")) || !"1".equals(s(slot, "pick_up")))) {
            return bookingRefused("Pick-up is not available for this slot and address");
        }
        List<String> ids = list(f(p, "service_id"));
        List<String> amounts = list(f(p, "service_amount"));
        List<String> gsts = list(f(p, "gst"));
        List<String> discounts = list(f(p, "discount_amount"));
        if (ids.isEmpty()) {
            for (JsonObject item : cartOf(s(user, "id"), s(vehicle, "model_id"))) {
                ids.add(s(item, "service_id"));
                amounts.add(s(item, "amount"));
                gsts.add(String.valueOf(gst(item.get("amount").getAsDouble())));
                discounts.add("0");
            }
        }
        if (ids.isEmpty()) {
            return bookingRefused("Your cart is empty");
        }
        int used = Math.max(0, num(f(p, "used_points")));
        if (used > available(i(user, "id"))) {
            return bookingRefused("You do not have enough points");
        }
        JsonArray items = new JsonArray();
        for (int k = 0; k < ids.size(); k++) {
            items.add(obj("service_id", ids.get(k), "amount", decimal(amounts, k), "gst", decimal(gsts, k), "discount", decimal(discounts, k)));
        }
        int id = next("booking");
        String number = "BK" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + String.format("%04d", id);
        double amount = Double.parseDouble(f(p, "amount"));
        JsonObject booking = obj("id", id, "service_booking_number", number, "user_id", s(user, "id"),
                "vehicle_id", s(vehicle, "id"), "model_id", s(vehicle, "model_id"), "service_station_id", s(st, "id"),
                "requested_date", f(p, "date"), "time", f(p, "time"), "requested_time", s(slot, "time"),
                "pick_up", pickUp ? "1" : "0", "address_id", pickUp ? s(address, "id") : null, "amount", amount,
                "additional_req", f(p, "additional_req"), "payment_by", f(p, "payment_by"), "offer_id", f(p, "offer_id"),
                "wallet", f(p, "wallet"), "redeem_points", p.get("redeem_points"), "used_points", used,
                "items", items, "status", 1, "station_status", 1, "paid", false, "payments", new JsonArray(),
                "feed", new JsonArray(), "created", now());
        bookings.put(id, booking);
        if (used > 0) {
            addPoints(i(user, "id"), 4, used, false, "Points used on booking #" + number, booking);
        }
        int earned = (int) Math.floor(amount * rule("booking_percent") / 100);
        booking.addProperty("earned_points", earned);
        if (earned > 0) {
            addPoints(i(user, "id"), 3, earned, true, "Points earned on booking #" + number, booking);
        }
        return obj("status", 1, "msg", "Booking confirmed", "data", obj("error_msg", ""), "book_no", number, "book_id", String.valueOf(id));
    }

    private static JsonObject bookingRefused(String msg) {
        return obj("status", 0, "msg", msg, "data", obj("error_msg", msg));
    }

    private JsonElement bookingSummary(String id) {
        JsonObject b = bookings.get(num(id));
        if (b == null) {
            return env(0, "Booking not found", null);
        }
        JsonObject st = station(s(b, "service_station_id"));
        JsonObject model = model(s(b, "model_id"));
        JsonObject vehicle = vehicles.get(num(s(b, "vehicle_id")));
        JsonArray cartSummary = new JsonArray();
        double discount = 0;
        for (JsonElement e : b.getAsJsonArray("items")) {
            JsonObject pkg = pkg(s(e, "service_id"));
            double off = d(e.getAsJsonObject(), "discount");
            discount += off;
            cartSummary.add(obj("name", pkg != null ? s(pkg, "name") : "Service " + s(e, "service_id"),
                    "image", pkg != null ? s(pkg, "img") : "", "discount_amount", String.valueOf(Math.round(off)),
                    "amount", round(d(e.getAsJsonObject(), "amount") + d(e.getAsJsonObject(), "gst") - off),
                    "gst", d(e.getAsJsonObject(), "gst")));
        }
        boolean pickUp = "1".equals(s(b, "pick_up"));
        JsonObject summary = obj("wallet_amount", "1".equals(s(b, "wallet")) ? s(b, "redeem_points") : null,
                "used_points", i(b, "used_points"), "id", i(b, "id"), "service_booking_number", s(b, "service_booking_number"),
                "station_status", s(b, "station_status"), "service_amenity", pickUp ? "Pick-up and drop" : "Drop at station",
                "pay_through", s(b, "payment_by"), "service_pack", s(b.getAsJsonArray("items").get(0), "service_id"),
                "service_pack_name", services(b), "requested_date", s(b, "requested_date"), "requested_time", s(b, "requested_time"),
                "discount_amount", money(discount), "amount", money(d(b, "amount")), "pick_up", s(b, "pick_up"),
                "vehicle_id", s(b, "vehicle_id"), "service_station_id", s(b, "service_station_id"), "status", s(b, "status"),
                "vehicle_number", vehicle != null ? s(vehicle, "vehicle_number") : "", "shop_name", s(st, "shop_name"),
                "latitude", s(st, "latitude"), "longitude", s(st, "longitude"), "address", s(st, "address"),
                "manufacturer_name", s(model, "manufacturer_name"), "model_name", s(model, "model_name"),
                "model_id", s(model, "id"), "vehicle_type_id", s(model, "vehicle_type_id"), "order_stage", s(b, "station_status"),
                "pay_by", payBy(b));
        return env(1, "Booking summary", obj("bookingSummary", summary, "cartSummary", cartSummary));
    }

    private static String payBy(JsonObject b) {
        if ("2".equals(s(b, "payment_by"))) {
            return b.get("paid").getAsBoolean() ? "Paytm (paid)" : "Paytm (not paid)";
        }
        return "Cash";
    }

    private String services(JsonObject b) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : b.getAsJsonArray("items")) {
            JsonObject pkg = pkg(s(e, "service_id"));
            names.add(pkg != null ? s(pkg, "name") : "Service " + s(e, "service_id"));
        }
        return String.join(", ", names);
    }

    private JsonElement listBooking(String userId) {
        if (user(userId) == null) {
            return env(0, "Unknown user", null);
        }
        JsonArray list = new JsonArray();
        List<JsonObject> newestFirst = new ArrayList<>(bookings.values());
        Collections.reverse(newestFirst);
        for (JsonObject b : newestFirst) {
            if (s(b, "user_id").equals(userId)) {
                JsonObject st = station(s(b, "service_station_id"));
                JsonObject address = addresses.get(num(s(b, "address_id")));
                double discount = 0;
                for (JsonElement e : b.getAsJsonArray("items")) {
                    discount += d(e.getAsJsonObject(), "discount");
                }
                boolean active = i(b, "status") == 1;
                list.add(obj("id", i(b, "id"), "service_booking_number", s(b, "service_booking_number"),
                        "status", i(b, "status"), "pay_through", num(s(b, "payment_by")),
                        "service_pack", num(s(b.getAsJsonArray("items").get(0), "service_id")),
                        "address", address != null ? s(address, "place") + ", " + s(address, "locality") + ", " + s(address, "area") : s(st, "address"),
                        "requested_date", s(b, "requested_date"), "requested_time", s(b, "requested_time"),
                        "discount_amount", round(discount), "amount", d(b, "amount"), "shop_name", s(st, "shop_name"),
                        "area", s(st, "area"), "manufacturer_name", s(model(s(b, "model_id")), "manufacturer_name"),
                        "pick_up", num(s(b, "pick_up")), "order_stage", i(b, "station_status"), "do_cancel", active ? 1 : 0,
                        "station_status", i(b, "station_status"), "img_count", b.getAsJsonArray("feed").size(),
                        "status_to_user", s(catalogue.getAsJsonObject("station_statuses"), s(b, "station_status")),
                        "services", services(b)));
            }
        }
        return env(1, "Your bookings", list);
    }

    private JsonElement submitCancel(Map<String, String> p) {
        JsonObject b = bookings.get(num(f(p, "booking_id")));
        JsonObject reason = find(catalogue.getAsJsonArray("cancel_reasons"), "id", f(p, "cancel_id"));
        if (b == null || !s(b, "user_id").equals(f(p, "user_id"))) {
            return env(0, "Booking not found", null);
        }
        if (i(b, "status") != 1) {
            return env(0, "This booking is already cancelled", null);
        }
        if (reason == null) {
            return env(0, "Please choose a reason for cancelling", null);
        }
        b.addProperty("status", 2);
        b.addProperty("station_status", 6);
        b.add("cancel", obj("cancel_id", s(reason, "id"), "reason", s(reason, "reason"), "note", f(p, "reason"), "at", now()));
        String number = s(b, "service_booking_number");
        if (i(b, "used_points") > 0) {
            addPoints(num(s(b, "user_id")), 5, i(b, "used_points"), true, "Points returned for cancelled booking #" + number, b);
        }
        if (i(b, "earned_points") > 0) {
            addPoints(num(s(b, "user_id")), 6, i(b, "earned_points"), false, "Points taken back for cancelled booking #" + number, b);
        }
        return env(1, "Booking #" + number + " is cancelled", null);
    }

    private JsonElement paymentSuccess(Map<String, String> p) {
        JsonObject b = bookings.get(num(f(p, "book_id")));
        if (b == null) {
            return env(0, "Booking not found", null);
        }
        boolean paid = "TXN_SUCCESS".equals(f(p, "trans_status"));
        b.getAsJsonArray("payments").add(obj("txnid", f(p, "txnid"), "addedon", f(p, "addedon"), "trans_status", f(p, "trans_status"),
                "amount", f(p, "amount"), "response", f(p, "response"), "recorded", now()));
        if (paid) {
            b.addProperty("paid", true);
        }
        return env(1, paid ? "Payment received" : "Payment not completed: the booking stays unpaid", null);
    }

    private JsonElement requestLiveFeed(Map<String, String> p) {
        JsonObject b = bookings.get(num(f(p, "booking_id")));
        if (b == null || !s(b, "user_id").equals(f(p, "user_id"))) {
            return env(0, "Booking not found", null);
        }
        if (i(b, "status") != 1) {
            return env(0, "Live feed is only for active bookings", null);
        }
        liveFeedRequests.add(obj("booking_id", s(b, "id"), "user_id", f(p, "user_id"), "at", now()));
        // The stand-in station answers each request with a photo of the car at its current stage.
        JsonArray feed = b.getAsJsonArray("feed");
        String stage = s(b, "station_status");
        feed.add(obj("id", next("feed"), "file_path", "/live_feed/" + s(b, "id") + "/" + (feed.size() + 1) + ".jpg",
                "description", s(catalogue.getAsJsonObject("station_statuses"), stage) + " at " + LocalTime.now().format(SLOT),
                "station_status", stage));
        return env(1, "Request sent to the service station", null);
    }

    private JsonElement liveFeed(String bookingId) {
        JsonObject b = bookings.get(num(bookingId));
        if (b == null || b.getAsJsonArray("feed").size() == 0) {
            return env(0, b == null ? "Booking not found" : "No live updates yet", null);
        }
        Map<String, JsonArray> stages = new LinkedHashMap<>();
        for (JsonElement e : b.getAsJsonArray("feed")) {
            String name = s(catalogue.getAsJsonObject("station_statuses"), s(e, "station_status"));
            stages.computeIfAbsent(name, k -> new JsonArray()).add(e);
        }
        JsonArray data = new JsonArray();
        stages.forEach((name, list) -> data.add(obj("name", name, "list", list)));
        return env(1, "Live feed", data);
    }

    // ---------------------------------------------------------------- points, feedback, enquiries

    private void addPoints(int userId, int type, int points, boolean credit, String description, JsonObject booking) {
        LocalDateTime now = LocalDateTime.now();
        ledger.add(obj("user_id", userId, "transaction_type_id", type, "point", points, "is_credited", credit ? 1 : 0,
                "description", description, "created_datetime", now.format(STAMP),
                "expiry_datetime", credit ? now.plusDays(rule("expiry_days")).format(STAMP) : null,
                "booking_id", booking != null ? s(booking, "id") : null,
                "service_booking_number", booking != null ? s(booking, "service_booking_number") : null));
    }

    private static boolean expired(JsonObject entry) {
        return s(entry, "expiry_datetime") != null && LocalDateTime.parse(s(entry, "expiry_datetime"), STAMP).isBefore(LocalDateTime.now());
    }

    private int available(int userId) {
        int sum = 0;
        for (JsonObject entry : ledger) {
            if (i(entry, "user_id") == userId && !(i(entry, "is_credited") == 1 && expired(entry))) {
                sum += i(entry, "is_credited") == 1 ? i(entry, "point") : -i(entry, "point");
            }
        }
        return Math.max(0, sum);
    }

    private JsonElement points(String userId, boolean withTransactions) {
        JsonObject user = user(userId);
        if (user == null) {
            return env(0, "Unknown user", null);
        }
        JsonArray transactions = new JsonArray();
        for (int k = ledger.size() - 1; k >= 0; k--) {
            JsonObject entry = ledger.get(k);
            if (i(entry, "user_id") == i(user, "id")) {
                JsonObject row = entry.deepCopy();
                row.remove("user_id");
                row.addProperty("is_expired", expired(entry) ? 1 : 0);
                transactions.add(row);
            }
        }
        return env(1, "Points", obj("available_points", available(i(user, "id")), "transactions", withTransactions ? transactions : null));
    }

    private JsonElement addFeedback(Map<String, String> p) {
        if (user(f(p, "user_id")) == null) {
            return env(0, "Please log in first", null);
        }
        if (f(p, "feed_back").trim().isEmpty()) {
            return env(0, "Please write your feedback", null);
        }
        feedback.add(obj("user_id", f(p, "user_id"), "feed_back", f(p, "feed_back"), "at", now()));
        return env(1, "Thanks for your feedback", null);
    }

    private JsonElement enquiry(Map<String, String> p) {
        if (user(f(p, "user_id")) == null) {
            return env(0, "Please log in first", null);
        }
        enquiries.add(obj("user_id", f(p, "user_id"), "model_id", f(p, "model_id"), "manufacture_id", f(p, "manufacture_id"),
                "service_id", f(p, "service_id"), "at", now()));
        return env(1, "We have received your request. Our team will get in touch with you", null);
    }

    // ---------------------------------------------------------------- lookups and JSON helpers

    private JsonObject user(String id) {
        return users.get(num(id));
    }

    private JsonObject userBy(String key, String value) {
        for (JsonObject u : users.values()) {
            if (!value.isEmpty() && value.equalsIgnoreCase(s(u, key))) {
                return u;
            }
        }
        return null;
    }

    /** A model with its brand's name, or null. */
    private JsonObject model(String id) {
        for (JsonElement b : catalogue.getAsJsonArray("brands")) {
            JsonObject m = find(b.getAsJsonObject().getAsJsonArray("models"), "id", id);
            if (m != null) {
                JsonObject model = m.deepCopy();
                model.addProperty("manufacturer_id", s(b, "id"));
                model.addProperty("manufacturer_name", s(b, "manufacturer_name"));
                return model;
            }
        }
        return null;
    }

    private JsonObject pkg(String id) {
        return find(catalogue.getAsJsonArray("packages"), "id", id);
    }

    private JsonObject station(String id) {
        return find(catalogue.getAsJsonArray("stations"), "id", id);
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (value != null && value.trim().equals(s(e, key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static double price(JsonObject pkg, JsonObject model) {
        return pkg.getAsJsonObject("price").get(s(model, "vehicle_type_id")).getAsDouble();
    }

    private double gst(double amount) {
        return round(amount * rule("gst_percent") / 100);
    }

    private int rule(String name) {
        return catalogue.has(name) ? catalogue.get(name).getAsInt() : i(catalogue.getAsJsonObject("points"), name);
    }

    private int next(String kind) {
        return seq.merge(kind, 1, Integer::sum);
    }

    private static String now() {
        return LocalDateTime.now().format(STAMP);
    }

    private static String token(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder hex = new StringBuilder();
        for (byte x : b) {
            hex.append(String.format("%02x", x));
        }
        return hex.toString();
    }

    /** The items of a list the app sends as Arrays.toString, e.g. "[3, 7]" gives 3 and 7. */
    private static List<String> list(String text) {
        List<String> items = new ArrayList<>();
        for (String item : text.replaceAll("[\\[\\]]", "").split(",")) {
            if (!item.trim().isEmpty() && !item.trim().equals("null")) {
                items.add(item.trim());
            }
        }
        return items;
    }

    private static double decimal(List<String> values, int k) {
        try {
            return k < values.size() ? Double.parseDouble(values.get(k)) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int num(String text) {
        try {
            return text == null ? -1 : Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static double round(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }

    /** An amount as text: 2499 gives "2499", 449.82 gives "449.82". */
    private static String money(double value) {
        return BigDecimal.valueOf(value).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
    }

    /** A form field, "" when it was not sent. */
    private static String f(Map<String, String> p, String key) {
        return p.getOrDefault(key, "");
    }

    private static String s(JsonElement o, String key) {
        JsonElement v = o == null || o.isJsonNull() ? null : o.getAsJsonObject().get(key);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    private static int i(JsonElement o, String key) {
        return o.getAsJsonObject().get(key).getAsInt();
    }

    private static double d(JsonElement o, String key) {
        return o.getAsJsonObject().get(key).getAsDouble();
    }

    private static JsonObject env(int status, String msg, Object data) {
        return obj("status", status, "msg", msg, "data", data);
    }

    /** A JSON object of key/value pairs; null values are left out of the reply. */
    private static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < pairs.length; k += 2) {
            o.add((String) pairs[k], pairs[k + 1] instanceof JsonElement ? (JsonElement) pairs[k + 1] : GSON.toJsonTree(pairs[k + 1]));
        }
        return o;
    }
}
