// Stand-in for the app's API host (not served here): the city data file and the geometry and price rules it is read with.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** The city of city.json: its car parks, OPnGO assets, signs, streets, addresses, badges and event. */
final class CityData {

    static final double EARTH_RADIUS_M = 6371000;
    /** Walking and driving are modelled as straight lines lengthened by a detour factor at a fixed speed. */
    static final double WALK_DETOUR = 1.25, WALK_KMH = 4.8, DRIVE_DETOUR = 1.3, DRIVE_KMH = 25, CRUISE_KMH = 15;

    final JsonObject city, event;
    final JsonArray badges;
    final List<JsonObject> addresses = new ArrayList<>(), lots = new ArrayList<>(), assets = new ArrayList<>(),
            signs = new ArrayList<>(), streets = new ArrayList<>();

    private CityData(JsonObject root) {
        city = root.getAsJsonObject("city");
        event = root.getAsJsonObject("event");
        badges = root.getAsJsonArray("badges");
        fill(addresses, root, "addresses");
        fill(lots, root, "lots");
        fill(assets, root, "assets");
        fill(signs, root, "signs");
        fill(streets, root, "streets");
    }

    static CityData load(File file) throws IOException {
        try (Reader r = Files.newBufferedReader(file.toPath())) {
            return new CityData(JsonParser.parseReader(r).getAsJsonObject());
        }
    }

    private static void fill(List<JsonObject> list, JsonObject root, String name) {
        for (JsonElement e : root.getAsJsonArray(name)) {
            list.add(e.getAsJsonObject());
        }
    }

