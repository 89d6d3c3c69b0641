// Stand-in for the app's API host (not served here): the OPnGO Commerce calls, with accounts, cards, cars, phones and sessions kept in memory.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static stubserver.CityData.rateCost;
import static stubserver.CityData.round2;
import static stubserver.StubServer.arr;
import static stubserver.StubServer.obj;

/** OPnGO accounts and parking sessions for the server's run. Charges answer unpaid unless the server is switched to paid. */
final class Opngo {

    private static final DateTimeFormatter TIME_TEXT = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm");

    private static final class Account {
        int id;
        String email, password, authToken, name, surname, contactPhone;
        boolean active;
        final List<JsonObject> phones = new ArrayList<>(), cars = new ArrayList<>(), cards = new ArrayList<>(),
                history = new ArrayList<>();
    }

    private final CityData data;
    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<Integer, JsonObject> sessions = new LinkedHashMap<>();
    private int nextAccountId = 1001, nextSessionId = 5001, nextCardId = 301;

    Opngo(CityData data) {
        this.data = data;
    }

    JsonElement call(String op, Map<String, String> q) {
        try {
            return answer(op, q);
        } catch (StubServer.ApiError e) {
            throw ACCOUNT_SERVICES.contains(op) ? opngoError(e) : e;
        }
    }

    private JsonElement answer(String op, Map<String, String> q) {
        switch (op) {
            case "AccountAuth": return accountAuth(q);
            case "AccountStore": return accountStore(q);
            case "AccountCheck": return user(signedIn(q, true));
            case "LoginDetailsReset": return passwordReset(q);
            case "PhoneStore": return phoneStore(q);
            case "PhoneRemove": return remove(q, "phoneNo", true);
            case "CarStore": return carStore(q);
            case "CarRemove": return remove(q, "carNo", false);
            case "AccountFund": return accountFund(q);
            case "AccountFundCancel": return card(q, true);
            case "AccountFundCheck": return card(q, false);
            case "AccountFundOrder": return q.containsKey("data") ? reorderCards(q) : history(q);
            case "AssetVerify": return asset(q);
            case "ParkingList": return parkingList(q);
            case "ParkingCheck": return session(signedIn(q, true), q.get("data"));
            case "ParkingBook": return prebook(q);
            case "ParkingStop": return parkingStop(q);
            case "ParkingCancel": return parkingCancel(q);
            case "PriceQuote": return priceQuote(q);
            case "StreetStart": return streetStart(q);
            case "StreetExtend": return streetExtend(q);
            case "StreetStop": return streetStop(q);
            default: throw new StubServer.ApiError(404, "Not found", "OPnGO has no service " + op + ".");
        }
    }

    private static StubServer.ApiError error(int status, String title, String markup) {
        return new StubServer.ApiError(status, title, markup);
    }

    /** The services whose screens read the markup as OPnGO's own error body (ErrorDialog.setOpngoError). */
    private static final Set<String> ACCOUNT_SERVICES = Set.of("AccountAuth", "AccountCheck",
            "AccountStore", "PhoneStore", "PhoneRemove", "CarStore", "CarRemove", "AccountFund", "AccountFundCancel");

    /** The error with its markup as OPnGO's body: {"status":0,"response":{"errorInfo":text,"errorCode":code}}. */
    private static StubServer.ApiError opngoError(StubServer.ApiError e) {
        String code = "err_" + e.title.toLowerCase(Locale.ROOT).replace(' ', '_');
        JsonObject body = StubServer.obj("status", 0, "response", StubServer.obj("errorInfo", e.getMessage(), "errorCode", code));
        return new StubServer.ApiError(e.status, e.title, StubServer.GSON.toJson(body));
    }

    /** The `data` fields as the stores write them: key:value entries joined by "%0A" (a literal, once decoded). */
    private static Map<String, String> fields(String data) {
        Map<String, String> f = new LinkedHashMap<>();
        if (data != null) {
            for (String entry : data.split("%0A|\n")) {
                int i = entry.indexOf(':');
                if (i > 0) {
                    f.put(entry.substring(0, i), entry.substring(i + 1));
                }
            }
        }
        return f;
    }

