/*
 * Stand-in for the lab's server (the REST back end that ru.seldaza.api.api calls), which can't be
 * had here. It does the real work on in-memory state: users, tokens, patients, orders and discount
 * cards, started from the seed data in labapi/seed.json, and computes every answer from that state.
 * Built on the JDK's HttpServer and Gson; it listens on 127.0.0.1 only.
 */
package labapi;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.Collator;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class LabServer {

    private static final String CLIENT_ID = "YOUR_CLIENT_ID";
    private static final String CLIENT_SECRET = "YOUR_CLIENT_SECRET";
    private static final int PER_PAGE = 10;
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final Pattern PHONE = Pattern.compile("[0-9]{10,11}");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter RU_DATE =
            DateTimeFormatter.ofPattern("dd.MM.uuuu").withResolverStyle(ResolverStyle.STRICT);
    private static final Set<String> GENDERS = Set.of("m", "f", "w");

    // The seed file's shapes, which are also the live state.
    static class Seed {
        JsonObject status_title;
        List<City> cities = new ArrayList<>();
        List<BranchRec> branches = new ArrayList<>();
        List<Svc> services = new ArrayList<>();
        List<Card> cards = new ArrayList<>();
        List<User> users = new ArrayList<>();
    }

    static class City { int id; String name; }

    static class BranchRec {
        int id, city_id;
        String title, address, short_address, phone;
        double latitude, longitude;
    }

    static class Svc {
        int id, popularity, service_group_id, duration, price;
        String serv_id, title, unitary, description;
        boolean cito;
        List<Integer> required = new ArrayList<>();
    }

    static class Card { String number, value; }

    static class User {
        int id;
        String email, phone, password, card;
        boolean confirmed, send_result, sms_notification;
        List<Pat> patients = new ArrayList<>();
        List<Ord> orders = new ArrayList<>();
    }

    static class Pat { int id; String first_name, middle_name, last_name, birthday, gender; }

    static class Ord {
        int id, branch_id, patient_id;
        String order_number, status, created_at;
        List<Integer> services = new ArrayList<>();
        List<Map<String, String>> results = new ArrayList<>();
    }

    /** Ends a request with this status and body. */
    static class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;
        final Object body;

        Fail(int code, Object body) {
            super(null, null, false, false);
            this.code = code;
            this.body = body;
        }
    }

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final Collator ru = Collator.getInstance(new Locale("ru"));
    private final SecureRandom random = new SecureRandom();
    private final Seed state;
    /** token → user id; 0 for a client token. */
    private final Map<String, Integer> tokens = new HashMap<>();
    /** "pin:ID", "hash:ID", "recovery:ID" → the code waiting to be entered. */
    private final Map<String, String> pending = new HashMap<>();
    /** login → the last code sent to it. */
    private final Map<String, String> outbox = new ConcurrentHashMap<>();
    /** Path and query of each request, oldest first; requests() reads it. */
    private final List<String> asked = new ArrayList<>();
    private int nextUserId, nextPatientId, nextOrderId, nextOrderNumber;
    private HttpServer server;
    private ExecutorService pool;

    private LabServer(Seed seed) {
        state = seed;
        for (User u : state.users) {
            u.email = u.email == null ? "" : u.email;
            u.phone = u.phone == null ? "" : u.phone;
            nextUserId = Math.max(nextUserId, u.id);
            for (Pat p : u.patients) nextPatientId = Math.max(nextPatientId, p.id);
            for (Ord o : u.orders) {
                nextOrderId = Math.max(nextOrderId, o.id);
                nextOrderNumber = Math.max(nextOrderNumber, Integer.parseInt(o.order_number));
            }
        }
    }

    public static LabServer start() throws IOException {
        return start(0);
    }

    private static LabServer start(int port) throws IOException {
        Seed seed;
        try (InputStream in = LabServer.class.getResourceAsStream("/labapi/seed.json")) {
            if (in == null) throw new IOException("labapi/seed.json is not on the class path");
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            seed = new Gson().fromJson(reader, Seed.class);
        }
        LabServer lab = new LabServer(seed);
        lab.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        lab.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "lab-api");
            t.setDaemon(true);
            return t;
        });
        lab.server.setExecutor(lab.pool);
        lab.server.createContext("/", lab::handle);
        lab.server.start();
        return lab;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        pool.shutdownNow();
    }

    /** The last pin, e-mail code or recovery code sent to this login, or null. */
    public String lastCode(String login) {
        return login == null ? null : outbox.get(login.trim().toLowerCase(Locale.ROOT));
    }

    /** The path and query of each request so far, oldest first. */
    public synchronized List<String> requests() {
        return new ArrayList<>(asked);
    }

    public static void main(String[] args) throws IOException {
        LabServer lab = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Lab API stub listening at " + lab.url());
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        Object body;
        try {
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            JsonObject in = readBody(ex);
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            synchronized (this) {
                asked.add(ex.getRequestURI().toString());
                body = route(ex.getRequestMethod(), ex.getRequestURI().getPath(), query, in, auth);
            }
        } catch (Fail f) {
            code = f.code;
            body = f.body;
        } catch (RuntimeException e) {
            code = 500;
            body = message(String.valueOf(e));
        }
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            q.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                    URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private JsonObject readBody(HttpExchange ex) throws IOException {
        String text = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) return new JsonObject();
        try {
            JsonElement e = gson.fromJson(text, JsonElement.class);
            if (e != null && e.isJsonObject()) return e.getAsJsonObject();
        } catch (JsonParseException ignored) {
            // answered below
        }
        throw new Fail(400, message("The body is not a JSON object"));
    }

    private Object route(String method, String path, Map<String, String> q, JsonObject in, String auth) {
        if (path.equals("/access_token") && method.equals("POST")) return token(in);
        if (!path.startsWith("/v1/")) throw new Fail(404, message("Not found"));
        Integer who = auth == null ? null : tokens.get(auth);
        if (who == null) throw new Fail(401, message("Unauthorized"));
        String[] parts = path.substring(4).split("/");
        if (parts.length > 2) throw new Fail(404, message("Not found"));
        String id = parts.length > 1 ? parts[1] : null;
        String key = method + " " + parts[0] + (id == null ? "" : "/{id}");
        switch (key) {
            case "GET alphabet": return alphabet();
            case "GET branch": return branches(q.get("city_id"));
            case "GET branch/{id}": return branchJson(branchOr404(id));
            case "GET poi": return poi();
            case "GET service": return services(q);
            case "POST profile": return register(in);
            case "POST recovery": return recoveryStart(in);
            case "PUT recovery": return recoveryFinish(in);
            default: break;
        }
        User u = who == 0 ? null : user(who);
        if (u == null) throw new Fail(401, message("This call needs a user token"));
        switch (key) {
            case "GET profile": return profile(u);
            case "PUT profile": return updateProfile(u, in);
            case "POST pin": return sendPin(u);
            case "PUT pin": return checkPin(u, in);
            case "POST hash": return sendHash(u);
            case "PUT hash": return checkHash(u, in);
            case "POST discount": return addCard(u, in);
            case "GET patient": return patients(u);
            case "POST patient": return addPatient(u, in);
            case "PUT patient/{id}": return changePatient(u, id, in);
            case "GET order": return orders(u, q);
            case "POST order": return addOrder(u, in);
            case "GET order/{id}": return fullOrder(u, orderOr404(u, id));
            case "PUT order/{id}": return updateOrder(u, orderOr404(u, id), in);
            case "GET result": return results(u, q.get("order_id"));
            default: throw new Fail(404, message("Not found"));
        }
    }

    // ---- Tokens ----

    private Object token(JsonObject in) {
        if (CLIENT_ID.equals(str(in, "client_id")) && CLIENT_SECRET.equals(str(in, "client_secret"))) {
            String grant = str(in, "grant_type");
            if ("client_credentials".equals(grant)) return obj("access_token", issue(0));
            if ("password".equals(grant)) {
                User u = byLogin(str(in, "username"));
                if (u != null && u.password.equals(str(in, "password"))) return obj("access_token", issue(u.id));
            }
        }
        throw new Fail(401, message("Неверный логин или пароль"));
    }

    private String issue(int userId) {
        byte[] b = new byte[20];
        random.nextBytes(b);
        StringBuilder token = new StringBuilder();
        for (byte x : b) token.append(String.format("%02x", x));
        tokens.put(token.toString(), userId);
        return token.toString();
    }

    // ---- Catalogue ----

    private Object alphabet() {
        List<City> cities = new ArrayList<>(state.cities);
        cities.sort((a, b) -> ru.compare(a.name, b.name));
        Map<String, List<Object>> byLetter = new TreeMap<>(ru);
        for (City c : cities) {
            String letter = c.name.substring(0, 1).toUpperCase(new Locale("ru"));
            long count = state.branches.stream().filter(b -> b.city_id == c.id).count();
            byLetter.computeIfAbsent(letter, k -> new ArrayList<>()).add(obj("city_id", String.valueOf(c.id),
                    "letter", letter, "cnt", String.valueOf(count), "city_name", c.name));
        }
        return byLetter;
    }

    private Object branches(String cityId) {
        int id = toInt(cityId);
        List<Object> data = state.branches.stream().filter(b -> b.city_id == id)
                .map(this::branchJson).collect(Collectors.toList());
        return listPage(data, "last_page");
    }

    private Object poi() {
        return state.branches.stream().map(b -> obj("id", b.id, "title", b.title,
                "latitude", String.valueOf(b.latitude), "longitude", String.valueOf(b.longitude)))
                .collect(Collectors.toList());
    }

    private Object services(Map<String, String> q) {
        branchOr404(q.get("branch_id"));
        String filter = q.get("filter");
        String search = q.get("search");
        List<Svc> list = new ArrayList<>(state.services);
        Comparator<Svc> byTitle = (a, b) -> ru.compare(a.title, b.title);
        if (filter != null && !filter.isEmpty()) {
            if (filter.equals("top100")) {
                list.sort(Comparator.comparingInt((Svc s) -> -s.popularity).thenComparing(byTitle));
                list = list.subList(0, Math.min(100, list.size()));
            } else if (filter.equals("cito")) {
                list.removeIf(s -> !s.cito);
                list.sort(byTitle);
            } else {
                throw new Fail(422, message("Unknown filter: " + filter));
            }
            return page(list.stream().map(s -> serviceJson(s, true)).collect(Collectors.toList()),
                    1, Math.max(1, list.size()));
        }
        if (search != null) {
            String needle = search.trim().toLowerCase(Locale.ROOT);
            list.removeIf(s -> !s.title.toLowerCase(Locale.ROOT).contains(needle));
        }
        list.sort(byTitle);
        int page = q.containsKey("page") ? toInt(q.get("page")) : 1;
        return page(list.stream().map(s -> serviceJson(s, true)).collect(Collectors.toList()), page, PER_PAGE);
    }

    // ---- Registration, confirmation, recovery ----

    private Object register(JsonObject in) {
        String email = trimmed(str(in, "email"));
        String phone = trimmed(str(in, "phone"));
        String password = str(in, "password");
        List<Map<String, String>> errors = new ArrayList<>();
        if (email.isEmpty() && phone.isEmpty()) errors.add(Map.of("email", "Укажите e-mail или номер телефона"));
        if (!email.isEmpty() && !EMAIL.matcher(email).matches()) errors.add(Map.of("email", "Неверный e-mail"));
        else if (!email.isEmpty() && byLogin(email) != null) errors.add(Map.of("email", "Этот e-mail уже зарегистрирован"));
        if (!phone.isEmpty() && !PHONE.matcher(phone).matches()) errors.add(Map.of("phone", "Номер телефона: 10-11 цифр"));
        else if (!phone.isEmpty() && byLogin(phone) != null) errors.add(Map.of("phone", "Этот номер уже зарегистрирован"));
        if (password == null || password.length() < 5) errors.add(Map.of("password", "Пароль не короче 5 символов"));
        if (!errors.isEmpty()) {
            throw new Fail(422, obj("message", "Проверьте введённые данные", "data", obj("validation_messages", errors)));
        }
        User u = new User();
        u.id = ++nextUserId;
        u.email = email;
        u.phone = phone;
        u.password = password;
        state.users.add(u);
        return message("Регистрация прошла успешно. Подтвердите аккаунт");
    }

    private Object sendPin(User u) {
        if (u.phone.isEmpty()) throw new Fail(422, obj("result", "error", "phone", "", "message", "У аккаунта нет телефона"));
        send("pin:" + u.id, u.phone, digits(4));
        return obj("result", "success", "phone", u.phone, "message", "Код отправлен по СМС");
    }

    private Object checkPin(User u, JsonObject in) {
        if (!confirm(u, "pin:" + u.id, str(in, "pin"))) {
            throw new Fail(422, obj("result", "error", "phone", u.phone, "message", "Неверный код"));
        }
        return obj("result", "success", "phone", u.phone, "message", "Аккаунт подтверждён");
    }

    private Object sendHash(User u) {
        if (u.email.isEmpty()) throw new Fail(422, obj("result", "error"));
        send("hash:" + u.id, u.email, digits(6));
        return obj("result", "success");
    }

    private Object checkHash(User u, JsonObject in) {
        if (!confirm(u, "hash:" + u.id, str(in, "hash"))) throw new Fail(422, obj("result", "error"));
        return obj("result", "success");
    }

    private boolean confirm(User u, String slot, String code) {
        String expected = pending.get(slot);
        if (expected == null || !expected.equals(trimmed(code))) return false;
        u.confirmed = true;
        return true;
    }

    private Object recoveryStart(JsonObject in) {
        String email = trimmed(str(in, "email"));
        String login = email.isEmpty() ? trimmed(str(in, "phone")) : email;
        User u = byLogin(login);
        if (u == null) throw new Fail(404, obj("success", false, "message", "Пользователь не найден"));
        send("recovery:" + u.id, email.isEmpty() ? u.phone : u.email, digits(6));
        return obj("success", true, "user_id", u.id);
    }

    private Object recoveryFinish(JsonObject in) {
        User u = user(toInt(str(in, "user_id")));
        String slot = u == null ? "" : "recovery:" + u.id;
        String expected = pending.get(slot);
        if (expected == null || !expected.equals(trimmed(str(in, "code")))) {
            throw new Fail(422, obj("success", false, "message", "Неверный код"));
        }
        String password = str(in, "password");
        if (password == null || password.length() < 6) {
            throw new Fail(422, obj("success", false, "message", "Пароль не короче 6 символов"));
        }
        u.password = password;
        return obj("success", true);
    }

    private String digits(int n) {
        StringBuilder code = new StringBuilder();
        for (int i = 0; i < n; i++) code.append(random.nextInt(10));
        return code.toString();
    }

    /** The outbox: keeps the code for the account and for lastCode, and logs the "message". */
    private void send(String slot, String login, String code) {
        pending.put(slot, code);
        outbox.put(login.toLowerCase(Locale.ROOT), code);
        // Unlike the lab's server, whose answers say the code was sent by SMS or e-mail, this stub
        // delivers nothing; a code can be read only from this console line or through lastCode.
        System.out.println("[lab-api outbox] to " + login + ": code " + code);
    }

    // ---- Profile and discount card ----

    private Object profile(User u) {
        return obj("email", u.email, "phone", u.phone, "send_result", u.send_result,
                "sms_notification", u.sms_notification, "discount_data", cardJson(u.card));
    }

    private Object updateProfile(User u, JsonObject in) {
        if (has(in, "send_result")) u.send_result = in.get("send_result").getAsBoolean();
        if (has(in, "sms_notification")) u.sms_notification = in.get("sms_notification").getAsBoolean();
        return profile(u);
    }

    private Object addCard(User u, JsonObject in) {
        String number = trimmed(str(in, "cardcode"));
        String orderNumber = trimmed(str(in, "order_num"));
        Card card = state.cards.stream().filter(c -> c.number.equals(number)).findFirst().orElse(null);
        boolean heldByOther = state.users.stream().anyMatch(o -> o != u && number.equals(o.card));
        boolean ownOrder = u.orders.stream().anyMatch(o -> o.order_number.equals(orderNumber));
        if (card == null || heldByOther || !ownOrder) throw new Fail(422, obj("success", "false"));
        u.card = card.number;
        return obj("success", "true");
    }

    private Object cardJson(String number) {
        return state.cards.stream().filter(c -> c.number.equals(number)).findFirst()
                .map(c -> obj("number", c.number, "value", c.value)).orElse(null);
    }

    // ---- Patients ----

    private Object patients(User u) {
        return listPage(u.patients.stream().map(this::patientJson).collect(Collectors.toList()), "last_Page");
    }

    private Object addPatient(User u, JsonObject in) {
        Pat p = readPatient(in);
        p.id = ++nextPatientId;
        u.patients.add(p);
        return patientJson(p);
    }

    private Object changePatient(User u, String id, JsonObject in) {
        Pat p = patient(u, toInt(id));
        if (p == null) throw new Fail(404, message("Пациент не найден"));
        Pat changed = readPatient(in);
        p.first_name = changed.first_name;
        p.middle_name = changed.middle_name;
        p.last_name = changed.last_name;
        p.birthday = changed.birthday;
        p.gender = changed.gender;
        return patientJson(p);
    }

    private Pat readPatient(JsonObject in) {
        Pat p = new Pat();
        p.first_name = trimmed(str(in, "first_name"));
        p.middle_name = trimmed(str(in, "middle_name"));
        p.last_name = trimmed(str(in, "last_name"));
        p.gender = trimmed(str(in, "gender"));
        LocalDate birthday = parseDate(trimmed(str(in, "birthday")));
        if (p.first_name.isEmpty() || p.last_name.isEmpty()) throw new Fail(422, message("Укажите имя и фамилию"));
        if (birthday == null || !birthday.isBefore(LocalDate.now())) throw new Fail(422, message("Неверная дата рождения"));
        if (!GENDERS.contains(p.gender)) throw new Fail(422, message("Неверный пол"));
        p.birthday = birthday.toString();
        return p;
    }

    private static LocalDate parseDate(String text) {
        for (DateTimeFormatter f : Arrays.asList(RU_DATE, DateTimeFormatter.ISO_LOCAL_DATE)) {
            try {
                return LocalDate.parse(text, f);
            } catch (DateTimeParseException ignored) {
                // try the next form
            }
        }
        return null;
    }

    // ---- Orders and results ----

    private Object orders(User u, Map<String, String> q) {
        List<Ord> list = new ArrayList<>(u.orders);
        list.sort(Comparator.comparing((Ord o) -> o.created_at).thenComparingInt(o -> o.id).reversed());
        String status = q.get("status");
        if (status != null) {
            list.removeIf(o -> !o.status.equals(status));
            return page(list.stream().map(o -> orderJson(u, o)).collect(Collectors.toList()), 1, Math.max(1, list.size()));
        }
        int page = q.containsKey("page") ? toInt(q.get("page")) : 1;
        return page(list.stream().map(o -> orderJson(u, o)).collect(Collectors.toList()), page, PER_PAGE);
    }

    private Object addOrder(User u, JsonObject in) {
        Ord o = new Ord();
        fillOrder(u, o, in);
        o.id = ++nextOrderId;
        o.order_number = String.valueOf(++nextOrderNumber);
        o.status = "draft";
        o.created_at = LocalDateTime.now().format(STAMP);
        u.orders.add(o);
        return fullOrder(u, o);
    }

    private Object updateOrder(User u, Ord o, JsonObject in) {
        if (!o.status.equals("draft")) throw new Fail(422, message("Изменить можно только черновик"));
        String status = has(in, "status") ? str(in, "status") : "draft";
        if (!Set.of("draft", "confirmed", "deleted").contains(status)) throw new Fail(422, message("Неверный статус"));
        if (!status.equals("deleted")) fillOrder(u, o, in);
        o.status = status;
        return fullOrder(u, o);
    }

    /** Checks the patient, branch and services of an order body, then puts them on the order. */
    private void fillOrder(User u, Ord o, JsonObject in) {
        int patientId = toInt(str(in, "patient_id"));
        int branchId = toInt(str(in, "branch_id"));
        if (patient(u, patientId) == null) throw new Fail(422, message("Пациент не найден"));
        if (branch(branchId) == null) throw new Fail(422, message("Отделение не найдено"));
        Set<Integer> ids = new LinkedHashSet<>();
        JsonArray lines = in.has("services") && in.get("services").isJsonArray() ? in.getAsJsonArray("services") : new JsonArray();
        for (JsonElement line : lines) {
            int id = line.isJsonObject() ? toInt(str(line.getAsJsonObject(), "service_id")) : -1;
            if (service(id) == null) throw new Fail(422, message("Услуга не найдена: " + line));
            ids.add(id);
        }
        if (ids.isEmpty()) throw new Fail(422, message("В заказе нет услуг"));
        o.patient_id = patientId;
        o.branch_id = branchId;
        o.services = new ArrayList<>(ids);
    }

    private Map<String, Object> orderJson(User u, Ord o) {
        return obj("id", o.id, "branch_id", o.branch_id, "customer_id", u.id, "patient_id", o.patient_id,
                "status", o.status, "created_at", o.created_at, "order_number", o.order_number,
                "status_title", state.status_title, "branch", branchJson(branch(o.branch_id)),
                "patient", patientJson(patient(u, o.patient_id)));
    }

    /** The order with its services and totals: each service and each distinct required one counted once. */
    private Object fullOrder(User u, Ord o) {
        Map<String, Object> m = orderJson(u, o);
        Set<Integer> billed = new LinkedHashSet<>();
        List<Object> services = new ArrayList<>();
        for (int id : o.services) {
            Svc s = service(id);
            services.add(serviceJson(s, true));
            billed.add(id);
            billed.addAll(s.required);
        }
        int price = billed.stream().mapToInt(id -> service(id).price).sum();
        Card card = state.cards.stream().filter(c -> c.number.equals(u.card)).findFirst().orElse(null);
        double percent = card == null ? 0 : Double.parseDouble(card.value);
        double discounted = Math.round(price * (100 - percent)) / 100.0;
        m.put("services", services);
        m.put("discount", cardJson(u.card));
        m.put("price", price);
        m.put("price_disc", discounted);
        m.put("amount", billed.size());
        m.put("bonuses", Math.round((price - discounted) * 100) / 100.0);
        return m;
    }

    private Object results(User u, String orderId) {
        Ord o = orderOr404(u, orderId);
        List<Object> list = new ArrayList<>();
        if (o.status.equals("complited")) {
            for (Map<String, String> r : o.results) {
                Map<String, Object> line = new LinkedHashMap<>();
                for (String k : Arrays.asList("name", "result", "measure", "reference values", "description", "profile")) {
                    line.put(k, r.get(k) == null ? "" : r.get(k));
                }
                list.add(line);
            }
        }
        return obj("results", list);
    }

    // ---- JSON shapes ----

    private Map<String, Object> branchJson(BranchRec b) {
        City city = state.cities.stream().filter(c -> c.id == b.city_id).findFirst().orElse(null);
        return obj("id", b.id, "title", b.title, "address", b.address, "short_address", b.short_address,
                "phone", b.phone, "city_id", b.city_id, "city_name", city == null ? "" : city.name,
                "latitude", String.valueOf(b.latitude), "longitude", String.valueOf(b.longitude));
    }

    private Map<String, Object> serviceJson(Svc s, boolean withRequired) {
        List<Object> required = new ArrayList<>();
        if (withRequired) for (int id : s.required) required.add(serviceJson(service(id), false));
        return obj("id", s.id, "serv_id", s.serv_id, "title", s.title, "unitary", s.unitary,
                "description", s.description == null ? "" : s.description, "cito", s.cito,
                "popularity", String.valueOf(s.popularity), "service_group_id", s.service_group_id,
                "duration", s.duration, "price", s.price, "required_service", required);
    }

    private Map<String, Object> patientJson(Pat p) {
        return obj("id", p.id, "first_name", p.first_name, "middle_name", p.middle_name == null ? "" : p.middle_name,
                "last_name", p.last_name, "birthday", p.birthday, "gender", p.gender);
    }

    /** A page of a list, past either end empty. */
    private static Map<String, Object> page(List<Object> all, int page, int perPage) {
        int total = all.size();
        int from = (page - 1) * perPage;
        List<Object> data = page < 1 || from >= total ? new ArrayList<>() : all.subList(from, Math.min(total, from + perPage));
        return obj("total", total, "per_page", perPage, "current_page", page,
                "last_page", Math.max(1, (total + perPage - 1) / perPage), "data", data);
    }

    /** A whole list as one page, in the fuller paging shape of the branch and patient lists. */
    private static Map<String, Object> listPage(List<Object> data, String lastPageKey) {
        return obj("total", data.size(), "per_page", data.size(), "current_page", 1, lastPageKey, 1,
                "next_page_url", null, "prev_page_url", null, "from", data.isEmpty() ? 0 : 1, "to", data.size(), "data", data);
    }

    private static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return m;
    }

    private static Map<String, Object> message(String text) {
        return obj("message", text);
    }

    // ---- Look-ups ----

    private User user(int id) {
        return state.users.stream().filter(u -> u.id == id).findFirst().orElse(null);
    }

    private User byLogin(String login) {
        String l = trimmed(login);
        if (l.isEmpty()) return null;
        return state.users.stream().filter(u -> u.email.equalsIgnoreCase(l) || u.phone.equals(l)).findFirst().orElse(null);
    }

    private BranchRec branch(int id) {
        return state.branches.stream().filter(b -> b.id == id).findFirst().orElse(null);
    }

    private BranchRec branchOr404(String id) {
        BranchRec b = branch(toInt(id));
        if (b == null) throw new Fail(404, message("Отделение не найдено"));
        return b;
    }

    private Svc service(int id) {
        return state.services.stream().filter(s -> s.id == id).findFirst().orElse(null);
    }

    private static Pat patient(User u, int id) {
        return u.patients.stream().filter(p -> p.id == id).findFirst().orElse(null);
    }

    private static Ord orderOr404(User u, String id) {
        int n = toInt(id);
        Ord o = u.orders.stream().filter(x -> x.id == n).findFirst().orElse(null);
        if (o == null) throw new Fail(404, message("Заказ не найден"));
        return o;
    }

    private static boolean has(JsonObject in, String key) {
        return in.has(key) && !in.get(key).isJsonNull();
    }

    private static String str(JsonObject in, String key) {
        return has(in, key) && in.get(key).isJsonPrimitive() ? in.get(key).getAsString() : null;
    }

    private static String trimmed(String s) {
        return s == null ? "" : s.trim();
    }

    /** The number in the text, or -1 when there is none. */
    private static int toInt(String s) {
        try {
            return Integer.parseInt(trimmed(s));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
