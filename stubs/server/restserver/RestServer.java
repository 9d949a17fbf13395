/*
 * Stand-in for the app's REST backend (the server behind retrofit_interface). Listens on 127.0.0.1 only,
 * keeps its state in memory as a Gson tree seeded from a JSON file, and applies the backend's rules:
 * users log in by phone with a signed JWT, coins credited or debited change the wallet and the coin
 * history, reviews are assigned and submitted, redeem requests and quiz results are recorded. The images
 * the data names (images/...) are served from the images folder beside the seed file.
 */
package restserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RestServer {

    static final DateTimeFormatter UTC = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'").withZone(ZoneOffset.UTC);
    static final String[] TASK_KEYS = {"_id", "status", "title", "description", "task_type", "task_value", "visit_link",
            "image_link", "install", "retain", "appicon", "appvisitcount", "lastvisit", "packagename", "bonuspoints",
            "claimed", "appinstalled", "appvisitcountMap", "lastvisitMap"};
    static final String[] INNER_KEYS = {"_id", "title", "description", "task_value", "visit_link", "install", "retain",
            "appicon", "appvisitcount", "lastvisit", "packagename", "bonuspoints", "status", "claimed", "appinstalled",
            "appvisitcountMap", "lastvisitMap"};
    static final String[] PROFILE_KEYS = {"_id", "name", "phone", "age", "city", "gender", "language", "paytm", "upi"};

    public final JsonObject db;
    private final HttpServer http;
    private final Path dir;
    private final Gson gson = new Gson();
    private final byte[] jwtKey = new byte[32];
    private final List<Route> routes = new ArrayList<>();
    private long seq;

    interface Handler {
        JsonElement handle(Matcher path, Map<String, String> form);
    }

    static class Route {
        final String method;
        final Pattern pattern;
        final Handler handler;

        Route(String method, String regex, Handler handler) {
            this.method = method;
            this.pattern = Pattern.compile(regex);
            this.handler = handler;
        }
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public static RestServer start() {
        try {
            String file = System.getProperty("restserver.data", "stubs/server/seed.json");
            JsonObject seed = new Gson().fromJson(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8), JsonObject.class);
            RestServer server = new RestServer(seed, Paths.get(file).toAbsolutePath().getParent());
            System.setProperty("taskkaro.server", "127.0.0.1:" + server.http.getAddress().getPort());
            return server;
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    static String now() {
        return UTC.format(Instant.now());
    }

    RestServer(JsonObject seed, Path dir) throws IOException {
        db = seed;
        this.dir = dir;
        new SecureRandom().nextBytes(jwtKey);
        routes();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    private void serve(HttpExchange exchange) throws IOException {
        int code = 200;
        byte[] bytes = null;
        String type = "application/json; charset=utf-8";
        try {
            Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            String path = exchange.getRequestURI().getPath();
            Path image = dir.resolve(path.substring(1));
            if (exchange.getRequestMethod().equals("GET") && path.matches("/images/[^/]+") && Files.isRegularFile(image)) {
                type = "image/png";
                bytes = Files.readAllBytes(image);
            }
            for (Route route : routes) {
                Matcher m = route.pattern.matcher(path);
                if (bytes == null && route.method.equals(exchange.getRequestMethod()) && m.matches()) {
                    synchronized (db) {
                        bytes = gson.toJson(route.handler.handle(m, form)).getBytes(StandardCharsets.UTF_8);
                    }
                    break;
                }
            }
            if (bytes == null) throw new Fail(404, "no such endpoint: " + exchange.getRequestMethod() + " " + path);
        } catch (Fail f) {
            code = f.code;
            bytes = gson.toJson(message(f.getMessage())).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            code = 400;
            bytes = gson.toJson(message(String.valueOf(e.getMessage()))).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> form = new HashMap<>();
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            form.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return form;
    }

    private void routes() {
        route("POST", "/api/users/login", (m, f) -> {
            JsonObject user = find("users", "phone", need(f, "phone"));
            if (user == null) throw new Fail(404, "user not found");
            JsonObject claims = new JsonObject();
            claims.addProperty("id", str(user, "_id"));
            for (String key : new String[]{"name", "phone", "gender", "language"}) claims.addProperty(key, str(user, key));
            claims.addProperty("iat", Instant.now().getEpochSecond());
            return object("token", "Bearer " + jwt(claims));
        });
        route("POST", "/api/users/register", (m, f) -> {
            if (find("users", "phone", need(f, "phone")) != null) throw new Fail(400, "phone already registered");
            JsonObject user = new JsonObject();
            user.addProperty("_id", newId());
            for (String key : new String[]{"name", "phone", "city", "gender", "language", "device_id", "device_model"})
                user.addProperty(key, f.get(key));
            user.addProperty("age", f.containsKey("age") ? Integer.parseInt(f.get("age")) : 0);
            user.addProperty("paytm", "");
            user.addProperty("upi", "");
            user.addProperty("wallet", "0");
            user.addProperty("isRooted", false);
            for (String key : new String[]{"redeem_request", "transaction_history", "coin_history", "apptime"})
                user.add(key, new JsonArray());
            db.getAsJsonArray("users").add(user);
            return pick(user, PROFILE_KEYS);
        });
        route("POST", "/api/users/update/([^/]+)", (m, f) -> {
            JsonObject user = user(m.group(1));
            for (String key : new String[]{"name", "city", "gender", "paytm", "upi", "language"})
                if (f.containsKey(key)) user.addProperty(key, f.get(key));
            if (f.containsKey("age")) user.addProperty("age", Integer.parseInt(f.get("age")));
            return pick(user, PROFILE_KEYS);
        });
        route("POST", "/api/users/apptime/(start|close)", (m, f) -> {
            JsonObject entry = object("type", m.group(1));
            entry.addProperty("date", now());
            user(f.get("userId")).getAsJsonArray("apptime").add(entry);
            return object("ok", true);
        });
        route("POST", "/api/users/isrooted", (m, f) -> {
            user(f.get("userId")).addProperty("isRooted", true);
            return object("ok", true);
        });
        route("GET", "/api/users/getads/allads", (m, f) -> db.getAsJsonArray("ads"));
        route("GET", "/api/users/([^/]+)", (m, f) -> pick(user(m.group(1)),
                "_id", "wallet", "isRooted", "redeem_request", "transaction_history", "coin_history"));
        route("POST", "/api/users/([^/]+)/adsreward", (m, f) -> {
            credit(user(m.group(1)), Integer.parseInt(need(f, "bonuscoins")), "submission");
            JsonObject ad = find("ads", "taskId", f.get("taskId"));
            if (ad == null) return new JsonObject();
            JsonObject task = pick(ad, "_id", "title", "description", "appicon");
            task.add("bonuspoints", ad.get("bonuscoins"));
            return task;
        });
        route("POST", "/api/users/([^/]+)/(appinstalled|wallet)", (m, f) -> {
            JsonObject user = user(m.group(1));
            JsonObject task = task(f.get("taskId"));
            JsonArray list = task.getAsJsonArray(m.group(2).equals("wallet") ? "claimed" : "appinstalled");
            if (!list.contains(user.get("_id"))) { // credited once: the list records that it happened
                credit(user, Integer.parseInt(need(f, "bonuscoins")), "submission");
                list.add(str(user, "_id"));
            }
            return taskJson(task);
        });
        route("POST", "/api/tasks/([^/]+)/appvisit-count", (m, f) -> {
            JsonObject task = task(m.group(1));
            String userId = str(user(f.get("userId")), "_id");
            JsonObject counts = task.getAsJsonObject("appvisitcountMap");
            counts.addProperty(userId, (counts.has(userId) ? counts.get(userId).getAsInt() : 0) + 1);
            task.getAsJsonObject("lastvisitMap").addProperty(userId, now());
            return taskJson(task);
        });
        route("GET", "/get-versionnumber", (m, f) -> object("versionNum", str(db, "version")));
        route("POST", "/api/tasks/user-task", (m, f) -> {
            String userId = str(user(f.get("user")), "_id");
            JsonArray open = new JsonArray();
            for (JsonElement t : db.getAsJsonArray("tasks")) {
                String taskId = str(t.getAsJsonObject(), "_id");
                if (activeReview(userId, taskId) == null && !hasSubmission(userId, taskId)) open.add(taskJson(t.getAsJsonObject()));
            }
            return open;
        });
        route("POST", "/api/reviews/get-assigned", (m, f) -> {
            String userId = str(user(f.get("user")), "_id");
            JsonArray assigned = new JsonArray();
            for (JsonElement r : db.getAsJsonArray("reviews")) {
                JsonObject review = r.getAsJsonObject();
                if (userId.equals(str(review, "user")) && active(review)) {
                    JsonObject row = pick(review, "_id", "content", "expiry");
                    row.add("task", innerJson(task(str(review, "task"))));
                    assigned.add(row);
                }
            }
            return assigned;
        });
        route("POST", "/api/reviews/get-review", (m, f) -> assign(f, false));
        route("POST", "/api/reviews/get-taskone", (m, f) -> assign(f, true));
        route("POST", "/api/submissions/create", (m, f) -> {
            String userId = str(user(f.get("user")), "_id");
            JsonObject review = find("reviews", "_id", f.get("review"));
            if (review == null || !userId.equals(str(review, "user"))) throw new Fail(404, "review not found");
            JsonObject submission = object("_id", newId());
            submission.addProperty("user", userId);
            submission.addProperty("review", str(review, "_id"));
            submission.addProperty("task", str(review, "task"));
            submission.addProperty("image", f.get("image"));
            submission.addProperty("status", "pending");
            submission.addProperty("date", now());
            db.getAsJsonArray("submissions").add(submission);
            review.addProperty("submitted", true);
            return pick(submission, "_id", "status");
        });
        route("POST", "/api/submissions/pending/([^/]+)", (m, f) -> {
            String userId = str(user(m.group(1)), "_id");
            JsonArray pending = new JsonArray();
            for (JsonElement s : db.getAsJsonArray("submissions")) {
                JsonObject submission = s.getAsJsonObject();
                if (!userId.equals(str(submission, "user")) || !"pending".equals(str(submission, "status"))) continue;
                JsonObject row = object("status", "pending");
                row.addProperty("expiry", str(find("reviews", "_id", str(submission, "review")), "expiry"));
                JsonObject review = new JsonObject();
                review.add("task", innerJson(task(str(submission, "task"))));
                row.add("review", review);
                pending.add(row);
            }
            return pending;
        });
        route("POST", "/api/requests/create", (m, f) -> {
            JsonObject user = user(f.get("user"));
            int amount = Integer.parseInt(need(f, "amount"));
            if (amount <= 0) throw new Fail(400, "amount not valid");
            if (wallet(user) < amount) throw new Fail(400, "not enough coins in the wallet");
            credit(user, -amount, "transaction");
            JsonObject request = object("_id", newId());
            request.addProperty("amount", String.valueOf(amount));
            request.addProperty("mode", f.get("mode"));
            request.addProperty("phno", f.get("phno"));
            request.addProperty("status", "pending");
            request.addProperty("date", now());
            request.addProperty("user", str(user, "_id"));
            db.getAsJsonArray("requests").add(request);
            user.getAsJsonArray("redeem_request").add(object("request", request));
            return pick(request, "_id", "amount", "mode", "phno", "status", "date");
        });
        route("GET", "/api/quiz", (m, f) -> {
            JsonArray quizzes = new JsonArray();
            for (JsonElement q : db.getAsJsonArray("quizzes")) quizzes.add(quizJson(q.getAsJsonObject()));
            return quizzes;
        });
        route("GET", "/api/quiz/([^/]+)", (m, f) -> {
            JsonObject quiz = find("quizzes", "_id", m.group(1));
            if (quiz == null) throw new Fail(404, "quiz not found");
            return quizJson(quiz);
        });
        route("GET", "/api/quizcategories", (m, f) -> db.getAsJsonArray("categories"));
        route("POST", "/api/subcat/result", (m, f) -> {
            JsonObject round = null;
            for (JsonElement q : db.getAsJsonArray("quizzes"))
                for (JsonElement s : q.getAsJsonObject().getAsJsonArray("allSubCatgs"))
                    if (s.getAsJsonObject().get("_id").getAsString().equals(f.get("subid"))) round = s.getAsJsonObject();
            if (round == null) throw new Fail(404, "round not found");
            JsonObject user = user(f.get("userId"));
            String result = need(f, "result");
            if (!result.equals("won") && !result.equals("lost")) throw new Fail(400, "result must be won or lost");
            int fee = round.get("quizFee").getAsInt();
            if (fee > 0) {
                if (wallet(user) < fee) throw new Fail(400, "not enough coins in the wallet");
                credit(user, -fee, "quiz");
            }
            int reward = round.get("rewardCoins").getAsInt();
            if (result.equals("won") && reward > 0) credit(user, reward, "quiz");
            JsonObject player = object("user", str(user, "_id"));
            player.addProperty("won", result.equals("won"));
            round.getAsJsonArray("users").add(player);
            return round;
        });
        route("POST", "/api/answer", (m, f) -> {
            JsonObject question = null;
            for (JsonElement q : db.getAsJsonArray("quizzes"))
                for (JsonElement s : q.getAsJsonObject().getAsJsonArray("allSubCatgs"))
                    for (JsonElement x : s.getAsJsonObject().getAsJsonArray("questions"))
                        if (x.getAsJsonObject().get("_id").getAsString().equals(f.get("qid"))) question = x.getAsJsonObject();
            if (question == null) throw new Fail(404, "question not found");
            JsonObject answer = object("qid", str(question, "_id"));
            answer.addProperty("result", need(f, "result"));
            answer.addProperty("user", str(user(f.get("userId")), "_id"));
            answer.addProperty("date", now());
            db.getAsJsonArray("answers").add(answer);
            return question;
        });
    }

    private void route(String method, String regex, Handler handler) {
        routes.add(new Route(method, regex, handler));
    }

    // get-review (a review text, 24 hours) and get-taskone (no text, the retain days); an assignment the
    // user already holds for the task is answered again instead of a second one.
    private JsonElement assign(Map<String, String> f, boolean install) {
        String userId = str(user(f.get("user")), "_id");
        JsonObject task = task(f.get("task"));
        String taskId = str(task, "_id");
        JsonObject review = activeReview(userId, taskId);
        if (review == null) {
            String content = "";
            Instant expiry = Instant.now().plus(Duration.ofHours(24));
            if (install) {
                String retain = f.containsKey("retain") ? f.get("retain") : str(task, "retain");
                expiry = Instant.now().plus(Duration.ofDays(retain == null ? 0 : Integer.parseInt(retain)));
            } else {
                List<String> used = new ArrayList<>();
                for (JsonElement r : db.getAsJsonArray("reviews")) {
                    JsonObject other = r.getAsJsonObject();
                    if (taskId.equals(str(other, "task")) && (other.get("submitted").getAsBoolean() || active(other)))
                        used.add(str(other, "content"));
                }
                content = null;
                for (JsonElement text : task.getAsJsonArray("review_texts"))
                    if (content == null && !used.contains(text.getAsString())) content = text.getAsString();
                if (content == null) throw new Fail(400, "no review left for this task");
            }
            review = object("_id", newId());
            review.addProperty("user", userId);
            review.addProperty("task", taskId);
            review.addProperty("content", content);
            review.addProperty("expiry", UTC.format(expiry));
            review.addProperty("submitted", false);
            db.getAsJsonArray("reviews").add(review);
        }
        return pick(review, "_id", "content", "expiry", "user");
    }

    // The single place where coins move: the wallet changes and the coin history gets the entry
    // (a debit is a negative amount, written with its leading '-').
    void credit(JsonObject user, int amount, String type) {
        user.addProperty("wallet", String.valueOf(wallet(user) + amount));
        JsonObject history = object("amount", String.valueOf(amount));
        history.addProperty("date", now());
        history.addProperty("type", type);
        user.getAsJsonArray("coin_history").add(object("history", history));
    }

    static int wallet(JsonObject user) {
        return Integer.parseInt(user.get("wallet").getAsString());
    }

    boolean active(JsonObject review) {
        return !review.get("submitted").getAsBoolean() && Instant.parse(str(review, "expiry")).isAfter(Instant.now());
    }

    JsonObject activeReview(String userId, String taskId) {
        for (JsonElement r : db.getAsJsonArray("reviews")) {
            JsonObject review = r.getAsJsonObject();
            if (userId.equals(str(review, "user")) && taskId.equals(str(review, "task")) && active(review)) return review;
        }
        return null;
    }

    boolean hasSubmission(String userId, String taskId) {
        for (JsonElement s : db.getAsJsonArray("submissions"))
            if (userId.equals(str(s.getAsJsonObject(), "user")) && taskId.equals(str(s.getAsJsonObject(), "task"))) return true;
        return false;
    }

    JsonObject taskJson(JsonObject task) {
        JsonObject json = pick(task, TASK_KEYS);
        JsonArray reviews = new JsonArray();
        for (JsonElement r : db.getAsJsonArray("reviews"))
            if (str(task, "_id").equals(str(r.getAsJsonObject(), "task")))
                reviews.add(object("review", pick(r.getAsJsonObject(), "_id", "content", "expiry", "user")));
        json.add("reviews", reviews);
        return json;
    }

    static JsonObject innerJson(JsonObject task) {
        JsonObject json = pick(task, INNER_KEYS);
        json.add("image", task.get("image_link"));
        return json;
    }

    JsonObject quizJson(JsonObject quiz) {
        JsonObject json = quiz.deepCopy();
        JsonObject category = find("categories", "_id", str(quiz, "category"));
        if (category != null) json.add("category", category.deepCopy());
        return json;
    }

    JsonObject user(String id) {
        JsonObject user = find("users", "_id", id);
        if (user == null) throw new Fail(404, "user not found");
        return user;
    }

    JsonObject task(String id) {
        JsonObject task = find("tasks", "_id", id);
        if (task == null) throw new Fail(404, "task not found");
        return task;
    }

    JsonObject find(String collection, String key, String value) {
        if (value == null) return null;
        for (JsonElement e : db.getAsJsonArray(collection))
            if (value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    static String str(JsonObject object, String key) {
        return object == null || !object.has(key) || object.get(key).isJsonNull() ? null : object.get(key).getAsString();
    }

    static String need(Map<String, String> form, String key) {
        if (!form.containsKey(key)) throw new Fail(400, key + " is required");
        return form.get(key);
    }

    static JsonObject pick(JsonObject source, String... keys) {
        JsonObject json = new JsonObject();
        for (String key : keys) if (source.has(key)) json.add(key, source.get(key).deepCopy());
        return json;
    }

    static JsonObject object(String key, Object value) {
        JsonObject json = new JsonObject();
        if (value instanceof JsonElement) json.add(key, (JsonElement) value);
        else if (value instanceof Boolean) json.addProperty(key, (Boolean) value);
        else json.addProperty(key, String.valueOf(value));
        return json;
    }

    static JsonObject message(String text) {
        return object("message", text);
    }

    String newId() {
        return String.format("%08x%016x", Instant.now().getEpochSecond(), ++seq);
    }

    String jwt(JsonObject claims) {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        String unsigned = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + b64.encodeToString(gson.toJson(claims).getBytes(StandardCharsets.UTF_8));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(jwtKey, "HmacSHA256"));
            return unsigned + "." + b64.encodeToString(mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