    private static String money(double v) {
        return String.format(Locale.US, "%.2f €", v);
    }

    private static String timeText(long epochSeconds) {
        return TIME_TEXT.format(LocalDateTime.ofInstant(Instant.ofEpochSecond(epochSeconds), ZoneId.systemDefault()));
    }

    private static long now() {
        return Instant.now().getEpochSecond();
    }

    // ---- Accounts ----

    /** The account of userID whose password (or, before activation, auth token) is authToken. */
    private Account signedIn(Map<String, String> q, boolean mustBeActive) {
        String email = q.getOrDefault("userID", "").trim().toLowerCase(Locale.ROOT);
        Account a = accounts.get(email);
        String secret = q.get("authToken");
        if (a == null || secret == null || !(secret.equals(a.password) || secret.equals(a.authToken))) {
            throw error(401, "Sign-in failed", "Wrong e-mail address or password.");
        }
        if (mustBeActive && !a.active) {
            throw error(403, "Account not active", "Finish creating your account before signing in.");
        }
        return a;
    }

    private JsonElement accountAuth(Map<String, String> q) {
        String email = q.getOrDefault("userID", "").trim().toLowerCase(Locale.ROOT);
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw error(400, "Invalid e-mail", "\"" + email + "\" is not an e-mail address.");
        }
        Account a = accounts.get(email);
        if (a != null && a.active) {
            throw error(409, "Account exists", "An account already exists for " + email + ".");
        }
        if (a == null) {
            a = new Account();
            a.id = nextAccountId++;
            a.email = email;
            accounts.put(email, a);
        }
        a.authToken = UUID.randomUUID().toString().replace("-", "");
        return obj("accountID", a.id, "authToken", a.authToken);
    }

    /** Sign-up completion and account updates: name, surname, contact e-mail and phone, password. */
    private JsonElement accountStore(Map<String, String> q) {
        Account a = signedIn(q, false);
        Map<String, String> f = fields(q.get("data"));
        String password = f.get("password");
        if (password != null && password.length() < 6) {
            throw error(400, "Password too short", "The password needs at least 6 characters.");
        }
        a.name = f.getOrDefault("name", a.name);
        a.surname = f.getOrDefault("surname", a.surname);
        a.contactPhone = f.getOrDefault("contactPhone", a.contactPhone);
        a.password = password != null ? password : a.password;
        a.active = a.password != null;
        return user(a);
    }

    private JsonElement passwordReset(Map<String, String> q) {
        String email = q.getOrDefault("userID", "").trim().toLowerCase(Locale.ROOT);
        Account a = accounts.get(email);
        if (a == null || !a.active) {
            throw error(404, "Unknown account", "No account exists for " + email + ".");
        }
        a.authToken = UUID.randomUUID().toString().replace("-", "");
        return obj("textCode", "RESET_SENT", "info", "A link to choose a new password was sent to " + email + ".", "language", "en");
    }

    private JsonObject user(Account a) {
        boolean parking = false;
        for (JsonObject s : sessions.values()) {
            parking |= s.get("accountID").getAsInt() == a.id && "active".equals(s.get("status").getAsString());
        }
        JsonArray phones = new JsonArray(), cars = new JsonArray(), cards = new JsonArray();
        a.phones.forEach(phones::add);
        a.cars.forEach(cars::add);
        a.cards.forEach(cards::add);
        JsonObject funds = obj("rewardsFunds", 0, "rewardsFundsText", money(0), "creditFunds", 0, "creditFundsText", money(0),
                "paymentFunds", 0, "paymentFundsText", money(0), "reservedFunds", 0, "reservedFundsText", money(0),
                "usableFunds", 0, "usableFundsText", money(0), "totalFunds", 0, "totalFundsText", money(0),
                "isParking", parking ? 1 : 0, "hasFreeParking", 0, "textCode", "OK", "info", null,
                "paymentSourcesList", cards);
        return obj("accountID", a.id, "contactEmail", a.email, "authToken", a.authToken, "parking", funds,
                "classID", "ACCOUNT", "language", "en", "accountType", "P", "accountStatus", a.active ? "A" : "I",
                "isAccountAdmin", "Y", "bindingDeviceType", a.active ? "LOGIN" : null, "bindingDeviceID", a.active ? a.email : null,
                "fundingType", "PAYG", "billingType", "CARD", "phonesList", phones,
                "carsList", cars, "defaultCarNo", !a.cars.isEmpty(), "autoStopPeriod", 0,
                "availableFunds", 0, "availableFundsText", money(0), "depositFunds", 0, "depositFundsText", money(0),
                "creditLimit", 0, "creditLimitText", money(0), "name", a.name, "surname", a.surname,
                "contactPhone", a.contactPhone, "optInMarketing", 0);
    }

    private JsonElement phoneStore(Map<String, String> q) {
        Account a = signedIn(q, true);
        Map<String, String> f = fields(q.get("data"));
        String phone = f.getOrDefault("phoneNo", "").replaceAll("[\\s.-]", "");
        if (!phone.matches("\\+?\\d{6,15}")) {
            throw error(400, "Invalid phone number", "\"" + f.get("phoneNo") + "\" is not a phone number.");
        }
        a.phones.removeIf(p -> p.get("phone").getAsString().equals(phone));
        a.phones.add(obj("classID", "PHONE", "userName", f.get("userName"), "phone", phone));
        return user(a);
    }

    private JsonElement carStore(Map<String, String> q) {
        Account a = signedIn(q, true);
        Map<String, String> f = fields(q.get("data"));
        String plate = f.getOrDefault("carNo", "").toUpperCase(Locale.ROOT).replaceAll("[\\s-]", "");
        if (!plate.matches("[A-Z0-9]{2,10}")) {
            throw error(400, "Invalid plate", "\"" + f.get("carNo") + "\" is not a licence plate.");
        }
        JsonObject car = null;
        for (JsonObject c : a.cars) {
            car = c.get("car").getAsString().equals(plate) ? c : car;
        }
        if (car == null) {
            car = obj("classID", "CAR", "carID", String.valueOf(a.id * 100 + a.cars.size() + 1), "country", "FR",
                    "expireTime", null, "pinCode", null, "car", plate);
            a.cars.add(car);
        }
        car.addProperty("userName", f.getOrDefault("userName", plate));
        return user(a);
    }

    private JsonElement remove(Map<String, String> q, String key, boolean phone) {
        Account a = signedIn(q, true);
        String value = fields(q.get("data")).getOrDefault(key, "").toUpperCase(Locale.ROOT).replaceAll("[\\s.-]", "");
        boolean removed = phone ? a.phones.removeIf(p -> p.get("phone").getAsString().equals(value))
                : a.cars.removeIf(c -> c.get("car").getAsString().equals(value));
        if (!removed) {
            throw error(404, phone ? "Unknown phone" : "Unknown vehicle", value + " is not on this account.");
        }
        return user(a);
    }

    // ---- Cards ----

    private static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            sum += i % 2 == 1 ? (d * 2 > 9 ? d * 2 - 9 : d * 2) : d;
        }
        return digits.length() >= 12 && sum % 10 == 0;
    }

    private JsonElement accountFund(Map<String, String> q) {
        Account a = signedIn(q, true);
        String number = q.getOrDefault("cardNo", "").replaceAll("\\s", "");
        if (!number.matches("\\d+") || !luhn(number)) {
            throw error(400, "Card refused", "The card number is not valid.");
        }
        String[] ed = q.getOrDefault("cardED", "").replace("/", "").replaceAll("(\\d{2})(\\d+)", "$1 $2").split(" ");
        YearMonth expiry;
        try {
            int year = Integer.parseInt(ed[1]);
            expiry = YearMonth.of(year < 100 ? 2000 + year : year, Integer.parseInt(ed[0]));
        } catch (RuntimeException e) {
            throw error(400, "Card refused", "The expiry date must read MM/YY.");
        }
        if (expiry.isBefore(YearMonth.now())) {
            throw error(400, "Card refused", "This card expired in " + expiry + ".");
        }
        if (!q.getOrDefault("cardCVC", "").matches("\\d{3,4}")) {
            throw error(400, "Card refused", "The security code must have 3 or 4 digits.");
        }
        String brand = number.startsWith("34") || number.startsWith("37") ? "AMEX"
                : number.startsWith("4") ? "VISA" : number.startsWith("5") ? "MASTERCARD" : "CARD";
        long expires = expiry.atEndOfMonth().atTime(23, 59).atZone(ZoneId.systemDefault()).toEpochSecond();
        JsonObject card = obj("paymentSourceID", nextCardId++, "facilitator", "STUBPAY", "accountID", a.id,
                "paymentSystemID", brand, "status", "A", "isAutoEnabled", 1, "priority", a.cards.size() + 1,
                "description", brandName(brand) + " XXXX" + number.substring(number.length() - 4),
                "minDefaultAmount", 0, "minDefaultAmountText", money(0), "minAmount", 0, "minAmountText", money(0),
                "maxAmount", 500, "maxAmountText", money(500), "isCancellable", 1, "paymentMethodName", brand,
                "expireTime", expires, "expireTimeText", String.format("%02d/%d", expiry.getMonthValue(), expiry.getYear()),
                "language", "en");
        a.cards.add(card);
        return card;
    }

    /** The brand as card descriptions spell it ("Visa XXXX1111", "American Express XXXX0005"). */
    private static String brandName(String brand) {
        switch (brand) {
            case "AMEX": return "American Express";
            case "VISA": return "Visa";
            case "MASTERCARD": return "Mastercard";
            default: return "Card";
        }
    }

    private JsonElement card(Map<String, String> q, boolean cancel) {
        Account a = signedIn(q, true);
        for (JsonObject c : a.cards) {
            if (c.get("paymentSourceID").getAsString().equals(q.get("data"))) {
                if (cancel) {
                    a.cards.remove(c);
                    c.addProperty("status", "C");
                    renumber(a.cards);
                }
                return c;
            }
        }
        throw error(404, "Unknown card", "No card " + q.get("data") + " on this account.");
    }

    private static void renumber(List<JsonObject> cards) {
        for (int i = 0; i < cards.size(); i++) {
            cards.get(i).addProperty("priority", i + 1);
        }
    }

    /** Puts the listed cards first, in the given order; the others keep their order after them. */
    private JsonElement reorderCards(Map<String, String> q) {
        Account a = signedIn(q, true);
        List<JsonObject> ordered = new ArrayList<>();
        for (String id : q.get("data").split(",")) {
            for (JsonObject c : a.cards) {
                if (c.get("paymentSourceID").getAsString().equals(id.trim()) && !ordered.contains(c)) {
                    ordered.add(c);
                }
            }
        }
        for (JsonObject c : a.cards) {
            if (!ordered.contains(c)) {
                ordered.add(c);
            }
        }
        a.cards.clear();
        a.cards.addAll(ordered);
        renumber(a.cards);
        JsonArray list = new JsonArray();
        a.cards.forEach(list::add);
        return obj("language", "en", "paymentSourcesList", list);
    }

    private JsonElement history(Map<String, String> q) {
        Account a = signedIn(q, true);
        JsonArray items = new JsonArray();
        for (int i = a.history.size() - 1; i >= 0; i--) {
            items.add(a.history.get(i));
        }
        return obj("data", items);
    }

    private static JsonObject historyRow(String rowType, double total, String... fields) {
        return obj("rowType", rowType, "totalChargeText", money(total), "VATText", money(round2(total - total / 1.2)),
                "totalExclVATText", money(round2(total / 1.2)), "data", arr((Object[]) fields));
    }

    // ---- Assets and prices ----

    private JsonObject assetOf(String filter) {
        String id = filter == null ? "" : filter.split(",")[0];
        JsonObject asset = data.asset(id);
        if (asset == null) {
            throw error(404, "Unknown place", "No OPnGO car park or zone is known as " + id + ".");
        }
        return asset;
    }

    private static JsonObject rateJson(JsonObject zone) {
        JsonObject r = zone.getAsJsonObject("rate");
        int step = r.get("granularityMinutes").getAsInt();
        return obj("basis", "T", "startHour", 0, "startMinute", 0, "stopHour", 24, "stopMinute", 0,
                "maxHours", r.get("maxHours"), "maxMinutes", 0, "granularityHours", step / 60, "granularityMinutes", step % 60,
                "cost", r.get("cost"), "costText", money(r.get("cost").getAsDouble()), "type", zone.get("type"),
                "terminal", "N", "rateID", r.get("rateID"));
    }

    private JsonElement asset(Map<String, String> q) {
        signedIn(q, true);
        JsonObject a = assetOf(q.get("data"));
        boolean street = "street".equals(a.get("type").getAsString());
        JsonObject main = CityData.mainZone(a);
        JsonArray zones = new JsonArray(), rates = new JsonArray();
        for (JsonElement z : a.getAsJsonArray("zones")) {
            zones.add(obj("type", z.getAsJsonObject().get("type"), "zone", z.getAsJsonObject().get("zone")));
            rates.add(rateJson(z.getAsJsonObject()));
        }
        JsonArray props = arr(obj("name", "name", "property", a.get("name")));
        JsonArray large = new JsonArray();
        if (street) {
            large.add(obj("name", "picker.conf", "property", a.get("picker")));
            large.add(obj("name", "picker.conf_RES", "property", a.get("picker_res")));
            JsonObject r = main.getAsJsonObject("rate");
            String desc = String.format(Locale.US, "%s: %s per %d min, %d h at most.", a.get("name").getAsString(),
                    money(r.get("cost").getAsDouble()), r.get("granularityMinutes").getAsInt(), r.get("maxHours").getAsInt());
            large.add(obj("name", "profile.desc_en", "property", desc));
            large.add(obj("name", "profile.desc_fr", "property", desc));
            large.add(obj("name", "profile.desc_en_RES", "property", "Residents: " + desc));
            large.add(obj("name", "profile.desc_fr_RES", "property", "Résidents : " + desc));
        } else {
            props.add(obj("name", "accessCode", "property", a.get("access_code")));
            props.add(obj("name", "accessModes", "property", "QR"));
        }
        JsonObject parking = obj("zoneType", main.get("type"), "zoneID", main.get("zone"), "isPlaceStrict", "N",
                "isRestricted", "N", "isFreeDisabled", "N", "isFixed", "N", "accessControlMode", street ? "NONE" : "QR",
                "bookingMinStart", 0, "bookingLockingPeriod", 0, "currentRatesList", rates,
                "feeStart", 0, "feeStartText", money(0), "feeExtend", 0, "feeExtendText", money(0));
        return obj("partnerID", a.get("partner_id"), "partnerName", a.get("partner_name"), "propertiesList", props,
                "coordinatesList", arr(obj("centre", a.get("lon").getAsString() + "," + a.get("lat").getAsString())),
                "largePropertiesList", large, "zonesList", zones, "assetID", a.get("asset_id"),
                "assetType", street ? "ZONE" : "CARPARK", "assetOwnerUniqueID", a.get("unique_id"),
                "locationName", a.get("name"), "locationParentName", a.get("parent"), "locationRef", a.get("unique_id"),
                "locationIndex", 0, "locationTimezoneID", 0, "locationAreaCode", data.city.get("country"),
                "parking", parking, "language", q.getOrDefault("language", "en"));
    }

    /** Seconds, or milliseconds scaled down as the store does for 13-digit values. */
    private static long seconds(String v) {
        long t = Long.parseLong(v);
        return t > 99999999999L ? t / 1000 : t;
    }

    private JsonElement priceQuote(Map<String, String> q) {
        signedIn(q, true);
        JsonObject a = data.assetById(Integer.parseInt(q.getOrDefault("assetId", "0")));
        JsonObject zone = a == null ? null : CityData.zone(a, q.getOrDefault("zoneID", ""));
        if (zone == null) {
            throw error(404, "Unknown zone", "No zone " + q.get("zoneID") + " in asset " + q.get("assetId") + ".");
        }
        long start = seconds(q.get("startTime")), stop = seconds(q.get("stopTime"));
        if (stop <= start) {
            throw error(400, "Invalid times", "The stop time must come after the start time.");
        }
        JsonObject rate = zone.getAsJsonObject("rate");
        long max = rate.get("maxHours").getAsLong() * 3600, step = rate.get("granularityMinutes").getAsLong() * 60;
        long duration = Math.min(max, stop - start), charged = (long) Math.ceil((double) duration / step) * step;
        return arr(obj("chargingStartTime", start, "cost", rateCost(rate, duration / 60.0), "freeDuration", 0,
                "zoneID", zone.get("zone"), "chargedDuration", charged, "duration", duration, "zoneType", zone.get("type"),
                "startTime", start, "stopTime", start + duration));
    }

    // ---- Sessions ----

    private JsonObject newSession(Account a, JsonObject asset, JsonObject zone, String plate, long start, long minutes) {
        double cost = rateCost(zone.getAsJsonObject("rate"), minutes);
        JsonObject s = obj("sessionID", nextSessionId++, "startTime", start, "anticipatedStopTime", start + minutes * 60,
                "subjectType", "C", "subject", plate, "accessCode", asset.has("access_code") ? asset.get("access_code") : null,
                "overdue", "N", "isParking", 0, "accountID", a.id, "isReserved", 0, "stopReason", 0, "parkingMode", "APP",
                "zoneID", zone.get("zone"), "assetID", asset.get("asset_id"), "assetType", asset.get("type"),
                "assetOwnerUniqueID", asset.get("unique_id"), "startTimeText", timeText(start), "stopTime", null,
                "stopTimeText", null, "anticipatedStopTimeText", timeText(start + minutes * 60), "lastChangeTime", now(),
                "feeStart", 0, "feeStartText", money(0), "feeExtend", 0, "feeExtendText", money(0), "fees", 0,
                "feesText", money(0), "zoneType", zone.get("type"),
                "accessControlMode", asset.has("access_code") ? "QR" : "NONE", "ownerPartnerID", asset.get("partner_id"),
                "recordVersion", 1, "timezoneOffset", 0, "textCode", "OK", "info", null, "language", "en",
                "assetName", asset.get("name"), "locationName", asset.get("name"), "locationParentName", asset.get("parent"),
                "location", obj("centre", asset.get("lon").getAsString() + "," + asset.get("lat").getAsString()),
                "currencyChar", data.city.get("currency_char"));
        setCost(s, cost);
        sessions.put(s.get("sessionID").getAsInt(), s);
        return s;
    }

    private static void setCost(JsonObject s, double cost) {
        for (String k : new String[]{"cost", "totalCharge", "payableAmount"}) {
            s.addProperty(k, cost);
            s.addProperty(k + "Text", money(cost));
        }
    }

    private JsonObject session(Account a, String id) {
        JsonObject s = id == null || !id.trim().matches("\\d+") ? null : sessions.get(Integer.parseInt(id.trim()));
        if (s == null || s.get("accountID").getAsInt() != a.id) {
            throw error(404, "Unknown session", "No parking session " + id + " on this account.");
        }
        return s;
    }

    private static boolean open(JsonObject s) {
        String status = s.get("status").getAsString();
        return "active".equals(status) || "PREBOOKED".equals(status) || "RESERVED".equals(status);
    }

    private JsonElement parkingList(Map<String, String> q) {
        Account a = signedIn(q, true);
        JsonArray list = new JsonArray();
        for (JsonObject s : sessions.values()) {
            if (s.get("accountID").getAsInt() == a.id && open(s) && !"PREBOOKED".equals(s.get("status").getAsString())) {
                list.add(s);
            }
        }
        return obj("serviceStatus", "OK", "sessionsList", list, "language", "en");
    }

    /** A charge: refused (HTTP 402) unless the server was switched to paid; kept in the history when made. */
    private void charge(Account a, JsonObject s, double amount) {
        if (!StubServer.isPaid()) {
            throw error(402, "Payment refused", "Payment is not enabled on this server: no charge was made.");
        }
        String card = a.cards.isEmpty() ? "" : a.cards.get(0).get("description").getAsString();
        a.history.add(historyRow("paymentRow", amount, "journal_payment", s.get("sessionID").getAsString(), card, "", "",
                "", timeText(now()), timeText(now()), data.assetById(s.get("assetID").getAsInt()).get("partner_name").getAsString()));
    }

    private void finish(Account a, JsonObject s, String status) {
        long t = now();
        s.addProperty("status", status);
        s.addProperty("isParking", 0);
        s.addProperty("canExtend", 0);
        s.addProperty("canStop", 0);
        s.addProperty("stopTime", t);
        s.addProperty("stopTimeText", timeText(t));
        s.addProperty("lastChangeTime", t);
        JsonObject asset = data.assetById(s.get("assetID").getAsInt());
        a.history.add(historyRow("sessionRow", s.get("totalCharge").getAsDouble(),
                "O".equals(s.get("zoneType").getAsString()) ? "journal_parking" : "journal_booking",
                s.get("sessionID").getAsString(), s.get("subject").getAsString(), s.get("zoneID").getAsString(),
                asset.get("name").getAsString(), asset.get("name").getAsString() + ", " + asset.get("parent").getAsString(),
                s.get("startTimeText").getAsString(), timeText(t), asset.get("partner_name").getAsString()));
    }

    /** Prebook: "zoneId,subject,start,minutes,accessCode,assetId" holds a car park place; no charge yet. */
    private JsonElement prebook(Map<String, String> q) {
        Account a = signedIn(q, true);
        String[] f = q.getOrDefault("data", "").split(",", -1);
        if (f.length < 6) {
            throw error(400, "Bad booking", "The booking needs zone, vehicle, start, duration, access code and asset.");
        }
        JsonObject asset = data.assetById(Integer.parseInt(f[5].trim()));
        JsonObject zone = asset == null ? null : CityData.zone(asset, f[0]);
        if (zone == null || !"T".equals(zone.get("type").getAsString())) {
            throw error(404, "Unknown car park", "Zone " + f[0] + " cannot be booked.");
        }
        if (!f[4].equals(CityData.str(asset, "access_code"))) {
            throw error(403, "Wrong access code", "The access code does not match this car park.");
        }
        long minutes = Long.parseLong(f[3].trim());
        if (minutes <= 0 || minutes > zone.getAsJsonObject("rate").get("maxHours").getAsLong() * 60) {
            throw error(400, "Invalid duration", "A booking lasts from 1 minute to "
                    + zone.getAsJsonObject("rate").get("maxHours").getAsInt() + " hours.");
        }
        JsonObject s = newSession(a, asset, zone, f[1], seconds(f[2].trim()), minutes);
        s.addProperty("status", "PREBOOKED");
        return s;
    }

    /** On a prebooked session: confirms the booking (a charge); on a running one: ends it. */
    private JsonElement parkingStop(Map<String, String> q) {
        Account a = signedIn(q, true);
        JsonObject s = session(a, q.get("data"));
        switch (s.get("status").getAsString()) {
            case "PREBOOKED":
                charge(a, s, s.get("totalCharge").getAsDouble());
                s.addProperty("status", "RESERVED");
                s.addProperty("isReserved", 1);
                s.addProperty("canStop", 1);
                s.addProperty("lastChangeTime", now());
                return s;
            case "RESERVED":
            case "active":
                finish(a, s, "inactive");
                return s;
            default:
                throw error(409, "Session closed", "Session " + s.get("sessionID") + " is already " + s.get("status").getAsString() + ".");
        }
    }

    private JsonElement parkingCancel(Map<String, String> q) {
        Account a = signedIn(q, true);
        JsonObject s = session(a, q.get("data"));
        if (!open(s)) {
            throw error(409, "Session closed", "Session " + s.get("sessionID") + " is already " + s.get("status").getAsString() + ".");
        }
        boolean held = "PREBOOKED".equals(s.get("status").getAsString());
        s.addProperty("status", "CANCELLED");
        s.addProperty("isReserved", 0);
        s.addProperty("isParking", 0);
        s.addProperty("canExtend", 0);
        s.addProperty("canStop", 0);
        s.addProperty("lastChangeTime", now());
        if (!held) {
            s.addProperty("stopTime", now());
            s.addProperty("stopTimeText", timeText(now()));
        }
        return s;
    }

    /** "assetOwnerUniqueId,plate,minutes," starts paid street parking in the zone of that asset. */
    private JsonElement streetStart(Map<String, String> q) {
        Account a = signedIn(q, true);
        String[] f = q.getOrDefault("data", "").split(",");
        if (f.length < 3 || f[1].trim().isEmpty() || "null".equals(f[1])) {
            throw error(400, "Bad request", "Street parking needs the zone, the vehicle and the duration.");
        }
        JsonObject asset = assetOf(f[0]);
        JsonObject zone = CityData.mainZone(asset);
        if (!"O".equals(zone.get("type").getAsString())) {
            throw error(400, "Not a street zone", asset.get("name").getAsString() + " is not a street parking zone.");
        }
        long minutes = Long.parseLong(f[2].trim());
        long max = zone.getAsJsonObject("rate").get("maxHours").getAsLong() * 60;
        if (minutes <= 0 || minutes > max) {
            throw error(400, "Invalid duration", "Parking in " + asset.get("name").getAsString() + " lasts 1 to " + max + " minutes.");
        }
        charge(a, obj("sessionID", nextSessionId, "assetID", asset.get("asset_id")),
                rateCost(zone.getAsJsonObject("rate"), minutes));
        JsonObject s = newSession(a, asset, zone, f[1].trim().toUpperCase(Locale.ROOT), now(), minutes);
        s.addProperty("status", "active");
        s.addProperty("isParking", 1);
        s.addProperty("canExtend", 1);
        s.addProperty("canStop", 1);
        return s;
    }

    /** "minutes,sessionId" extends a running street session; the extra time is charged. */
    private JsonElement streetExtend(Map<String, String> q) {
        Account a = signedIn(q, true);
        String[] f = q.getOrDefault("data", "").split(",");
        JsonObject s = session(a, f.length > 1 ? f[1] : null);
        if (!"active".equals(s.get("status").getAsString()) || !"O".equals(s.get("zoneType").getAsString())) {
            throw error(409, "Session closed", "Session " + s.get("sessionID") + " is not running street parking.");
        }
        JsonObject zone = CityData.zone(data.assetById(s.get("assetID").getAsInt()), s.get("zoneID").getAsString());
        long extra = Long.parseLong(f[0].trim());
        long total = (s.get("anticipatedStopTime").getAsLong() - s.get("startTime").getAsLong()) / 60 + extra;
        if (extra <= 0 || total > zone.getAsJsonObject("rate").get("maxHours").getAsLong() * 60) {
            throw error(400, "Invalid duration", "Parking here lasts at most "
                    + zone.getAsJsonObject("rate").get("maxHours").getAsInt() + " hours.");
        }
        double cost = rateCost(zone.getAsJsonObject("rate"), total);
        double fee = round2(cost - s.get("totalCharge").getAsDouble());
        charge(a, s, fee);
        long stop = s.get("anticipatedStopTime").getAsLong() + extra * 60;
        s.addProperty("anticipatedStopTime", stop);
        s.addProperty("anticipatedStopTimeText", timeText(stop));
        s.addProperty("feeExtend", fee);
        s.addProperty("feeExtendText", money(fee));
        s.addProperty("lastChangeTime", now());
        s.addProperty("recordVersion", s.get("recordVersion").getAsInt() + 1);
        setCost(s, cost);
        return s;
    }

    private JsonElement streetStop(Map<String, String> q) {
        Account a = signedIn(q, true);
        JsonObject s = session(a, q.get("data"));
        if (!"active".equals(s.get("status").getAsString())) {
            throw error(409, "Session closed", "Session " + s.get("sessionID") + " is already " + s.get("status").getAsString() + ".");
        }
        finish(a, s, "inactive");
        return s;
    }
}
