/*
 * Stand-in for the Miao API server, which can't be had here. It keeps its state in memory, seeded
 * from seed.json beside it, and does the accounts, profiles, uploads, bookmarks, reports, device
 * tokens and notifications for real. The search is a plain stand-in: it keeps each upload but does
 * no matching, and answers every search with the seeded questions and learning points (and the
 * seed's mathpix_url, when it names one and mathpix is asked for).
 *
 * Run: java -cp <classes and gson> com.brivania.crepe.miao.standin.ApiStandIn [port]  (3000 by default)
 */
package com.brivania.crepe.miao.standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiStandIn {

    private static final Pattern QUESTION_CALL = Pattern.compile("/questions/(\\d+)(?:/(bookmark|unbookmark|report|report_wrong_solution))?\\.json");
    private static final Pattern NO_MATCH_CALL = Pattern.compile("/searches/(\\d+)/report_no_match\\.json");

    private final HttpServer server;
    private JsonObject seed;
    private final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Set<String> revokedTokens = new LinkedHashSet<>();
    private final Map<Integer, Set<Integer>> bookmarks = new HashMap<>();
    private final Map<Integer, Set<String>> deviceTokens = new HashMap<>();
    private final Map<Integer, byte[]> pictures = new HashMap<>();
    private final Map<Integer, byte[]> searches = new LinkedHashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();
    private int nextUserId;

    private ApiStandIn(int port, JsonObject seed) throws IOException {
        reset(seed);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static ApiStandIn start(int port, JsonObject seed) throws IOException {
        return new ApiStandIn(port, seed);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 3000;
        start(port, defaultSeed());
        System.out.println("Miao API stand-in on http://localhost:" + port + "/");
    }

    /**
     * A fresh copy of seed.json, which a caller may change before handing it to start or reset.
     */
    public static JsonObject defaultSeed() {
        try (InputStream in = ApiStandIn.class.getResourceAsStream("seed.json")) {
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * Forgets everything but the given seed.
     */
    public synchronized void reset(JsonObject seed) {
        this.seed = seed;
        users.clear();
        tokens.clear();
        revokedTokens.clear();
        bookmarks.clear();
        deviceTokens.clear();
        pictures.clear();
        searches.clear();
        reports.clear();
        nextUserId = 1;
        for (JsonElement user : seed.getAsJsonArray("users")) {
            JsonObject account = user.getAsJsonObject().deepCopy();
            users.put(account.get("id").getAsInt(), account);
            nextUserId = Math.max(nextUserId, account.get("id").getAsInt() + 1);
        }
    }

    // What the app left here, for its tests.

    public synchronized JsonObject account(String username) {
        return findUser(username).deepCopy();
    }

    public synchronized JsonObject profile(String username) {
        return profileJson(findUser(username));
    }

    public synchronized Set<String> deviceTokens(String username) {
        return new LinkedHashSet<>(deviceTokens.getOrDefault(findUser(username).get("id").getAsInt(), Set.of()));
    }

    public synchronized byte[] picture(String username) {
        return pictures.get(findUser(username).get("id").getAsInt());
    }

    public synchronized Map<Integer, byte[]> searches() {
        return new LinkedHashMap<>(searches);
    }

    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    private JsonObject findUser(String username) {
        for (JsonObject user : users.values()) {
            if (user.get("username").getAsString().equals(username)) {
                return user;
            }
        }
        throw new IllegalArgumentException("No account " + username);
    }

    // Requests

    private static class ApiError extends Exception {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    private static class Request {
        final String method;
        final String path;
        final Map<String, List<String>> params = new HashMap<>();
        final String authToken;
        byte[] file;

        Request(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            String auth = exchange.getRequestHeaders().getFirst("Authorization");
            authToken = auth != null && auth.startsWith("Token ") ? auth.substring(6) : null;
            parseForm(exchange.getRequestURI().getRawQuery());
            byte[] body = exchange.getRequestBody().readAllBytes();
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            if (contentType != null && contentType.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            } else if (contentType != null && contentType.startsWith("multipart/form-data")) {
                file = filePart(body, "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1"));
            }
        }

        private void parseForm(String form) {
            if (form == null || form.isEmpty()) {
                return;
            }
            for (String pair : form.split("&")) {
                String[] keyValue = pair.split("=", 2);
                String key = URLDecoder.decode(keyValue[0], StandardCharsets.UTF_8);
                String value = keyValue.length > 1 ? URLDecoder.decode(keyValue[1], StandardCharsets.UTF_8) : "";
                params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
            }
        }

        /**
         * The body of the part named "file", or null when there is none.
         */
        private static byte[] filePart(byte[] body, String boundary) {
            String text = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : text.split(Pattern.quote(boundary))) {
                int headerEnd = part.indexOf("\r\n\r\n");
                if (headerEnd >= 0 && part.substring(0, headerEnd).contains("name=\"file\"")) {
                    String content = part.substring(headerEnd + 4);
                    if (content.endsWith("\r\n")) {
                        content = content.substring(0, content.length() - 2);
                    }
                    return content.getBytes(StandardCharsets.ISO_8859_1);
                }
            }
            return null;
        }

        String param(String key) {
            List<String> values = params.get(key);
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        String required(String key) throws ApiError {
            String value = param(key);
            if (value == null || value.trim().isEmpty()) {
                throw new ApiError(422, key.replace('_', ' ') + " is required");
            }
            return value.trim();
        }

        /**
         * 0 for a missing or empty value, as the app sends 0 for "none".
         */
        int id(String key) throws ApiError {
            String value = param(key);
            return value == null || value.isEmpty() ? 0 : number(key, value);
        }

        List<Integer> ids(String key) throws ApiError {
            List<Integer> ids = new ArrayList<>();
            for (String value : params.getOrDefault(key, List.of())) {
                ids.add(number(key, value));
            }
            return ids;
        }

        private static int number(String key, String value) throws ApiError {
            try {
                return Integer.parseInt(value);
            } catch (NumberFormatException e) {
                throw new ApiError(422, key.replace('_', ' ') + " is not a number");
            }
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonElement answer;
        try {
            synchronized (this) {
                answer = route(new Request(exchange));
            }
        } catch (ApiError e) {
            status = e.status;
            JsonObject error = new JsonObject();
            error.addProperty("success", false);
            error.addProperty("errors", e.getMessage());
            answer = error;
        } catch (RuntimeException e) {
            status = 500;
            answer = JsonNull.INSTANCE;
        }
        byte[] bytes = new Gson().toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JsonElement route(Request request) throws ApiError {
        String call = request.method + " " + request.path;
        switch (call) {
            case "POST /users/sign_up.json":
                return signUp(request);
            case "POST /users/log_in.json":
                return logIn(request);
            case "GET /users/check_user_availability.json":
                checkAvailability(request.param("username"), request.param("email"));
                return ok();
            case "POST /users/deregister_push_notification.json":
                return deregisterPush(request);
            // The sign-up pages read these before there is a token.
            case "GET /countries.json":
                return seed.getAsJsonArray("countries");
            case "GET /subjects.json":
                return seed.getAsJsonArray("subjects");
            case "GET /educational_levels.json":
                return levels(request.id("country_id"));
            default:
                break;
        }
        JsonObject user = authorize(request.authToken, false);
        int userId = user.get("id").getAsInt();
        switch (call) {
            case "POST /users/log_out.json":
                revokedTokens.add(request.authToken);
                return ok();
            case "GET /users/me.json":
                return profileJson(user);
            case "PUT /users/profile.json":
                updateProfile(user, request);
                return ok();
            case "POST /users/picture.json":
                pictures.put(userId, uploaded(request));
                user.addProperty("picture_url", "/uploads/users/" + userId + ".jpg");
                return ok();
            case "POST /searches.json":
                return search(userId, request);
            case "GET /users/bookmarked_questions.json":
                JsonArray bookmarked = new JsonArray();
                for (int questionId : bookmarks.getOrDefault(userId, Set.of())) {
                    bookmarked.add(questionJson(findQuestion(questionId), userId));
                }
                return bookmarked;
            case "GET /notifications.json":
                JsonArray notifications = new JsonArray();
                for (JsonElement notification : seed.getAsJsonArray("notifications")) {
                    if (notification.getAsJsonObject().get("user_id").getAsInt() == userId) {
                        notifications.add(notification);
                    }
                }
                return notifications;
            case "POST /users/register_push_notification.json":
                deviceTokens.computeIfAbsent(userId, k -> new LinkedHashSet<>()).add(request.required("device_token"));
                return ok();
            default:
                break;
        }
        Matcher question = QUESTION_CALL.matcher(request.path);
        if (question.matches()) {
            return questionCall(request, userId, Integer.parseInt(question.group(1)), question.group(2));
        }
        Matcher noMatch = NO_MATCH_CALL.matcher(request.path);
        if (noMatch.matches() && request.method.equals("POST")) {
            int searchId = Integer.parseInt(noMatch.group(1));
            if (!searches.containsKey(searchId)) {
                throw new ApiError(404, "Search not found");
            }
            report("no_match", "search_id", searchId, null, userId);
            return ok();
        }
        throw new ApiError(404, "No route " + call);
    }

    private static JsonObject ok() {
        JsonObject ok = new JsonObject();
        ok.addProperty("success", true);
        return ok;
    }

    /**
     * A revoked token still names its user where allowRevoked is set: a logged-out device may
     * still remove its own push registration.
     */
    private JsonObject authorize(String token, boolean allowRevoked) throws ApiError {
        Integer userId = token == null ? null : tokens.get(token);
        if (userId == null || (!allowRevoked && revokedTokens.contains(token))) {
            throw new ApiError(401, "You need to sign in before continuing");
        }
        return users.get(userId);
    }

    private JsonObject deregisterPush(Request request) throws ApiError {
        JsonObject user = authorize(request.authToken, true);
        String deviceToken = request.required("device_token");
        Set<String> registered = deviceTokens.getOrDefault(user.get("id").getAsInt(), new LinkedHashSet<>());
        if (!registered.remove(deviceToken)) {
            throw new ApiError(404, "Device token not found");
        }
        return ok();
    }

    private JsonObject issueToken(int userId) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, userId);
        JsonObject answer = ok();
        answer.addProperty("auth_token", token);
        return answer;
    }

    // Accounts

    private void checkAvailability(String username, String email) throws ApiError {
        for (JsonObject user : users.values()) {
            if (username != null && user.get("username").getAsString().equalsIgnoreCase(username.trim())) {
                throw new ApiError(422, "Username has already been taken");
            }
            if (email != null && user.get("email").getAsString().equalsIgnoreCase(email.trim())) {
                throw new ApiError(422, "Email has already been taken");
            }
        }
    }

    private JsonElement signUp(Request request) throws ApiError {
        String username = request.required("username");
        String email = request.required("email");
        String password = request.required("password");
        String role = request.required("role");
        if (!email.contains("@")) {
            throw new ApiError(422, "Email is invalid");
        }
        if (password.length() < 8) {
            throw new ApiError(422, "Password is too short (minimum is 8 characters)");
        }
        if (!role.equals("student") && !role.equals("tutor")) {
            throw new ApiError(422, "Role must be student or tutor");
        }
        checkAvailability(username, email);
        JsonObject account = new JsonObject();
        account.addProperty("username", username);
        account.addProperty("email", email);
        account.addProperty("password", password);
        account.addProperty("role", role);
        int countryId = request.id("country_id");
        if (countryId != 0 && find(seed.getAsJsonArray("countries"), countryId) == null) {
            throw new ApiError(422, "Country not found");
        }
        account.addProperty("country_id", countryId);
        setSchooling(account, request);
        if (role.equals("tutor") && account.getAsJsonArray("subject_ids").size() == 0) {
            throw new ApiError(422, "Tutor needs at least one subject");
        }
        int userId = nextUserId++;
        account.addProperty("id", userId);
        users.put(userId, account);
        return issueToken(userId);
    }

    private JsonElement logIn(Request request) throws ApiError {
        String login = request.required("user");
        String password = request.required("password");
        for (JsonObject user : users.values()) {
            boolean named = user.get("username").getAsString().equalsIgnoreCase(login)
                    || user.get("email").getAsString().equalsIgnoreCase(login);
            if (named && user.get("password").getAsString().equals(password)) {
                return issueToken(user.get("id").getAsInt());
            }
        }
        throw new ApiError(422, "Invalid username or password");
    }

    private void updateProfile(JsonObject user, Request request) throws ApiError {
        String gender = request.param("gender");
        if (gender != null && !gender.isEmpty() && !gender.equals("male") && !gender.equals("female")) {
            throw new ApiError(422, "Gender must be male or female");
        }
        setSchooling(user, request);
        for (String key : Arrays.asList("first_name", "last_name", "gender", "birthday")) {
            String value = request.param(key);
            if (value != null) {
                user.addProperty(key, value);
            }
        }
    }

    /**
     * Level, grade and school of a student, subjects and levels of a tutor: each id is checked
     * against the seed of the account's country; 0 means none.
     */
    private void setSchooling(JsonObject account, Request request) throws ApiError {
        JsonArray levels = levels(account.get("country_id").getAsInt());
        int levelId = request.id("educational_level_id");
        JsonObject level = levelId == 0 ? null : find(levels, levelId);
        if (levelId != 0 && level == null) {
            throw new ApiError(422, "Educational level not found");
        }
        int gradeId = request.id("grade_id");
        if (gradeId != 0 && (level == null || find(level.getAsJsonArray("grades"), gradeId) == null)) {
            throw new ApiError(422, "Grade not found");
        }
        int schoolId = request.id("school_id");
        if (schoolId != 0 && (level == null || find(level.getAsJsonArray("schools"), schoolId) == null)) {
            throw new ApiError(422, "School not found");
        }
        JsonArray levelIds = knownIds(request, "educational_level_ids[]", levels, "Educational level not found");
        JsonArray subjectIds = knownIds(request, "subject_ids[]", seed.getAsJsonArray("subjects"), "Subject not found");
        account.addProperty("educational_level_id", levelId);
        account.addProperty("grade_id", gradeId);
        account.addProperty("school_id", schoolId);
        if (request.param("school_name") != null) {
            account.addProperty("school_name", request.param("school_name"));
        }
        account.add("educational_level_ids", levelIds);
        account.add("subject_ids", subjectIds);
    }

    private static JsonArray knownIds(Request request, String key, JsonArray items, String notFound) throws ApiError {
        JsonArray ids = new JsonArray();
        for (int id : request.ids(key)) {
            if (find(items, id) == null) {
                throw new ApiError(422, notFound);
            }
            ids.add(id);
        }
        return ids;
    }

    private JsonArray levels(int countryId) {
        JsonElement levels = seed.getAsJsonObject("educational_levels").get(String.valueOf(countryId));
        return levels == null ? new JsonArray() : levels.getAsJsonArray();
    }

    private static JsonObject find(JsonArray items, int id) {
        for (JsonElement item : items) {
            if (item.getAsJsonObject().get("id").getAsInt() == id) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private static int intOf(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? 0 : value.getAsInt();
    }

    /**
     * The app's Profile: the ids of the account resolved to the seed's objects.
     */
    private JsonObject profileJson(JsonObject account) {
        JsonObject profile = new JsonObject();
        for (String key : Arrays.asList("username", "email", "role", "first_name", "last_name", "gender", "birthday", "picture_url")) {
            if (account.has(key)) {
                profile.add(key, account.get(key));
            }
        }
        JsonArray levels = levels(intOf(account, "country_id"));
        profile.add("country", find(seed.getAsJsonArray("countries"), intOf(account, "country_id")));
        JsonObject level = find(levels, intOf(account, "educational_level_id"));
        profile.add("educational_level", level);
        if (level != null) {
            profile.add("grade", find(level.getAsJsonArray("grades"), intOf(account, "grade_id")));
            profile.add("school", find(level.getAsJsonArray("schools"), intOf(account, "school_id")));
        }
        profile.add("educational_levels", resolved(account.getAsJsonArray("educational_level_ids"), levels));
        profile.add("subjects", resolved(account.getAsJsonArray("subject_ids"), seed.getAsJsonArray("subjects")));
        return profile;
    }

    /**
     * The items that the ids name, in their order; none for absent ids.
     */
    private static JsonArray resolved(JsonArray ids, JsonArray items) {
        JsonArray found = new JsonArray();
        if (ids != null) {
            for (JsonElement id : ids) {
                found.add(find(items, id.getAsInt()));
            }
        }
        return found;
    }

    // Questions and searches

    private static byte[] uploaded(Request request) throws ApiError {
        if (request.file == null || request.file.length == 0) {
            throw new ApiError(422, "file is required");
        }
        return request.file;
    }

    private JsonElement search(int userId, Request request) throws ApiError {
        int searchId = searches.size() + 1;
        searches.put(searchId, uploaded(request));
        JsonObject answer = ok();
        answer.addProperty("id", searchId);
        JsonArray questions = new JsonArray();
        for (JsonElement question : seed.getAsJsonArray("questions")) {
            questions.add(questionJson(question.getAsJsonObject(), userId));
        }
        answer.add("questions", questions);
        if ("true".equals(request.param("learning_points"))) {
            answer.add("learning_points", seed.getAsJsonArray("learning_points"));
        }
        JsonElement mathpixUrl = seed.get("mathpix_url");
        if ("true".equals(request.param("mathpix")) && mathpixUrl != null && !mathpixUrl.isJsonNull()) {
            answer.add("mathpix_url", mathpixUrl);
        }
        return answer;
    }

    private JsonObject findQuestion(int questionId) throws ApiError {
        JsonObject question = find(seed.getAsJsonArray("questions"), questionId);
        if (question == null) {
            throw new ApiError(404, "Question not found");
        }
        return question;
    }

    private JsonObject userJson(int userId) {
        JsonObject user = users.get(userId);
        JsonObject json = new JsonObject();
        json.addProperty("id", userId);
        json.add("username", user.get("username"));
        json.add("picture_url", user.get("picture_url"));
        return json;
    }

    private JsonObject questionJson(JsonObject question, int userId) {
        JsonObject json = question.deepCopy();
        json.add("asked_by", userJson(question.get("asked_by").getAsInt()));
        if (json.has("solution")) {
            JsonObject solution = json.getAsJsonObject("solution");
            solution.add("answered_by", userJson(solution.get("answered_by").getAsInt()));
        }
        json.addProperty("bookmarked", bookmarks.getOrDefault(userId, Set.of()).contains(question.get("id").getAsInt()));
        return json;
    }

    private JsonElement questionCall(Request request, int userId, int questionId, String action) throws ApiError {
        JsonObject question = findQuestion(questionId);
        if (action == null && request.method.equals("GET")) {
            return questionJson(question, userId);
        }
        if (action == null || !request.method.equals("POST")) {
            throw new ApiError(404, "No route " + request.method + " " + request.path);
        }
        switch (action) {
            case "bookmark":
                bookmarks.computeIfAbsent(userId, k -> new LinkedHashSet<>()).add(questionId);
                break;
            case "unbookmark":
                bookmarks.getOrDefault(userId, new LinkedHashSet<>()).remove(questionId);
                break;
            default:
                report(action, "question_id", questionId, request.required("issue"), userId);
                break;
        }
        return ok();
    }

    private void report(String type, String key, int id, String issue, int userId) {
        JsonObject report = new JsonObject();
        report.addProperty("type", type);
        report.addProperty(key, id);
        report.addProperty("issue", issue);
        report.addProperty("user_id", userId);
        reports.add(report);
    }
}
