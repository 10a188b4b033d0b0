package com.quaralia.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's business server, which cannot be had: a small JDK HTTP server with
 * in-memory state seeded from stub-server.json. Every endpoint takes a form POST whose field
 * "params" holds JSON, and answers the app's envelope {"code":0,"msg":"","data":...}; any other
 * code is a failure. "{base}" in the seed data reads as this server's own URL.
 * Run it as a program with the port as argument (8090 when none), or start it in-process.
 */
public class StubServer {
    private final HttpServer server;
    private final JsonObject data;
    private final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private volatile JsonObject currentUser;
    /** OAuth access tokens issued, each to its user's login id, and "refresh:" tokens, each to its access token. */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        StubServer stub = start(args.length > 0 ? Integer.parseInt(args[0]) : 8090);
        System.out.println("stub server at " + stub.getBaseUrl());
    }

    /** Starts on 127.0.0.1 at the port, or a free one for 0. */
    public static StubServer start(int port) throws IOException {
        return new StubServer(port);
    }

    private StubServer(int port) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream("/stub-server.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The SMS code last made for a phone; no SMS can be sent, so it is printed and kept here. */
    public String getSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** Publishes a version of the app, which the update check then offers. */
    public void publishUpdate(String versionName) {
        data.getAsJsonObject("update").addProperty("versionname", versionName);
    }

    /** A file to download: its name's text, repeated to 64 KiB. */
    private void download(HttpExchange exchange) throws IOException {
        byte[] name = exchange.getRequestURI().getPath().getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[64 * 1024];
        for (int i = 0; i < out.length; i++) {
            out[i] = name[i % name.length];
        }
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        exchange.sendResponseHeaders(200, "HEAD".equals(exchange.getRequestMethod()) ? -1 : out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            if (!"HEAD".equals(exchange.getRequestMethod())) {
                os.write(out);
            }
        }
    }

    /** The login id an OAuth access token was issued to, or null for one unknown or revoked. */
    public String getTokenOwner(String token) {
        return tokens.get(token);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (exchange.getRequestURI().getPath().startsWith("/download/")) {
            download(exchange);
            return;
        }
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        JsonObject params = new JsonObject();
        for (String pair : body.split("&")) {
            if (pair.startsWith("params=")) {
                params = JsonParser.parseString(URLDecoder.decode(pair.substring(7), "UTF-8")).getAsJsonObject();
            }
        }
        String path = exchange.getRequestURI().getPath().substring(1);
        JsonObject reply;
        try {
            reply = ok(answer(path, params));
        } catch (RuntimeException e) {
            reply = new JsonObject();
            reply.addProperty("code", e instanceof StubError ? ((StubError) e).code : 500);
            reply.addProperty("msg", String.valueOf(e.getMessage()));
        }
        byte[] out = reply.toString().replace("{base}", getBaseUrl()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonElement answer(String path, JsonObject params) {
        switch (path) {
            case "sendYzmCommon": {
                String phone = string(params, "mobilephone");
                if (!phone.matches("1\\d{10}")) {
                    throw new StubError(1, "手机号格式不正确");
                }
                String code = String.valueOf(100000 + random.nextInt(900000));
                smsCodes.put(phone, code);
                System.out.println("SMS code for " + phone + ": " + code);
                return new JsonObject();
            }
            case "appLoginCommon": {
                String phone = string(params, "loginid");
                String code = smsCodes.get(phone);
                if (code == null || !code.equals(string(params, ""))) {
                    throw new StubError(1001, "验证码错误");
                }
                smsCodes.remove(phone);
                currentUser = user(phone);
                JsonObject result = new JsonObject();
                for (String key : new String[]{"isrz", "username", "userguid"}) {
                    result.add(key, currentUser.get(key));
                }
                return result;
            }
            case "login": {
                // The platform login of a user whose phone passed the SMS check here, by phone or
                // by the number of the user's certificate key.
                String loginId = string(params, "loginid");
                JsonObject user = currentUser;
                if (user == null || !(loginId.equals(string(user, "mobile")) || loginId.equals(string(user, "dognum")))) {
                    throw new StubError(200, "用户名或密码错误");
                }
                JsonObject result = new JsonObject();
                result.addProperty("token", UUID.randomUUID().toString());
                return result;
            }
            case "getUserInfo":
                return loggedIn();
            case "getuser_mobile": {
                JsonObject result = new JsonObject();
                result.add("mobile", loggedIn().get("mobile"));
                return result;
            }
            case "hyinfo":
                return loggedIn();
            case "Get_BztQR": {
                JsonObject result = new JsonObject();
                result.addProperty("qrCodeId", UUID.randomUUID().toString());
                return result;
            }
            case "getContactList": {
                JsonArray contacts = new JsonArray();
                for (JsonElement user : data.getAsJsonArray("users")) {
                    contacts.add(contact(user.getAsJsonObject()));
                }
                return contacts;
            }
            case "getContactDetail":
                for (JsonElement user : data.getAsJsonArray("users")) {
                    JsonObject found = user.getAsJsonObject();
                    if (string(found, "userguid").equals(string(params, "userguid"))
                            || string(found, "sequenceid").equals(string(params, "sequenceid")) && !string(params, "sequenceid").isEmpty()) {
                        return contact(found);
                    }
                }
                throw new StubError(1, "联系人不存在");
            case "oauth/token": {
                String loginId;
                if ("refresh_token".equals(string(params, "grant_type"))) {
                    String access = tokens.remove("refresh:" + string(params, "refresh_token"));
                    loginId = access == null ? null : tokens.remove(access);
                } else {
                    JsonObject user = find(string(params, "username"));
                    loginId = user != null && string(params, "password").equals(string(user, "password")) && !string(user, "password").isEmpty()
                            ? string(user, "loginid") : null;
                }
                String secret = string(data.getAsJsonObject("appconfig").getAsJsonObject("commonparams"), "oauth-client-secret");
                if (loginId == null || !secret.equals(string(params, "client_secret"))) {
                    throw new StubError(400, "invalid_grant");
                }
                JsonObject token = new JsonObject();
                token.addProperty("access_token", UUID.randomUUID().toString());
                token.addProperty("refresh_token", UUID.randomUUID().toString());
                tokens.put(string(token, "access_token"), loginId);
                tokens.put("refresh:" + string(token, "refresh_token"), string(token, "access_token"));
                return token;
            }
            case "oauth/revoke":
                tokens.remove(string(params, "token"));
                return new JsonObject();
            case "getFaceReconize":
                if (!faceOf(string(params, "image")).equals(string(loggedIn(), "face"))) {
                    throw new StubError(1, "人脸比对失败");
                }
                return new JsonObject();
            case "updateUserInfo":
                loggedIn().addProperty(string(params, "key"), string(params, "value"));
                return new JsonObject();
            case "getModuleList":
                return data.get("modules");
            case "getWeatherInfo":
                for (Map.Entry<String, JsonElement> place : data.getAsJsonObject("weather").entrySet()) {
                    if (string(params, "address").contains(place.getKey())) {
                        return place.getValue();
                    }
                }
                throw new StubError(1, "无此地天气");
            case "registerPush":
                loggedIn();
                return new JsonObject();
            case "getMessageTypeList":
                return sortedByTop(data.getAsJsonArray("messagetypes"));
            case "getChatList":
                return sortedByTop(data.getAsJsonArray("chats"));
            case "removeMessageType":
            case "removeChat": {
                JsonArray list = data.getAsJsonArray(path.equals("removeChat") ? "chats" : "messagetypes");
                list.remove(find(list, path.equals("removeChat") ? "chatid" : "typeid", params));
                return new JsonObject();
            }
            case "setMessageTypeTop":
            case "setMessageTypeEnable":
            case "setChatTop":
            case "ignoreChat": {
                boolean chat = path.contains("Chat");
                JsonObject item = find(data.getAsJsonArray(chat ? "chats" : "messagetypes"), chat ? "chatid" : "typeid", params);
                String field = path.equals("ignoreChat") ? "tips" : path.endsWith("Enable") ? "isenable" : "istop";
                item.addProperty(field, path.equals("ignoreChat") ? 0 : params.get(field).getAsInt());
                return new JsonObject();
            }
            case "getMessageList": {
                JsonArray history = history(string(params, "typeid")), page = new JsonArray();
                int size = params.get("pagesize").getAsInt();
                for (int i = params.get("pageindex").getAsInt() * size; i < history.size() && page.size() < size; i++) {
                    page.add(history.get(i));
                }
                return page;
            }
            case "deleteMessage":
                for (Map.Entry<String, JsonElement> type : data.getAsJsonObject("messages").entrySet()) {
                    for (JsonElement message : type.getValue().getAsJsonArray()) {
                        if (string(message.getAsJsonObject(), "msgguid").equals(string(params, "msgguid"))) {
                            type.getValue().getAsJsonArray().remove(message);
                            return new JsonObject();
                        }
                    }
                }
                throw new StubError(1, "消息不存在");
            case "clearMessageHistory":
                history(string(params, "typeid"));
                data.getAsJsonObject("messages").add(string(params, "typeid"), new JsonArray());
                return new JsonObject();
            case "getAppConfig":
                return data.get("appconfig");
            case "update":
                return data.get("update");
            default:
                throw new StubError(404, "no such endpoint: " + path);
        }
    }

    /** A known user with this phone, or a new one, not yet verified by real name. */
    private JsonObject user(String phone) {
        JsonObject user = find(phone);
        if (user != null) {
            return user;
        }
        user = new JsonObject();
        user.addProperty("mobile", phone);
        user.addProperty("username", phone);
        user.addProperty("displayname", phone);
        user.addProperty("userguid", UUID.randomUUID().toString());
        user.addProperty("isrz", "0");
        data.getAsJsonArray("users").add(user);
        return user;
    }

    private JsonObject find(String phone) {
        for (JsonElement user : data.getAsJsonArray("users")) {
            if (phone.equals(string(user.getAsJsonObject(), "mobile"))) {
                return user.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * A face's print: the picture in 8 x 8 cells, each "1" when brighter than the picture's mean;
     * the user's kept face is such a print.
     */
    private static String faceOf(String base64) {
        try {
            java.awt.image.BufferedImage picture = javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(java.util.Base64.getDecoder().decode(base64)));
            double[] cells = new double[64];
            double mean = 0;
            for (int y = 0; y < picture.getHeight(); y++) {
                for (int x = 0; x < picture.getWidth(); x++) {
                    int rgb = picture.getRGB(x, y);
                    double luma = 0.299 * (rgb >> 16 & 0xff) + 0.587 * (rgb >> 8 & 0xff) + 0.114 * (rgb & 0xff);
                    cells[y * 8 / picture.getHeight() * 8 + x * 8 / picture.getWidth()] += luma;
                    mean += luma / 64;
                }
            }
            StringBuilder print = new StringBuilder();
            for (double cell : cells) {
                print.append(cell > mean ? '1' : '0');
            }
            return print.toString();
        } catch (IOException | RuntimeException e) {
            throw new StubError(2, "图片无法识别");
        }
    }

    /** The item of the list whose key has the value the params give for it. */
    private static JsonObject find(JsonArray list, String key, JsonObject params) {
        for (JsonElement item : list) {
            if (string(item.getAsJsonObject(), key).equals(string(params, key))) {
                return item.getAsJsonObject();
            }
        }
        throw new StubError(1, "不存在: " + string(params, key));
    }

    /** The items set on top first, each group in its order. */
    private static JsonArray sortedByTop(JsonArray list) {
        JsonArray sorted = new JsonArray();
        for (int top = 1; top >= 0; top--) {
            for (JsonElement item : list) {
                if ((item.getAsJsonObject().get("istop").getAsInt() == 1) == (top == 1)) {
                    sorted.add(item);
                }
            }
        }
        return sorted;
    }

    private JsonArray history(String typeId) {
        if (!data.getAsJsonObject("messages").has(typeId)) {
            throw new StubError(1, "不存在: " + typeId);
        }
        return data.getAsJsonObject("messages").getAsJsonArray(typeId);
    }

    /** What a colleague may see of a user. */
    private static JsonObject contact(JsonObject user) {
        JsonObject contact = new JsonObject();
        for (String key : new String[]{"userguid", "sequenceid", "displayname", "ouname", "mobile"}) {
            contact.addProperty(key, string(user, key));
        }
        return contact;
    }

    private JsonObject loggedIn() {
        if (currentUser == null) {
            throw new StubError(401, "未登录");
        }
        return currentUser;
    }

    private static String string(JsonObject object, String key) {
        return object.has(key) && !object.get(key).isJsonNull() ? object.get(key).getAsString() : "";
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject reply = new JsonObject();
        reply.addProperty("code", 0);
        reply.addProperty("msg", "");
        reply.add("data", data);
        return reply;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static class StubError extends RuntimeException {
        final int code;

        StubError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }
}
