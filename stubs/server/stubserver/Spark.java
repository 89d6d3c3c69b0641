// Stand-in for the app's API host (not served here): the Spark calls (cities, badges, geocoding, whisper, car parks, streets, signs, business zones).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static stubserver.CityData.distance;
import static stubserver.CityData.distanceTo;
import static stubserver.CityData.num;
import static stubserver.CityData.round2;
import static stubserver.CityData.str;
import static stubserver.CityData.toLine;
import static stubserver.CityData.walkMinutes;
import static stubserver.StubServer.arr;
import static stubserver.StubServer.obj;

/** Answers of the Spark calls, computed from the request and the city data. */
final class Spark {

    private Spark() {
    }

    private static CityData data() {
        return StubServer.data;
    }

    static double d(Map<String, String> q, String name, double fallback) {
        String v = q.get(name);
        return v == null || v.isEmpty() || "null".equals(v) ? fallback : Double.parseDouble(v);
    }

    static double d(Map<String, String> q, String name) {
        if (!q.containsKey(name)) {
            throw new StubServer.ApiError(400, "Bad request", "The parameter " + name + " is missing.");
        }
        return d(q, name, 0);
    }

    /** parking_start as the app formats it ("yyyy-MM-dd'T'HH:mm:ss'Z'" in the device's wall time); now if absent. */
    static LocalDateTime start(Map<String, String> q) {
        String s = q.get("parking_start");
        return s == null || s.length() < 19 ? LocalDateTime.now().withNano(0) : LocalDateTime.parse(s.substring(0, 19));
    }