    static double num(JsonObject o, String name, double fallback) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsDouble() : fallback;
    }

    static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    /** Great-circle distance in metres (haversine). */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a));
    }

    static double distanceTo(JsonObject o, double lat, double lon) {
        return distance(lat, lon, o.get("lat").getAsDouble(), o.get("lon").getAsDouble());
    }

    /** Length in metres of a [[lon,lat],...] line. */
    static double length(JsonArray line) {
        double m = 0;
        for (int i = 1; i < line.size(); i++) {
            JsonArray a = line.get(i - 1).getAsJsonArray(), b = line.get(i).getAsJsonArray();
            m += distance(a.get(1).getAsDouble(), a.get(0).getAsDouble(), b.get(1).getAsDouble(), b.get(0).getAsDouble());
        }
        return m;
    }

    /**
     * Distance in metres from a point to a [[lon,lat],...] line, and the metres along the line to the closest
     * point: {distance, along}. Worked on a local flat projection, fine at city scale.
     */
    static double[] toLine(JsonArray line, double lat, double lon) {
        double kx = Math.cos(Math.toRadians(lat)) * Math.PI * EARTH_RADIUS_M / 180, ky = Math.PI * EARTH_RADIUS_M / 180;
        double best = Double.MAX_VALUE, bestAlong = 0, walked = 0;
        for (int i = 1; i < line.size(); i++) {
            JsonArray a = line.get(i - 1).getAsJsonArray(), b = line.get(i).getAsJsonArray();
            double ax = (a.get(0).getAsDouble() - lon) * kx, ay = (a.get(1).getAsDouble() - lat) * ky;
            double bx = (b.get(0).getAsDouble() - lon) * kx, by = (b.get(1).getAsDouble() - lat) * ky;
            double dx = bx - ax, dy = by - ay, len2 = dx * dx + dy * dy;
            double t = len2 == 0 ? 0 : Math.max(0, Math.min(1, -(ax * dx + ay * dy) / len2));
            double d = Math.hypot(ax + t * dx, ay + t * dy);
            if (d < best) {
                best = d;
                bestAlong = walked + t * Math.sqrt(len2);
            }
            walked += Math.sqrt(len2);
        }
        return new double[]{best, bestAlong};
    }

    /** Whether a point lies inside a [[lon,lat],...] ring (ray casting). */
    static boolean contains(JsonArray ring, double lat, double lon) {
        boolean in = false;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            double xi = ring.get(i).getAsJsonArray().get(0).getAsDouble(), yi = ring.get(i).getAsJsonArray().get(1).getAsDouble();
            double xj = ring.get(j).getAsJsonArray().get(0).getAsDouble(), yj = ring.get(j).getAsJsonArray().get(1).getAsDouble();
            if ((yi > lat) != (yj > lat) && lon < (xj - xi) * (lat - yi) / (yj - yi) + xi) {
                in = !in;
            }
        }
        return in;
    }

    static double walkMinutes(double straightMetres) {
        return straightMetres * WALK_DETOUR / 1000 / WALK_KMH * 60;
    }

    boolean inCity(double lat, double lon) {
        return distance(lat, lon, city.get("latitude").getAsDouble(), city.get("longitude").getAsDouble())
                <= city.get("radius").getAsDouble() * 1000;
    }

    JsonObject nearestAddress(double lat, double lon) {
        JsonObject best = null;
        for (JsonObject a : addresses) {
            if (best == null || distanceTo(a, lat, lon) < distanceTo(best, lat, lon)) {
                best = a;
            }
        }
        return best;
    }

    JsonObject asset(String uniqueIdOrZone) {
        for (JsonObject a : assets) {
            if (a.get("unique_id").getAsString().equals(uniqueIdOrZone) || zone(a, uniqueIdOrZone) != null) {
                return a;
            }
        }
        return null;
    }

    JsonObject assetById(int assetId) {
        for (JsonObject a : assets) {
            if (a.get("asset_id").getAsInt() == assetId) {
                return a;
            }
        }
        return null;
    }

    static JsonObject zone(JsonObject asset, String zoneId) {
        for (JsonElement z : asset.getAsJsonArray("zones")) {
            if (z.getAsJsonObject().get("zone").getAsString().equals(zoneId)) {
                return z.getAsJsonObject();
            }
        }
        return null;
    }

    /** The zone a street session or a booking runs in: the first zone that is not a residents' one. */
    static JsonObject mainZone(JsonObject asset) {
        for (JsonElement z : asset.getAsJsonArray("zones")) {
            if (!z.getAsJsonObject().get("zone").getAsString().contains("_RES")) {
                return z.getAsJsonObject();
            }
        }
        return asset.getAsJsonArray("zones").get(0).getAsJsonObject();
    }

    /** Cost of `minutes` at an OPnGO rate: each started granularity step is charged in full. */
    static double rateCost(JsonObject rate, double minutes) {
        double step = rate.get("granularityMinutes").getAsDouble();
        return round2(Math.ceil(minutes / step - 1e-9) * rate.get("cost").getAsDouble());
    }

    /** Cost of a car park for `hours`: hourly price per started hour, capped by the daily maximum for each day. */
    double lotCost(JsonObject lot, double hours) {
        String uid = str(lot, "opngo");
        if (uid != null) {
            return rateCost(mainZone(asset(uid)).getAsJsonObject("rate"), hours * 60);
        }
        double days = Math.ceil(hours / 24 - 1e-9), perHour = Math.ceil(hours - 1e-9) * num(lot, "hourly", 0);
        return round2(Math.min(perHour, Math.max(1, days) * num(lot, "daily_max", perHour)));
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    JsonObject sign(long id) {
        for (JsonObject s : signs) {
            if (s.get("id").getAsLong() == id) {
                return s;
            }
        }
        return null;
    }

    /** Whether a sign's rule is in force at the given time (its days, 1 = Monday, and hours). */
    static boolean inForce(JsonObject sign, LocalDateTime t) {
        boolean day = false;
        for (JsonElement d : sign.getAsJsonArray("days")) {
            day |= d.getAsInt() == t.getDayOfWeek().getValue();
        }
        return day && t.getHour() >= sign.get("from").getAsInt() && t.getHour() < sign.get("to").getAsInt();
    }

    /** Whether a car may stay `minutes` from `start` under this sign, given the user's badges. */
    static boolean allows(JsonObject sign, LocalDateTime start, double minutes, Set<Integer> badges) {
        if (!inForce(sign, start)) {
            return true;
        }
        switch (sign.get("kind").getAsString()) {
            case "none": return false;
            case "badge": return badges.contains(sign.get("badge").getAsInt());
            default: return minutes <= num(sign, "max_minutes", Double.MAX_VALUE);
        }
    }
}
