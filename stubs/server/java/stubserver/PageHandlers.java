package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The server replacement's page data: a page's main data, its details, its properties search, the countries; and
 * the signed-in guest's current booking (the "bookings" list: the one of theirs not yet checked out, soonest first).
 */
class PageHandlers {
    static void register(final StubServer s) {
        s.register("getPageApp", r -> r.page().getAsJsonObject("app"));
        s.register("getPageDetails", r -> r.page().getAsJsonObject("details"));
        s.register("getCountries", r -> {
            JsonObject o = StubServer.error("");
            o.add("countries", s.list("countries"));
            return o;
        });
        s.register("getAllPropertiesData", r -> {
            JsonObject o = StubServer.error("");
            o.add("properties", r.page().getAsJsonArray("properties"));
            return o;
        });
        s.register("searchProperties", r -> searchProperties(r));
        s.register("getMyBooking", r -> {
            JsonObject user = r.user();
            if (user == null) return StubServer.error("invalid_user");
            String today = java.time.LocalDate.now().toString();
            JsonObject current = null;
            for (JsonElement e : s.list("bookings")) {
                JsonObject b = e.getAsJsonObject();
                if (!b.has("order") || !str(b.getAsJsonObject("order"), "booking_user_id").equals(user.get("id").getAsString())) continue;
                if (str(b, "checkout_formatted").compareTo(today) < 0) continue;
                if (current == null || str(b, "checkin_formatted").compareTo(str(current, "checkin_formatted")) < 0) current = b;
            }
            if (current == null) return StubServer.error("no_booking");
            JsonObject o = StubServer.error("");
            o.add("booking", current);
            o.add("property", current.getAsJsonObject("order").get("property"));
            return o;
        });
    }

    /** The page's properties that match every filter sent, one page of them (limit 0: all). */
    static JsonObject searchProperties(StubServer.Request r) {
        JsonObject filters = r.json("filters") == null ? new JsonObject() : r.json("filters").getAsJsonObject();
        String text = filters.has("search") ? filters.get("search").getAsString().toLowerCase() : "";
        int guests = intOf(filters, "adults") + intOf(filters, "kids");
        int bedrooms = intOf(filters, "bedrooms");
        JsonArray matches = new JsonArray();
        for (JsonElement e : r.page().getAsJsonArray("properties")) {
            JsonObject p = e.getAsJsonObject();
            if (!text.isEmpty() && !(p.get("title").getAsString() + " " + str(p, "city")).toLowerCase().contains(text)) continue;
            if (guests > 0 && intOf(p, "max_guests") < guests) continue;
            if (bedrooms > 0 && intOf(p, "bedrooms_count") < bedrooms) continue;
            if (!containsAll(p, "themes", filters) || !containsAll(p, "tags", filters)) continue;
            if (filters.has("SelectedCategory") && !contains(p.getAsJsonArray("categories"), filters.get("SelectedCategory").getAsString())) continue;
            matches.add(p);
        }
        int limit = r.getInt("limit", 0), offset = r.getInt("offset", 0);
        JsonArray page = new JsonArray();
        for (int i = offset; i < matches.size() && (limit == 0 || i < offset + limit); i++) page.add(matches.get(i));
        JsonObject o = StubServer.error("");
        o.add("pageProperties", page);
        o.addProperty("properties_count", matches.size());
        o.add("properties_filters", r.page().getAsJsonArray("properties_filters"));
        return o;
    }

    /** A filter of comma separated ids matches a property holding each of them. */
    private static boolean containsAll(JsonObject p, String key, JsonObject filters) {
        if (!filters.has(key) || filters.get(key).getAsString().isEmpty()) return true;
        for (String id : filters.get(key).getAsString().split(",")) if (!contains(p.getAsJsonArray(key), id)) return false;
        return true;
    }

    private static boolean contains(JsonArray array, String value) {
        if (array != null) for (JsonElement e : array) if (e.getAsString().equals(value)) return true;
        return false;
    }

    static int intOf(JsonObject o, String key) {
        return o.has(key) && !o.get(key).getAsString().isEmpty() ? Integer.parseInt(o.get(key).getAsString()) : 0;
    }

    static String str(JsonObject o, String key) { return o.has(key) ? o.get(key).getAsString() : ""; }
}