    /** The badge ids the app sends as a JSON array, e.g. "[1,3]". */
    static Set<Integer> badges(Map<String, String> q) {
        Set<Integer> ids = new HashSet<>();
        String s = q.get("badges");
        if (s != null && s.startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(s).getAsJsonArray()) {
                ids.add(e.isJsonObject() ? e.getAsJsonObject().get("b_id").getAsInt() : e.getAsInt());
            }
        }
        return ids;
    }

    static String iso(LocalDateTime t) {
        return t.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }

    /** With the server's zone offset, so the app reads an instant (the Affair's starting and ending). */
    static String isoZoned(LocalDateTime t) {
        return t.atZone(java.time.ZoneId.systemDefault()).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX"));
    }

    private static void requireCity(double lat, double lon) {
        if (!data().inCity(lat, lon)) {
            throw new StubServer.ApiError(404, "Outside the service area", String.format(Locale.US,
                    "There is no parking data around %.5f, %.5f: %s is the only city served.",
                    lat, lon, data().city.get("caption").getAsString()));
        }
    }

    // ---- City and badges ----

    static JsonObject city() {
        JsonObject c = data().city;
        JsonObject mobile = obj("theme", c.get("theme"), "supported", c.get("supported"),
                "onstreet", c.get("onstreet"), "endpoint", StubServer.baseUrl());
        return obj("id", c.get("id"), "default_language", c.get("default_language"), "country", c.get("country"),
                "currency", c.get("currency"), "caption", c.get("caption"), "latitude", c.get("latitude"),
                "longitude", c.get("longitude"), "radius", c.get("radius"), "mobile", mobile);
    }

    static JsonElement allCities() {
        return arr(city());
    }

    static JsonElement cityAt(Map<String, String> q) {
        requireCity(d(q, "destination_lat"), d(q, "destination_lon"));
        return arr(city());
    }

    static JsonElement cityById(String id) {
        requireCityId(id);
        return arr(city());
    }

    private static void requireCityId(String id) {
        if (!data().city.get("id").getAsString().equalsIgnoreCase(id)) {
            throw new StubServer.ApiError(404, "Unknown city", "No city has the id " + id + ".");
        }
    }

    static JsonElement badges(String cityId) {
        requireCityId(cityId);
        JsonArray out = new JsonArray();
        for (JsonElement e : data().badges) {
            JsonObject b = e.getAsJsonObject().deepCopy();
            b.addProperty("municipality_id", data().city.get("id").getAsString());
            if (!b.has("parent_id")) {
                b.add("parent_id", null);
            }
            b.addProperty("fictive", false);
            b.addProperty("hidden", false);
            out.add(b);
        }
        return out;
    }

    // ---- Addresses ----

    static String shortAddress(JsonObject a) {
        return a.get("housenumber").getAsString() + " " + a.get("street").getAsString();
    }

    static JsonObject place(JsonObject a) {
        JsonObject c = data().city;
        String shortAddress = shortAddress(a);
        JsonObject e = data().event;
        boolean atEvent = distanceTo(a, e.get("lat").getAsDouble(), e.get("lon").getAsDouble()) < 100;
        return obj("source", "stubserver",
                "display_name", a.has("name") ? a.get("name").getAsString() : shortAddress,
                "short_address", shortAddress,
                "full_address", shortAddress + ", " + c.get("caption").getAsString() + ", " + c.get("country").getAsString(),
                "address", obj("name", str(a, "name"), "street", a.get("street"), "housenumber", a.get("housenumber"),
                        "city", c.get("caption"), "state", c.get("state"), "country", c.get("country"),
                        "isPoi", String.valueOf(a.has("poi") && a.get("poi").getAsBoolean())),
                "coordinates", arr(a.get("lon"), a.get("lat")),
                "affair_id", atEvent ? e.get("id").getAsInt() : 0, "icon", null);
    }

    /** Addresses whose words hold every word of the query, nearest to the car first. */
    static JsonElement geocoding(Map<String, String> q) {
        String[] words = q.getOrDefault("query", "").toLowerCase(Locale.ROOT).trim().split("[\\s,]+");
        double lat = d(q, "car_lat", data().city.get("latitude").getAsDouble());
        double lon = d(q, "car_lon", data().city.get("longitude").getAsDouble());
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject a : data().addresses) {
            String text = ((a.has("name") ? a.get("name").getAsString() + " " : "") + a.get("housenumber").getAsString()
                    + " " + a.get("street").getAsString() + " " + data().city.get("caption").getAsString()).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) {
                all &= text.contains(w);
            }
            if (all) {
                found.add(a);
            }
        }
        found.sort(Comparator.comparingDouble(a -> distanceTo(a, lat, lon)));
        JsonArray out = new JsonArray();
        found.forEach(a -> out.add(place(a)));
        return out;
    }

    static JsonElement reverseGeocoding(Map<String, String> q) {
        double lat = d(q, "destination_lat"), lon = d(q, "destination_lon");
        requireCity(lat, lon);
        return place(data().nearestAddress(lat, lon));
    }

    // ---- Car parks ----

    /** A car park as the app's ParkingLot reads it, with distances, times and price computed for the request. */
    static JsonObject lot(JsonObject lot, double lat, double lon, double carLat, double carLon, double hours) {
        CityData c = data();
        double toDest = distanceTo(lot, lat, lon);
        double carKm = carLat == 0 && carLon == 0 ? 0 : distanceTo(lot, carLat, carLon) * CityData.DRIVE_DETOUR / 1000;
        double cost = c.lotCost(lot, hours);
        int capacity = lot.get("capacity").getAsInt(), free = lot.get("free").getAsInt();
        String uid = str(lot, "opngo");
        JsonObject asset = uid == null ? null : c.asset(uid);
        JsonObject owner = asset == null ? null : obj("partner_id", asset.get("partner_id"),
                "asset_owner_unique_id", uid, "asset_id", asset.get("asset_id"), "parkingPrice", cost,
                "bookingPrice", cost, "discount", 0, "voucher", false, "mobile_access", false, "lpr", false,
                "qr_code", true, "hands_on_wheel", false, "booking", true, "subscribers", false);
        return obj("Dist", round2(toDest / 1000), "Id", lot.get("id"), "Name", lot.get("name"),
                "LocationDescription", shortAddress(c.nearestAddress(lot.get("lat").getAsDouble(), lot.get("lon").getAsDouble())),
                "AreaDescription", c.city.get("caption"), "Capacity", capacity,
                "Owner", asset != null ? asset.get("partner_name").getAsString() : c.city.get("caption").getAsString(),
                "MaxHeight", num(lot, "max_height", 0), "ParkingLotType", lot.get("type"),
                "StreetViewUrl", StubServer.baseUrl() + "streetview?size=600x300&location=" + lot.get("lat") + "," + lot.get("lon"),
                "TimeUpdated", iso(LocalDateTime.now()), "IsBookable", asset != null,
                "MunicipalityId", c.city.get("id"), "Geom", obj("type", "Point", "coordinates", arr(lot.get("lon"), lot.get("lat"))),
                "lon", lot.get("lon"), "lat", lot.get("lat"),
                "CarToLotKm", round2(carKm), "CarToLotEtaMinutes", round2(carKm / CityData.DRIVE_KMH * 60),
                "LotToDestEtaMinutes", round2(walkMinutes(toDest)),
                "WalkingDistance", Math.round(toDest * CityData.WALK_DETOUR), "WalkingDistanceApproximation", true,
                "OwnerId", asset != null ? "OPNGO" : null, "OwnerProperties", owner,
                "ParkingToDestination", Math.round(toDest), "FreeSpaces", free,
                "Availability", free > 0 ? "vacant" : "full",
                "CurrencyChar", c.city.get("currency_char"),
                "SparkAddress", place(c.nearestAddress(lot.get("lat").getAsDouble(), lot.get("lon").getAsDouble())),
                "ParkingCostGivenDuration", cost);
    }

    /**
     * The car parks answered for a destination, with score and tags: closest (shortest walk), cheapest (lowest price
     * for the duration) and ideal (best score); the score weighs the walk, the price and the free spaces.
     */
    private static List<JsonObject> scoredLots(Map<String, String> q, double lat, double lon, double hours) {
        boolean bookingOnly = Boolean.parseBoolean(q.get("booking_only"));
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject l : data().lots) {
            JsonObject pl = lot(l, lat, lon, d(q, "car_lat", 0), d(q, "car_lon", 0), hours);
            if (!bookingOnly || pl.get("IsBookable").getAsBoolean()) {
                out.add(pl);
            }
        }
        if (out.isEmpty()) {
            return out;
        }
        out.sort(Comparator.comparingDouble(p -> p.get("WalkingDistance").getAsDouble()));
        double maxCost = out.stream().mapToDouble(p -> p.get("ParkingCostGivenDuration").getAsDouble()).max().getAsDouble();
        JsonObject cheapest = out.get(0), ideal = null;
        for (JsonObject p : out) {
            double walk = p.get("WalkingDistance").getAsDouble(), cost = p.get("ParkingCostGivenDuration").getAsDouble();
            double score = 100 * (0.5 * Math.max(0, 1 - walk / 1000) + 0.3 * (1 - cost / (maxCost + 1))
                    + 0.2 * p.get("FreeSpaces").getAsDouble() / p.get("Capacity").getAsDouble());
            p.addProperty("ParkingLotScore", round2(score));
            cheapest = cost < cheapest.get("ParkingCostGivenDuration").getAsDouble() ? p : cheapest;
            ideal = ideal == null || score > ideal.get("ParkingLotScore").getAsDouble() ? p : ideal;
        }
        for (JsonObject p : out) {
            String tag = p == ideal ? "ideal" : p == cheapest ? "cheapest" : p == out.get(0) ? "closest" : "none";
            p.add("Tags", arr(tag, tag));
        }
        return out;
    }

    static JsonElement lot(Map<String, String> q) {
        double lat = d(q, "destination_lat"), lon = d(q, "destination_lon");
        for (JsonObject p : scoredLots(q, lat, lon, d(q, "parking_duration", 1))) {
            if (p.get("Id").getAsString().equals(q.get("id"))) {
                return p;
            }
        }
        throw new StubServer.ApiError(404, "Unknown car park", "No car park has the id " + q.get("id") + ".");
    }

    static JsonElement lots(Map<String, String> q) {
        double lat = d(q, "destination_lat"), lon = d(q, "destination_lon");
        requireCity(lat, lon);
        JsonArray out = new JsonArray();
        scoredLots(q, lat, lon, d(q, "parking_duration", 1)).forEach(out::add);
        return out;
    }

    // ---- Streets ----

    /** A street of the data near a point: its distance and which sides allow the stay. */
    private static final class Street {
        final JsonObject s;
        final double dist, along, odds;
        final boolean left, right;

        Street(JsonObject s, double lat, double lon, LocalDateTime start, double minutes, Set<Integer> badges) {
            this.s = s;
            double[] dl = toLine(s.getAsJsonArray("line"), lat, lon);
            dist = dl[0];
            along = dl[1];
            left = CityData.allows(data().sign(s.get("left").getAsLong()), start, minutes, badges);
            right = CityData.allows(data().sign(s.get("right").getAsLong()), start, minutes, badges);
            odds = s.get("odds").getAsDouble() * ((left ? 1 : 0) + (right ? 1 : 0)) / 2;
        }
    }

    private static List<Street> streetsNear(double lat, double lon, double radius, LocalDateTime start, double minutes,
                                            Set<Integer> badges) {
        List<Street> out = new ArrayList<>();
        for (JsonObject s : data().streets) {
            Street st = new Street(s, lat, lon, start, minutes, badges);
            if (st.dist <= radius) {
                out.add(st);
            }
        }
        out.sort(Comparator.comparingDouble(st -> st.dist));
        return out;
    }

    /** Chance of a free place on at least one of the streets: 1 - product of (1 - odds). */
    private static double combinedOdds(List<Street> streets) {
        double none = 1;
        for (Street st : streets) {
            none *= 1 - st.odds;
        }
        return round2(1 - none);
    }

    /** A cruise through the streets that allow the stay, nearest to the destination first; null when none does. */
    static JsonObject sparklyRoute(Map<String, String> q, double lat, double lon, double radius) {
        long t0 = System.nanoTime();
        List<Street> usable = new ArrayList<>();
        for (Street st : streetsNear(lat, lon, radius, start(q), d(q, "parking_duration", 1) * 60, badges(q))) {
            if (st.odds > 0) {
                usable.add(st);
            }
        }
        if (usable.isEmpty()) {
            return null;
        }
        JsonArray features = new JsonArray();
        List<String> names = new ArrayList<>();
        double length = 0;
        JsonArray previousEnd = null;
        for (int i = 0; i < usable.size(); i++) {
            Street st = usable.get(i);
            JsonArray line = st.s.getAsJsonArray("line");
            JsonArray first = line.get(0).getAsJsonArray(), last = line.get(line.size() - 1).getAsJsonArray();
            length += CityData.length(line) + (previousEnd == null ? 0 : distance(previousEnd.get(1).getAsDouble(),
                    previousEnd.get(0).getAsDouble(), first.get(1).getAsDouble(), first.get(0).getAsDouble()));
            previousEnd = last;
            names.add(st.s.get("name").getAsString());
            features.add(obj("type", "Feature", "geometry", obj("type", "LineString", "coordinates", line),
                    "properties", obj("osm_id", st.s.get("osm_id"), "osm_source_id", st.s.get("from"),
                            "osm_target_id", st.s.get("to"),
                            "walking_distance", Math.round(st.dist * CityData.WALK_DETOUR),
                            "walking_distance_from_start_of_segment", Math.round(distance(lat, lon,
                                    first.get(1).getAsDouble(), first.get(0).getAsDouble()) * CityData.WALK_DETOUR),
                            "walking_distance_from_end_of_segment", Math.round(distance(lat, lon,
                                    last.get(1).getAsDouble(), last.get(0).getAsDouble()) * CityData.WALK_DETOUR),
                            "via_point_type", i == usable.size() - 1 ? "STOP_POINT" : "VIA_WAYPOINT")));
        }
        double p = combinedOdds(usable);
        double traffic = round2(1 / (1 + length / 1000));
        return obj("type", "FeatureCollection", "features", features, "route_name", String.join(" - ", names),
                "positive_score_ring_km", radius / 1000, "on_street_probability", p,
                "duration_in_seconds", Math.round(length / (CityData.CRUISE_KMH / 3.6)), "length_in_meters", Math.round(length),
                "request", String.format(Locale.US, "destination=%.6f,%.6f", lat, lon), "index", 0,
                "execution_time", (int) ((System.nanoTime() - t0) / 1000000), "route_parking_score", p,
                "route_traffic_score", traffic, "combined_parking_score", p, "combined_traffic_score", traffic,
                "route_score", round2((2 * p + traffic) / 3),
                "image", StubServer.baseUrl() + String.format(Locale.US,
                        "Dynamic/Single/StaticMap/?car_lat=%.6f&car_lon=%.6f&size=600x300&zoom=16", lat, lon));
    }

    static JsonElement sparklyRoutes(Map<String, String> q) {
        double lat = d(q, "destination_lat"), lon = d(q, "destination_lon");
        requireCity(lat, lon);
        JsonObject route = sparklyRoute(q, lat, lon, 350);
        return route == null ? new JsonArray() : arr(route);
    }

    /** The NavigationPartitionState index: 0 none, 1 right only, 2 left only, 3 both sides. */
    private static int sides(boolean left, boolean right) {
        return (left ? 2 : 0) + (right ? 1 : 0);
    }

    static JsonElement streetsInfo(Map<String, String> q) {
        double lat = d(q, "destination_lat"), lon = d(q, "destination_lon");
        requireCity(lat, lon);
        List<Street> near = streetsNear(lat, lon, d(q, "radius", 350), start(q), 0, badges(q));
        JsonArray features = new JsonArray();
        for (Street st : near) {
            JsonArray line = st.s.getAsJsonArray("line");
            double len = CityData.length(line);
            JsonArray mid = line.get(line.size() / 2).getAsJsonArray();
            JsonObject nearest = null;
            for (JsonObject l : data().lots) {
                if (nearest == null || distanceTo(l, mid.get(1).getAsDouble(), mid.get(0).getAsDouble())
                        < distanceTo(nearest, mid.get(1).getAsDouble(), mid.get(0).getAsDouble())) {
                    nearest = l;
                }
            }
            double lotKm = distanceTo(nearest, mid.get(1).getAsDouble(), mid.get(0).getAsDouble()) * CityData.DRIVE_DETOUR / 1000;
            JsonObject left = data().sign(st.s.get("left").getAsLong()), right = data().sign(st.s.get("right").getAsLong());
            JsonObject partition = obj("type", "Feature", "geometry", obj("type", "LineString", "coordinates", line),
                    "properties", obj("ParkLeftRightEnum", sides(st.left, st.right),
                            "ParkLeftRightId", obj("left", left.get("id"), "right", right.get("id")),
                            "ParkLeftRightName", obj("left", left.get("title"), "right", right.get("title"))));
            features.add(obj("type", "Feature", "geometry", obj("type", "LineString", "coordinates", line),
                    "properties", obj("osm_id", st.s.get("osm_id"), "osm_source_id", st.s.get("from"),
                            "osm_target_id", st.s.get("to"), "walking_distance", Math.round(st.dist * CityData.WALK_DETOUR),
                            "walking_distance_from_start_of_segment", Math.round((st.dist + st.along) * CityData.WALK_DETOUR),
                            "walking_distance_from_end_of_segment", Math.round((st.dist + len - st.along) * CityData.WALK_DETOUR),
                            "free_flow_travel_time_seconds", Math.round(len / (30 / 3.6)),
                            "near_parking_lot", obj("parking_lot_id", nearest.get("id"),
                                    "time_to_drive_minutes", round2(lotKm / CityData.DRIVE_KMH * 60), "route_length_km", round2(lotKm)),
                            "segment_length_km", round2(len / 1000) , "segment_partitions", arr(partition),
                            "destination_segment", st == near.get(0))));
        }
        return obj("type", "FeatureCollection", "features", features, "send_correlation_results", false);
    }

    /** The policy of one sign: a sentence and a chart of the week. The city by its id, or at the destination (Dynamic). */
    static JsonElement parkingSign(String cityId, Map<String, String> q) {
        if (cityId == null) {
            requireCity(d(q, "destination_lat"), d(q, "destination_lon"));
        } else {
            requireCityId(cityId);
        }
        JsonObject s = data().sign((long) d(q, "id"));
        if (s == null) {
            throw new StubServer.ApiError(404, "Unknown sign", "No parking sign has the id " + q.get("id") + ".");
        }
        String hours = String.format(Locale.US, "%02d:00-%02d:00", s.get("from").getAsInt(), s.get("to").getAsInt());
        boolean allDay = s.get("from").getAsInt() == 0 && s.get("to").getAsInt() == 24;
        String rule;
        switch (s.get("kind").getAsString()) {
            case "none": rule = "No parking"; break;
            case "badge": rule = "Holders of the badge " + badgeName(s.get("badge").getAsInt()) + " only"; break;
            case "paid": rule = String.format(Locale.US, "Paid, %.2f %s an hour", num(s, "hourly", 0),
                    data().city.get("currency_char").getAsString()); break;
            default: rule = "Free"; break;
        }
        if (s.has("max_minutes")) {
            rule += String.format(Locale.US, ", %d min at most", s.get("max_minutes").getAsInt());
        }
        List<String> days = new ArrayList<>();
        JsonArray chart = new JsonArray();
        for (DayOfWeek day : DayOfWeek.values()) {
            boolean on = false;
            for (JsonElement e : s.getAsJsonArray("days")) {
                on |= e.getAsInt() == day.getValue();
            }
            String name = day.getDisplayName(TextStyle.FULL, Locale.ENGLISH);
            if (on) {
                days.add(name);
            }
            chart.add(arr(name, on ? (allDay ? "All day" : hours) : "-", on ? rule : "No restriction"));
        }
        JsonArray human = arr(s.get("title").getAsString() + ": " + rule + ", " + String.join(", ", days)
                + (allDay ? ", all day." : ", " + hours + "."));
        if (!allDay) {
            human.add("Outside these hours parking is unrestricted.");
        }
        return obj("human", human, "chart", chart);
    }

    private static String badgeName(int id) {
        for (JsonElement b : data().badges) {
            if (b.getAsJsonObject().get("b_id").getAsInt() == id) {
                return b.getAsJsonObject().get("badge_description").getAsString();
            }
        }
        return String.valueOf(id);
    }

    // ---- Whisper ----

    private static JsonObject recommendation(String action, double rank, JsonObject entity, String postback,
                                             String title, String markup) {
        JsonObject entities = new JsonObject();
        entities.add(action, entity);
        return obj("action", action, "rank", round2(rank), "entities", entities, "rules", new JsonArray(),
                "postback", postback, "display", obj("markup", markup, "title", title, "bubble", "HIGH_RANK"),
                "version", "stubserver-1");
    }

    /**
     * Recommendations for a destination and duration: car parks within the radius (the others among the
     * unrecommended when asked), a cruise through the streets that allow the stay with its odds, and the event
     * when the destination is at it.
     */
    static JsonElement whisper(Map<String, String> q) {
        double lat = d(q, "destination_lat"), lon = d(q, "destination_lon");
        requireCity(lat, lon);
        double hours = d(q, "parking_duration", 1), radius = d(q, "radius", 350);
        String postback = "//" + StubServer.baseUrl().substring("http://".length()) + "Postback/" + UUID.randomUUID() + "." + System.currentTimeMillis();
        String currency = data().city.get("currency_char").getAsString();
        List<JsonObject> recommended = new ArrayList<>();
        JsonArray unrecommended = new JsonArray();
        for (JsonObject p : scoredLots(q, lat, lon, hours)) {
            JsonObject rec = recommendation("ParkingLot", p.get("ParkingLotScore").getAsDouble(), p, postback,
                    p.get("Name").getAsString(), String.format(Locale.US, "<b>%s</b>: %d min walk, %.2f %s for %s h",
                            p.get("Name").getAsString(), Math.round(p.get("LotToDestEtaMinutes").getAsDouble()),
                            p.get("ParkingCostGivenDuration").getAsDouble(), currency, hours));
            if (p.get("ParkingToDestination").getAsDouble() <= radius) {
                recommended.add(rec);
            } else if (Boolean.parseBoolean(q.get("unrecommended"))) {
                unrecommended.add(rec);
            }
        }
        if (!Boolean.parseBoolean(q.get("booking_only"))) {
            JsonObject route = sparklyRoute(q, lat, lon, radius);
            if (route != null) {
                double p = route.get("on_street_probability").getAsDouble();
                int n = route.getAsJsonArray("features").size();
                recommended.add(recommendation("SparklyRoute", 100 * p, route, postback, route.get("route_name").getAsString(),
                        String.format(Locale.US, "%d%% chance to park on %s", Math.round(p * 100),
                                route.get("route_name").getAsString())));
                recommended.add(recommendation("Probability", 0, obj("onstreet", p, "confidence", round2((double) n / (n + 1))),
                        postback, "On-street odds", String.format(Locale.US, "%d%%", Math.round(p * 100))));
            }
        }
        JsonObject affair = affair(q, lat, lon);
        if (affair != null) {
            recommended.add(recommendation("Affair", 0, affair, postback, affair.get("name").getAsString(),
                    "<b>" + affair.get("name").getAsString() + "</b> " + affair.get("starting").getAsString()));
        }
        recommended.sort(Comparator.comparingDouble(r -> -r.get("rank").getAsDouble()));
        JsonArray recs = new JsonArray();
        recommended.forEach(recs::add);
        return obj("recommendations", recs, "unrecommended", unrecommended);
    }

    /** The event when the destination is at it (or it is asked by id), at its next occurrence from the parking start. */
    private static JsonObject affair(Map<String, String> q, double lat, double lon) {
        JsonObject e = data().event;
        boolean asked = String.valueOf(e.get("id").getAsInt()).equals(q.get("affair"));
        if (!asked && distanceTo(e, lat, lon) > e.get("radius").getAsDouble()) {
            return null;
        }
        LocalDateTime start = start(q);
        for (LocalDate day = start.toLocalDate(); ; day = day.plusDays(1)) {
            boolean on = false;
            for (JsonElement d : e.getAsJsonArray("days")) {
                on |= d.getAsInt() == day.getDayOfWeek().getValue();
            }
            LocalDateTime from = day.atTime(e.get("from").getAsInt(), 0), to = day.atTime(e.get("to").getAsInt(), 0);
            if (on && to.isAfter(start)) {
                return obj("id", e.get("id"), "partner", e.get("partner"), "name", e.get("name"),
                        "description", e.get("description"), "starting", isoZoned(from), "ending", isoZoned(to),
                        "pattern", "weekly", "lots", e.get("lots"), "enabled", true,
                        "municipality_id", data().city.get("id"),
                        "locations", e.get("lat").getAsString() + ", " + e.get("lon").getAsString(),
                        "address", e.get("address"), "future", from.isAfter(start));
            }
        }
    }

    // ---- Business: street parking zones ----

    /** The OPnGO street zones containing the point or whose centre lies within radius kilometres of it. */
    static JsonElement business(Map<String, String> q) {
        double lat = d(q, "lat"), lon = d(q, "lon"), radiusKm = d(q, "radius", 2);
        JsonArray out = new JsonArray();
        for (JsonObject a : data().assets) {
            if (!"street".equals(a.get("type").getAsString())) {
                continue;
            }
            JsonArray ring = a.getAsJsonArray("polygon");
            if (!CityData.contains(ring, lat, lon) && distanceTo(a, lat, lon) > radiusKm * 1000) {
                continue;
            }
            JsonObject rate = CityData.mainZone(a).getAsJsonObject("rate");
            String name = a.get("name").getAsString();
            JsonObject props = obj("name_en", name, "name_fr", name, "name_es", name, "name_nl", name,
                    "mapIcon", "onstreet", "label", a.get("unique_id"), "ref", a.get("asset_id").getAsString(),
                    "parkingMax", rate.get("maxHours").getAsInt() * 60, "locationName_fr", a.get("parent"),
                    "bookingMinStart", 0, "mapColour", a.get("colour"), "isOperational", 1, "partnerID", a.get("partner_id"));
            JsonObject feature = obj("type", "Feature", "geometry", obj("type", "Polygon", "coordinates", arr(ring)),
                    "properties", props);
            out.add(obj("_id", a.get("unique_id"), "name", name, "municipality", data().city.get("id"),
                    "location", arr(a.get("lon"), a.get("lat")),
                    "geojson", obj("type", "FeatureCollection", "features", arr(feature)),
                    "stage", "production", "updatedAt", iso(LocalDateTime.now()),
                    "createdAt", iso(LocalDate.now().withDayOfYear(1).atStartOfDay())));
        }
        return out;
    }
}
