// Stand-in for the town's REST API (the real server can't be had here): tests run it in process, the README runs it as a process.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer {

    static final Path DIR = Path.of("stubs/api-server");
    static final Set<String> TYPES = Set.of("modules", "menus", "page", "employees", "offices", "administrations", "news", "events",
            "albums", "forms", "surveys", "agendas", "services", "reports", "associations", "associations_categories", "companies", "companies_categories",
            "job_ads");
    static final Set<String> HEAVY = Set.of("gallery", "pois", "attachments", "related", "administrations", "offices", "employees",
            "job_ads", "news", "events", "questions");
    static final Set<String> REFS = Set.of("administrations", "offices", "employees", "job_ads", "news", "events");
    static final Set<String> HIDDEN = Set.of("liked_by", "shared_by", "voters", "author", "timetable", "category_id", "password");
    static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter FORM_DAY = DateTimeFormatter.ofPattern("d-M-yyyy");
    static final DateTimeFormatter BOOK_DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static class Token {
        String user;
        long expiresAt;
    }

    static class Req {
        String method, token;
        List<String> path;
        final Map<String, List<String>> query = new HashMap<>(), form = new HashMap<>();
        final JsonArray files = new JsonArray();
        JsonObject user;

        String q(String name) {
            return first(query, name);
        }

        String f(String name) {
            return first(form, name);
        }

        static String first(Map<String, List<String>> map, String name) {
            List<String> values = map.get(name);
            return values == null || values.isEmpty() || values.get(0) == null ? "" : values.get(0).trim();
        }

        String key() {
            return user != null ? user.get("email").getAsString() : "guest:" + token;
        }
    }

    private final JsonObject data;
    private final HttpServer http;
    private final Map<String, Token> tokens = new HashMap<>();
    private final SecureRandom random = new SecureRandom();

    private ApiServer(int port) throws IOException {
        data = new JsonParser().parse(Files.readString(DIR.resolve("data.json"))).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public static ApiServer start(int port) {
        try {
            return new ApiServer(port);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("API stand-in at http://127.0.0.1:" + port + "/api/ (Ctrl-C stops it)");
        Thread.currentThread().join();
    }

    public void stop() {
        http.stop(0);
    }

    public JsonObject data() {
        return data;
    }

    public synchronized void expireTokens() {
        for (Token t : tokens.values()) t.expiresAt = 0;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/media/") && !path.contains("..")) {
                Path file = DIR.resolve("media").resolve(path.substring(7));
                if (!Files.isRegularFile(file)) throw new Fail(404, "Non trovato");
                String name = file.getFileName().toString();
                send(ex, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".pdf") ? "application/pdf" : "application/octet-stream",
                        Files.readAllBytes(file));
                return;
            }
            if (!path.startsWith("/api/")) throw new Fail(404, "Non trovato");
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = Arrays.asList(path.substring(5).replaceAll("/+$", "").split("/"));
            parseForm(r.query, ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) parseMultipart(r, body, type);
            else parseForm(r.form, new String(body, StandardCharsets.UTF_8));
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            if (auth != null && auth.startsWith("Bearer ")) r.token = auth.substring(7).trim();
            sendJson(ex, 200, "data", route(r));
        } catch (Fail e) {
            sendJson(ex, e.code, "message", new JsonPrimitive(e.getMessage()));
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, "message", new JsonPrimitive("Errore del server: " + e));
        }
    }

    private void sendJson(HttpExchange ex, int code, String key, JsonElement value) throws IOException {
        JsonObject body = new JsonObject();
        body.add(key, value);
        send(ex, code, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void send(HttpExchange ex, int code, String contentType, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", contentType);
        ex.sendResponseHeaders(code, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private static void parseForm(Map<String, List<String>> into, String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        }
    }

    private static void parseMultipart(Req r, byte[] body, String contentType) {
        Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(contentType);
        if (!b.find()) throw new Fail(422, "Richiesta multipart senza boundary");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote("--" + b.group(1)))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split), value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            String name = headerAttr(head, "[; ]name"), fileName = headerAttr(head, "filename");
            if (name == null) continue;
            if (fileName != null) {
                JsonObject file = new JsonObject();
                file.addProperty("name", utf8(fileName));
                file.addProperty("size", value.length());
                r.files.add(file);
            } else {
                r.form.computeIfAbsent(utf8(name), k -> new ArrayList<>()).add(utf8(value));
            }
        }
    }

    private static String headerAttr(String head, String attr) {
        Matcher m = Pattern.compile("(?i)" + attr + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    private static String utf8(String latin1) {
        return new String(latin1.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
    }

    private JsonElement route(Req r) {
        List<String> p = r.path;
        boolean get = r.method.equals("GET"), post = r.method.equals("POST");
        if (post && p.equals(List.of("token"))) return issueToken(r.f("refresh_token"));
        if (get && p.equals(List.of("scenarios"))) return data.get("towns");
        authenticate(r);
        if (p.size() < 3 || !p.get(0).equals("scenarios")) throw notFound();
        if (!p.get(1).matches("\\d{1,9}")) throw notFound();
        int city = Integer.parseInt(p.get(1));
        JsonObject town = town(city);
        List<Integer> ids = new ArrayList<>();
        StringBuilder shape = new StringBuilder(r.method);
        for (int i = 2; i < p.size(); i++) {
            boolean num = p.get(i).matches("\\d{1,9}");
            if (num) ids.add(Integer.parseInt(p.get(i)));
            shape.append(i == 2 ? " " : "/").append(num ? "#" : p.get(i));
        }
        switch (shape.toString()) {
            case "POST login": return login(r);
            case "POST register": return register(r);
            case "POST user/policy": return acceptPolicy(r);
            case "GET user/reports": return userReports(town, r);
            case "GET menus/#/contents": return menuContents(town, ids.get(0), r);
            case "GET albums/#/gallery": return orEmpty(item(town, "albums", ids.get(0)), "gallery");
            case "POST surveys/#/votes": return vote(town, ids.get(0), r);
            case "GET agendas/#/services": return services(town, ids.get(0), r);
            case "GET agendas/#/services/#": return view(town, service(town, ids), includes(r), r);
            case "GET agendas/#/services/#/first-free-date": return firstFreeDate(city, service(town, ids));
            case "GET agendas/#/services/#/free-dates": return freeDates(city, service(town, ids), r);
            case "POST bookings": return book(city, town, r);
            case "POST reports": return newReport(town, r);
            case "GET associations/categories/#":
            case "GET companies/categories/#": return byCategory(town, p.get(2), ids.get(0), r);
        }
        String type = p.get(2);
        if (get && p.size() == 3) return list(town, type, r);
        if (p.size() >= 4 && p.get(3).matches("\\d{1,9}")) {
            JsonObject it = item(town, type, ids.get(0));
            if (get && p.size() == 4) return view(town, it, includes(r), r);
            if (post && p.size() == 5 && p.get(4).equals("like")) return like(town, it, r);
            if (post && p.size() == 5 && p.get(4).equals("share")) return share(town, it, r);
        }
        throw notFound();
    }

    private static Fail notFound() {
        return new Fail(404, "Non trovato");
    }

    private String newSecret() {
        return new BigInteger(160, random).toString(36);
    }

    private JsonObject issueToken(String refreshToken) {
        Token t = new Token();
        if (!refreshToken.isEmpty()) {
            JsonObject u = findUser("refresh_token", refreshToken);
            if (u == null) throw new Fail(401, "Refresh token non valido");
            t.user = u.get("email").getAsString();
        }
        t.expiresAt = System.currentTimeMillis() + 3600_000L;
        String token = newSecret();
        tokens.put(token, t);
        JsonObject out = new JsonObject();
        out.addProperty("token", token);
        out.addProperty("expires_in", 3600);
        return out;
    }

    private void authenticate(Req r) {
        Token t = r.token == null ? null : tokens.get(r.token);
        if (t == null || t.expiresAt < System.currentTimeMillis()) throw new Fail(401, "Unauthenticated");
        r.user = t.user == null ? null : findUser("email", t.user);
    }

    private JsonObject findUser(String field, String value) {
        for (JsonElement e : data.getAsJsonArray("users"))
            if (value.equalsIgnoreCase(str(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        return null;
    }

    private JsonObject signIn(Req r, JsonObject user) {
        tokens.get(r.token).user = user.get("email").getAsString();
        return userView(user);
    }

    private static JsonObject userView(JsonObject user) {
        JsonObject out = user.deepCopy();
        out.remove("password");
        return out;
    }

    private JsonObject login(Req r) {
        String email = r.f("email"), password = r.f("password");
        if (email.isEmpty() || password.isEmpty()) throw new Fail(422, "Email e password sono obbligatorie");
        JsonObject u = findUser("email", email);
        if (u == null || !password.equals(str(u, "password"))) throw new Fail(422, "Credenziali non valide");
        return signIn(r, u);
    }

    private JsonObject register(Req r) {
        for (String field : List.of("name", "surname", "email", "password"))
            if (r.f(field).isEmpty()) throw new Fail(422, "Il campo " + field + " è obbligatorio");
        if (findUser("email", r.f("email")) != null) throw new Fail(422, "Email già registrata");
        JsonObject u = new JsonObject();
        for (String field : List.of("name", "surname", "email", "phone", "password")) u.addProperty(field, r.f(field));
        u.addProperty("refresh_token", newSecret());
        data.getAsJsonArray("users").add(u);
        return signIn(r, u);
    }

    private JsonObject acceptPolicy(Req r) {
        if (r.user == null) throw new Fail(403, "Accesso riservato agli utenti registrati");
        if (!r.f("accept").equals("true")) throw new Fail(422, "Occorre accettare l'informativa");
        r.user.addProperty("user_policy_last_acceptance", LocalDateTime.now().format(STAMP));
        return userView(r.user);
    }

    private JsonObject town(int city) {
        for (JsonElement t : data.getAsJsonArray("towns")) {
            if (t.getAsJsonObject().get("id").getAsInt() != city) continue;
            JsonObject content = data.getAsJsonObject("content");
            if (!content.has(String.valueOf(city))) content.add(String.valueOf(city), new JsonObject());
            return content.getAsJsonObject(String.valueOf(city));
        }
        throw notFound();
    }

    private static JsonArray items(JsonObject town, String type) {
        if (!TYPES.contains(type)) throw notFound();
        if (!town.has(type)) town.add(type, new JsonArray());
        return town.getAsJsonArray(type);
    }

    private static JsonObject item(JsonObject town, String type, int id) {
        for (JsonElement e : items(town, type))
            if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        throw notFound();
    }

    private static JsonArray orEmpty(JsonObject o, String list) {
        return o.has(list) ? o.getAsJsonArray(list) : new JsonArray();
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int num(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsInt();
    }

    private static Set<String> includes(Req r) {
        Set<String> out = new HashSet<>();
        for (String s : r.q("include").split(",")) out.add(s.trim());
        return out;
    }

    private static int nextId(JsonArray a) {
        int max = 0;
        for (JsonElement e : a) max = Math.max(max, num(e.getAsJsonObject(), "id"));
        return max + 1;
    }

    private JsonObject view(JsonObject town, JsonObject it, Set<String> include, Req r) {
        JsonObject o = it.deepCopy();
        for (String k : HIDDEN) o.remove(k);
        for (String k : HEAVY) {
            if (!include.contains(k)) o.remove(k);
            else if (REFS.contains(k) && o.has(k)) o.add(k, refs(town, k, o.getAsJsonArray(k)));
        }
        if (it.has("category_id"))
            o.add("category", light(item(town, str(it, "type") + "_categories", num(it, "category_id"))));
        o.addProperty("likes", num(it, "likes"));
        o.addProperty("shares", num(it, "shares"));
        o.addProperty("liked", orEmpty(it, "liked_by").contains(new JsonPrimitive(r.key())));
        o.addProperty("shared", orEmpty(it, "shared_by").contains(new JsonPrimitive(r.key())));
        if (str(it, "type").equals("surveys")) {
            o.addProperty("is_open", isOpen(it));
            o.addProperty("user_has_voted", orEmpty(it, "voters").contains(new JsonPrimitive(r.key())));
        }
        return o;
    }

    private static JsonObject light(JsonObject it) {
        JsonObject o = it.deepCopy();
        for (String k : HIDDEN) o.remove(k);
        for (String k : HEAVY) o.remove(k);
        return o;
    }

    private static JsonArray refs(JsonObject town, String type, JsonArray list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) out.add(e.isJsonPrimitive() ? light(item(town, type, e.getAsInt())) : e);
        return out;
    }

    private JsonArray views(JsonObject town, List<JsonObject> list, Set<String> include, Req r) {
        JsonArray out = new JsonArray();
        for (JsonObject it : list) out.add(view(town, it, include, r));
        return out;
    }

    private static List<JsonObject> filter(JsonArray a, String field, String value) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : a)
            if (value.equals(str(e.getAsJsonObject(), field))) out.add(e.getAsJsonObject());
        return out;
    }

    private JsonArray list(JsonObject town, String type, Req r) {
        String search = r.q("search").toLowerCase();
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : items(town, type))
            if (str(e.getAsJsonObject(), "title").toLowerCase().contains(search)) out.add(e.getAsJsonObject());
        return views(town, out, Set.of("pois"), r);
    }

    private JsonArray menuContents(JsonObject town, int menu, Req r) {
        List<JsonObject> out = new ArrayList<>();
        for (String type : town.keySet())
            if (!type.equals("menus") && !type.equals("modules")) out.addAll(filter(town.getAsJsonArray(type), "menu_id", String.valueOf(menu)));
        return views(town, out, Set.of(), r);
    }

    private JsonArray byCategory(JsonObject town, String type, int category, Req r) {
        item(town, type + "_categories", category);
        return views(town, filter(items(town, type), "category_id", String.valueOf(category)), Set.of("pois"), r);
    }

    private JsonArray userReports(JsonObject town, Req r) {
        if (r.user == null) throw new Fail(403, "Accesso riservato agli utenti registrati");
        return views(town, filter(items(town, "reports"), "author", str(r.user, "email")), Set.of(), r);
    }

    private JsonObject newReport(JsonObject town, Req r) {
        if (r.user == null) throw new Fail(403, "Accesso riservato agli utenti registrati");
        if (r.f("title").isEmpty()) throw new Fail(422, "Il titolo è obbligatorio");
        JsonArray reports = items(town, "reports");
        JsonObject it = new JsonObject();
        it.addProperty("id", nextId(reports));
        it.addProperty("module_id", 5);
        it.addProperty("type", "reports");
        for (String field : List.of("title", "body", "address")) it.addProperty(field, r.f(field));
        it.addProperty("created_at", LocalDateTime.now().format(STAMP));
        it.addProperty("author", str(r.user, "email"));
        reports.add(it);
        return view(town, it, Set.of(), r);
    }

    private JsonObject like(JsonObject town, JsonObject it, Req r) {
        JsonArray by = orEmpty(it, "liked_by");
        it.add("liked_by", by);
        JsonPrimitive key = new JsonPrimitive(r.key());
        boolean liked = !by.remove(key);
        if (liked) by.add(key);
        it.addProperty("likes", Math.max(0, num(it, "likes") + (liked ? 1 : -1)));
        return view(town, it, Set.of(), r);
    }

    private JsonObject share(JsonObject town, JsonObject it, Req r) {
        JsonArray by = orEmpty(it, "shared_by");
        it.add("shared_by", by);
        if (!by.contains(new JsonPrimitive(r.key()))) by.add(r.key());
        it.addProperty("shares", num(it, "shares") + 1);
        return view(town, it, Set.of(), r);
    }

    private static boolean isOpen(JsonObject survey) {
        String now = LocalDateTime.now().format(STAMP);
        return now.compareTo(str(survey, "open_at")) >= 0 && (str(survey, "close_at").isEmpty() || now.compareTo(str(survey, "close_at")) <= 0);
    }

    private JsonObject vote(JsonObject town, int id, Req r) {
        JsonObject survey = item(town, "surveys", id);
        if (!isOpen(survey)) throw new Fail(422, "Il sondaggio è chiuso");
        JsonArray voters = orEmpty(survey, "voters");
        survey.add("voters", voters);
        if (voters.contains(new JsonPrimitive(r.key()))) throw new Fail(422, "Hai già votato questo sondaggio");
        JsonArray questions = orEmpty(survey, "questions");
        Map<JsonObject, JsonObject> chosen = new HashMap<>();
        for (String answer : r.form.getOrDefault("answers[]", List.of())) {
            JsonObject option = null, question = null;
            for (JsonElement q : questions)
                for (JsonElement o : q.getAsJsonObject().getAsJsonArray("options"))
                    if (str(o.getAsJsonObject(), "id").equals(answer.trim())) {
                        option = o.getAsJsonObject();
                        question = q.getAsJsonObject();
                    }
            if (option == null) throw new Fail(422, "Risposta non valida: " + answer);
            if (chosen.put(question, option) != null) throw new Fail(422, "Una sola risposta per domanda");
        }
        if (chosen.size() != questions.size()) throw new Fail(422, "Rispondi a tutte le domande");
        chosen.forEach((question, option) -> {
            option.addProperty("answers_count", num(option, "answers_count") + 1);
            int total = 0;
            for (JsonElement o : question.getAsJsonArray("options")) total += num(o.getAsJsonObject(), "answers_count");
            for (JsonElement o : question.getAsJsonArray("options"))
                o.getAsJsonObject().addProperty("answers_percentage", Math.round(100f * num(o.getAsJsonObject(), "answers_count") / total));
        });
        voters.add(r.key());
        return view(town, survey, Set.of("questions"), r);
    }

    private JsonArray services(JsonObject town, int agenda, Req r) {
        item(town, "agendas", agenda);
        return views(town, filter(items(town, "services"), "agenda_id", String.valueOf(agenda)), Set.of(), r);
    }

    private static JsonObject service(JsonObject town, List<Integer> ids) {
        JsonObject s = item(town, "services", ids.get(1));
        if (num(s, "agenda_id") != ids.get(0)) throw notFound();
        return s;
    }

    private int booked(int city, JsonObject service, LocalDate day, String time) {
        int places = 0;
        for (JsonElement e : data.getAsJsonArray("bookings")) {
            JsonObject b = e.getAsJsonObject();
            if (num(b, "scenario_id") == city && num(b, "service_id") == num(service, "id")
                    && str(b, "date").equals(day.format(BOOK_DAY)) && str(b, "time").equals(time)) places += Math.max(1, num(b, "places"));
        }
        return places;
    }

    private List<String> freeHours(int city, JsonObject service, LocalDate day, int places) {
        List<String> out = new ArrayList<>();
        JsonObject timetable = service.getAsJsonObject("timetable");
        JsonArray hours = timetable == null ? null : timetable.getAsJsonArray(String.valueOf(day.getDayOfWeek().getValue()));
        if (hours == null || !day.isAfter(LocalDate.now())) return out;
        int capacity = num(service, "type_event") == 1 ? Math.max(1, num(service, "max_total_places")) : 1;
        for (JsonElement h : hours)
            if (booked(city, service, day, h.getAsString()) + places <= capacity) out.add(h.getAsString());
        return out;
    }

    private static JsonObject slot(LocalDate day, List<String> hours) {
        JsonObject o = new JsonObject();
        o.addProperty("date", day.toString());
        JsonArray a = new JsonArray();
        hours.forEach(a::add);
        o.add("timetables", a);
        return o;
    }

    private JsonObject firstFreeDate(int city, JsonObject service) {
        for (LocalDate d = LocalDate.now().plusDays(1); d.isBefore(LocalDate.now().plusDays(366)); d = d.plusDays(1)) {
            List<String> hours = freeHours(city, service, d, 1);
            if (!hours.isEmpty()) return slot(d, hours);
        }
        throw new Fail(404, "Nessuna data disponibile");
    }

    private JsonArray freeDates(int city, JsonObject service, Req r) {
        LocalDate start, end;
        try {
            start = LocalDate.parse(r.q("start"));
            end = LocalDate.parse(r.q("end"));
        } catch (RuntimeException e) {
            throw new Fail(422, "Date non valide (yyyy-MM-dd)");
        }
        if (end.isAfter(start.plusDays(400))) end = start.plusDays(400);
        JsonArray out = new JsonArray();
        for (LocalDate d = start; d.isBefore(end); d = d.plusDays(1)) {
            List<String> hours = freeHours(city, service, d, 1);
            if (!hours.isEmpty()) out.add(slot(d, hours));
        }
        return out;
    }

    private JsonObject book(int city, JsonObject town, Req r) {
        JsonObject service = null;
        for (JsonObject s : filter(items(town, "services"), "id", r.f("service_id")))
            if (str(s, "agenda_id").equals(r.f("agenda_id"))) service = s;
        if (service == null) throw new Fail(422, "Servizio non valido");
        for (String field : List.of("name", "email", "date", "time"))
            if (r.f(field).isEmpty()) throw new Fail(422, "Il campo " + field + " è obbligatorio");
        if (num(service, "with_authentication") == 1 && r.user == null) throw new Fail(422, "Questo servizio richiede l'accesso");
        if (num(service, "required_phone") == 1 && r.f("phone").isEmpty()) throw new Fail(422, "Il telefono è obbligatorio");
        LocalDate day;
        int places;
        try {
            day = LocalDate.parse(r.f("date"), FORM_DAY);
            places = r.f("places").isEmpty() ? 1 : Integer.parseInt(r.f("places"));
        } catch (RuntimeException e) {
            throw new Fail(422, "Data o posti non validi");
        }
        if (places < 1 || !freeHours(city, service, day, places).contains(r.f("time"))) throw new Fail(422, "Orario non disponibile");
        JsonArray bookings = data.getAsJsonArray("bookings");
        JsonObject b = new JsonObject();
        b.addProperty("id", nextId(bookings));
        b.addProperty("type", "bookings");
        b.addProperty("module_id", 27);
        b.addProperty("title", "Prenotazione");
        b.addProperty("scenario_id", city);
        b.addProperty("agenda_id", num(service, "agenda_id"));
        b.addProperty("service_id", num(service, "id"));
        for (String field : List.of("name", "phone", "email", "time", "message")) b.addProperty(field, r.f(field));
        b.addProperty("date", day.format(BOOK_DAY));
        b.addProperty("places", places);
        b.add("attachments", r.files);
        if (r.user != null) b.addProperty("user_email", str(r.user, "email"));
        b.addProperty("created_at", LocalDateTime.now().format(STAMP));
        bookings.add(b);
        return b.deepCopy();
    }
}
