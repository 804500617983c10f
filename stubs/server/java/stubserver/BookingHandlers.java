package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * The server replacement's booking requests: the bookings search (owner lists, admin arrivals, departures and
 * seasons, maintainers), the admin filters, a booking's details, cancelling, notes, trip, transport and guests.
 * <p>
 * Data (stubs/server/data/bookings.json):
 * <ul>
 * <li>"bookings": BookingObj JSON as the app reads it (order = BookingOrder with id, status,
 * booking_user_id (the guest it is for: a search that names no properties lists the signed-in guest's), buyer*,
 * booking_source*, currency_html, total, notes, staff_notes, tags [{id, title}], users [UserObject, no_password true
 * for a guest without an account], totals =
 * BookingOrderTotals; checkin/checkout unix seconds with checkin_formatted/checkout_formatted "yyyy-MM-dd",
 * flight_details, rooms, property_name, bedroom_id, num_adults...), plus the server-only fields "_property_id",
 * "_bedroom_id" and "_source_id" (an id of booking_sources_types). Answers leave out every "_" field. A booking
 * whose order.status is "3" is cancelled; any other status is active.</li>
 * <li>"bedrooms": the bookable rooms as FilterObject JSON (id, property_id, is_bedroom, bedroom_title), plus
 * "_locations": the ids of the page's locations (pages.json details.locations) that serve the room.
 * The properties themselves and their page are those of pages.json.</li>
 * <li>"booking_sources_types", "page_tags": FilterObject lists of the admin filters (a "deselected" source is left
 * out of the default search). A season is the year of a booking's check-in.</li>
 * </ul>
 */
public class BookingHandlers {
    static final String CANCELLED = "3";

    static void register(final StubServer s) {
        s.register("bookingsSearch", r -> bookingsSearch(s, r));
        s.register("getBookingsFilters", r -> {
            JsonObject o = StubServer.error("");
            o.add("grouped_properties", groupedProperties(s, r.page()));
            o.add("booking_sources_types", s.list("booking_sources_types"));
            o.add("page_tags", s.list("page_tags"));
            o.addProperty("can_select_multiple_properties", true);
            return o;
        });
        s.register("getAdminBookingDetails", r -> {
            JsonObject booking = booking(s, r.get("order_id"));
            if (booking == null) return StubServer.error("not_found");
            JsonObject o = StubServer.error("");
            o.add("booking", clean(booking));
            JsonObject property = new JsonObject(), bedroom = new JsonObject();
            property.addProperty("id", str(booking, "_property_id"));
            property.addProperty("title", str(booking, "property_name"));
            JsonObject room = s.find(s.list("bedrooms"), "id", str(booking, "_bedroom_id"));
            bedroom.addProperty("id", str(booking, "_bedroom_id"));
            bedroom.addProperty("title", room == null ? "" : str(room, "bedroom_title"));
            o.add("property", property);
            o.add("bedroom", bedroom);
            return o;
        });
        s.register("cancelBookingOrder", r -> {
            JsonObject booking = booking(s, r.get("order_id"));
            if (booking == null) return StubServer.error("not_found");
            JsonObject order = booking.getAsJsonObject("order");
            if (CANCELLED.equals(str(order, "status"))) return StubServer.error("already_cancelled");
            order.addProperty("status", CANCELLED);
            return StubServer.success();
        });
        s.register("updateOrderData", r -> {
            JsonObject booking = booking(s, r.get("order_id"));
            if (booking == null) return StubServer.error("not_found");
            JsonObject order = booking.getAsJsonObject("order");
            if ("notes".equals(r.get("update_type"))) {
                if (r.get("notes_customer") != null) order.addProperty("notes", r.get("notes_customer"));
                if (r.get("notes_staff") != null) order.addProperty("staff_notes", r.get("notes_staff"));
            } else if ("trip_details".equals(r.get("update_type"))) {
                for (String side : new String[]{"arrival", "departure"}) {
                    setTrip(r.page(), booking, side, r.get(side + "_date"), r.get(side + "_time"), r.get(side + "_flight"),
                            r.get(side + "_location_id"), r.get(side + "_details"));
                }
            } else return StubServer.error("unknown_update_type");
            return StubServer.success();
        });
        s.register("updateBookingTransportDetails", r -> {
            JsonObject booking = booking(s, r.get("order_id"));
            if (booking == null) return StubServer.error("not_found");
            for (String side : new String[]{"arrival", "departure"}) {
                setTrip(r.page(), booking, side, null, r.get(side + "_time"), r.get(side + "_flight"), r.get(side + "_location_id"), null);
            }
            JsonObject o = StubServer.error("");
            o.add("booking", clean(booking));
            return o;
        });
        s.register("getBedroomLocations", r -> {
            JsonObject room = s.find(s.list("bedrooms"), "id", r.get("bedroom_id"));
            JsonArray out = new JsonArray();
            if (room == null) return out;
            JsonObject page = pageOf(s, str(room, "property_id"));
            for (JsonElement e : page.getAsJsonObject("details").getAsJsonArray("locations")) {
                if ("1".equals(r.get("only_bedroom")) && !room.getAsJsonArray("_locations").contains(e.getAsJsonObject().get("id"))) continue;
                out.add(e);
            }
            return out;
        });
        s.register("updateReservation", r -> {
            JsonObject booking = booking(s, r.get("order_id"));
            if (booking == null) return StubServer.error("not_found");
            JsonArray users = booking.getAsJsonObject("order").getAsJsonArray("users");
            JsonObject data = r.json("data").getAsJsonObject();
            if (data.has("users")) {
                for (JsonElement e : data.getAsJsonArray("users")) {
                    JsonObject guest = e.getAsJsonObject(), old = guest.has("id") ? s.find(users, "id", str(guest, "id")) : null;
                    if (old == null) {
                        guest.addProperty("id", "g" + (s.list("bookings").size() * 100 + users.size() + 1));
                        guest.addProperty("no_password", true);
                        users.add(guest);
                    } else for (Map.Entry<String, JsonElement> f : guest.entrySet()) old.add(f.getKey(), f.getValue());
                }
            }
            if (data.has("delete_users")) {
                for (JsonElement id : data.getAsJsonArray("delete_users")) users.remove(s.find(users, "id", id.getAsString()));
            }
            return StubServer.success();
        });
        // The admin availability calendar's rooms and plan. NewBookingHandlers (registered later) may answer
        // these two requests for the new booking form as well, in which case its handlers are the ones used.
        s.register("getBookingPlan", r -> plan(s, r.get("bedroom_id"), LocalDate.parse(r.get("date_from")), LocalDate.parse(r.get("date_to"))));
    }

    /** The bookings matching every parameter sent, one page of them, with the totals of all the matches. */
    public static JsonObject bookingsSearch(StubServer s, StubServer.Request r) {
        JsonObject user = r.user();
        String sent = r.get("properties", ""), guest = null;
        Set<String> properties = new HashSet<>();
        if (sent.equals("all")) {
            for (JsonElement p : r.page().getAsJsonArray("properties")) properties.add(str(p.getAsJsonObject(), "id"));
        } else if (!sent.isEmpty()) {
            properties.addAll(Arrays.asList(sent.split(",")));
        } else if ("1".equals(r.get("is_maintainer"))) { // none named: the properties of the maintainer's pages
            if (user == null) return StubServer.error("no_properties");
            for (JsonElement p : user.getAsJsonArray("pages")) {
                JsonArray own = p.getAsJsonObject().getAsJsonArray("properties");
                if (own != null) for (JsonElement q : own) properties.add(str(q.getAsJsonObject(), "id"));
            }
        } else guest = user == null ? "" : str(user, "id"); // none named: the signed-in guest's own bookings
        Set<String> bedrooms = ids(r.get("selectedBedrooms")), sources = ids(r.get("source_types")), tags = ids(r.get("page_tags"));
        String today = LocalDate.now(ZoneId.of("Europe/Athens")).toString();
        String season = r.get("season", "");
        boolean departures = "1".equals(r.get("upcoming_departures_only"));

        List<JsonObject> matches = new ArrayList<>(), lastSeason = new ArrayList<>();
        for (JsonElement e : s.list("bookings")) {
            JsonObject b = e.getAsJsonObject(), order = b.getAsJsonObject("order");
            if (guest != null ? !guest.equals(str(order, "booking_user_id"))
                    : bedrooms != null ? !bedrooms.contains(str(b, "_bedroom_id")) : !properties.contains(str(b, "_property_id"))) continue;
            if (sources != null && !sources.contains(str(b, "_source_id"))) continue;
            if (tags != null && !hasTag(order, tags)) continue;
            if ("1".equals(r.get("active_only")) && CANCELLED.equals(str(order, "status"))) continue;
            if ("1".equals(r.get("upcoming_only")) && str(b, "checkin_formatted").compareTo(today) < 0) continue;
            if (departures && str(b, "checkout_formatted").compareTo(today) < 0) continue;
            if (!season.isEmpty() && !str(b, "checkin_formatted").startsWith(season)) {
                if (str(b, "checkin_formatted").startsWith(String.valueOf(Integer.parseInt(season) - 1))) lastSeason.add(b);
                continue;
            }
            matches.add(b);
        }
        matches.sort(Comparator.comparing(b -> str(b, departures ? "checkout_formatted" : "checkin_formatted")));

        int limit = r.getInt("limit", 0), offset = r.getInt("offset", 0);
        JsonArray page = new JsonArray();
        for (int i = offset; i < matches.size() && (limit == 0 || i < offset + limit); i++) page.add(clean(matches.get(i)));
        JsonObject o = StubServer.error("");
        o.add("bookings", page);
        o.add("totals", totals(matches, lastSeason, season));
        return o;
    }

    /** BookingTotals of the active matches: nights and gross and net amounts, this season's and last season's. */
    static JsonObject totals(List<JsonObject> matches, List<JsonObject> lastSeason, String season) {
        double[] now = sums(matches), last = sums(lastSeason);
        JsonObject t = new JsonObject();
        t.addProperty("this_season", season);
        t.addProperty("last_season", season.isEmpty() ? "" : String.valueOf(Integer.parseInt(season) - 1));
        t.addProperty("nights_all", String.valueOf((int) now[0]));
        t.addProperty("nights_last_season", String.valueOf((int) last[0]));
        t.addProperty("title_gross", "Turnover");
        t.addProperty("total_all", String.format("%.2f", now[1]));
        t.addProperty("total_amount_last_season", String.format("%.2f", last[1]));
        t.addProperty("title_net", "Net turnover");
        t.addProperty("net_value", String.format("%.2f", now[2]));
        t.addProperty("net_value_last_season", String.format("%.2f", last[2]));
        t.addProperty("has_gross_properties", now[3] > 0);
        t.addProperty("has_net_properties", now[4] > 0);
        return t;
    }

    /** nights, gross, net, gross bookings, net bookings of the active bookings among these. */
    private static double[] sums(List<JsonObject> bookings) {
        double[] sum = new double[5];
        for (JsonObject b : bookings) {
            JsonObject order = b.getAsJsonObject("order");
            if (CANCELLED.equals(str(order, "status"))) continue;
            sum[0] += ChronoUnit.DAYS.between(LocalDate.parse(str(b, "checkin_formatted")), LocalDate.parse(str(b, "checkout_formatted")));
            sum[1] += Double.parseDouble(str(order, "total"));
            boolean net = order.has("totals") && "1".equals(str(order.getAsJsonObject("totals"), "is_net"));
            if (net) sum[2] += Double.parseDouble(str(order.getAsJsonObject("totals"), "net_value"));
            sum[net ? 4 : 3]++;
        }
        return sum;
    }

    /** The page's properties as FilterObject JSON, each with its bedrooms. */
    static JsonArray groupedProperties(StubServer s, JsonObject page) {
        JsonArray out = new JsonArray();
        for (JsonElement e : page.getAsJsonArray("properties")) {
            JsonObject p = e.getAsJsonObject(), property = new JsonObject();
            JsonArray rooms = new JsonArray();
            for (JsonElement b : s.list("bedrooms")) {
                if (str(b.getAsJsonObject(), "property_id").equals(str(p, "id"))) rooms.add(clean(b.getAsJsonObject()));
            }
            property.addProperty("id", str(p, "id"));
            property.addProperty("title", str(p, "title"));
            property.add("bedrooms", rooms);
            out.add(property);
        }
        return out;
    }

    /**
     * The plan of a bedroom (or of every bedroom of a property) day by day, keyed "yyyy-MM-dd": a night of an
     * active booking is "61" (is_first_day on its check-in, is_last_day on its last night), any other day "59".
     */
    static JsonObject plan(StubServer s, String id, LocalDate from, LocalDate to) {
        Map<String, String[]> nights = new TreeMap<>();
        for (JsonElement e : s.list("bookings")) {
            JsonObject b = e.getAsJsonObject();
            if (!id.equals(str(b, "_bedroom_id")) && !id.equals(str(b, "_property_id"))) continue;
            if (CANCELLED.equals(str(b.getAsJsonObject("order"), "status"))) continue;
            LocalDate in = LocalDate.parse(str(b, "checkin_formatted")), out = LocalDate.parse(str(b, "checkout_formatted"));
            for (LocalDate d = in; d.isBefore(out); d = d.plusDays(1)) {
                nights.put(d.toString(), new String[]{String.valueOf(d.equals(in)), String.valueOf(d.plusDays(1).equals(out))});
            }
        }
        JsonObject plan = new JsonObject();
        String previous = nights.containsKey(from.minusDays(1).toString()) ? "61" : "59";
        for (LocalDate d = from; !d.isAfter(to); d = d.plusDays(1)) {
            String[] night = nights.get(d.toString());
            JsonObject day = new JsonObject();
            day.addProperty("status", night == null ? "59" : "61");
            day.addProperty("previous_day_status", previous);
            day.addProperty("minimum_stay", "1");
            day.addProperty("is_first_day", night != null && Boolean.parseBoolean(night[0]));
            day.addProperty("is_last_day", night != null && Boolean.parseBoolean(night[1]));
            plan.add(d.toString(), day);
            previous = str(day, "status");
        }
        return plan;
    }

    /** Sets the trip data of one side (arrival or departure) sent; a null value leaves it as it is. */
    private static void setTrip(JsonObject page, JsonObject booking, String side, String date, String time, String flight, String locationId, String details) {
        if (!booking.has("flight_details")) booking.add("flight_details", new JsonObject());
        JsonObject trip = booking.getAsJsonObject("flight_details");
        if (!trip.has(side)) trip.add(side, new JsonObject());
        JsonObject t = trip.getAsJsonObject(side);
        if (date != null) t.addProperty("date", date);
        if (time != null) {
            t.addProperty("time", time);
            booking.addProperty(side + "_time", time);
        }
        if (flight != null) t.addProperty("flightNumber", flight);
        if (details != null) t.addProperty("details", details);
        if (locationId != null) {
            for (JsonElement l : page.getAsJsonObject("details").getAsJsonArray("locations")) {
                if (str(l.getAsJsonObject(), "id").equals(locationId)) t.add("location", l.deepCopy());
            }
        }
    }

    static JsonObject booking(StubServer s, String orderId) {
        for (JsonElement e : s.list("bookings")) {
            if (str(e.getAsJsonObject().getAsJsonObject("order"), "id").equals(orderId)) return e.getAsJsonObject();
        }
        return null;
    }

    /** The page that lists the property. */
    static JsonObject pageOf(StubServer s, String propertyId) {
        for (Map.Entry<String, JsonElement> page : s.data.getAsJsonObject("pages").entrySet()) {
            for (JsonElement p : page.getValue().getAsJsonObject().getAsJsonArray("properties")) {
                if (str(p.getAsJsonObject(), "id").equals(propertyId)) return page.getValue().getAsJsonObject();
            }
        }
        return null;
    }

    /** A copy without the server-only "_" fields. */
    static JsonObject clean(JsonObject o) {
        JsonObject copy = o.deepCopy();
        copy.keySet().removeIf(k -> k.startsWith("_"));
        return copy;
    }

    private static boolean hasTag(JsonObject order, Set<String> tags) {
        for (JsonElement t : order.getAsJsonArray("tags")) if (tags.contains(str(t.getAsJsonObject(), "id"))) return true;
        return false;
    }

    /** The comma separated ids, or null when none are sent. */
    private static Set<String> ids(String value) {
        return value == null || value.isEmpty() ? null : new HashSet<>(Arrays.asList(value.split(",")));
    }

    static String str(JsonObject o, String key) { return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : ""; }
}
