package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * The server replacement's admin tool requests: the languages of a delivery (FAB) menu, and the front desk
 * check-in: a reservation of the request's page found by its number, its guests updated, added or removed.
 */
class AdminHandlers {
    /** What a reservation update may change of a guest. */
    private static final String[] GUEST_FIELDS = {"gender_id", "firstName", "lastName", "email", "mobilePrefixId", "mobilePhone",
            "identification", "nationality", "address", "gdpr_consent", "is_child"};

    static void register(final StubServer s) {
        s.register("getMenuLanguages", r -> {
            JsonObject menu = s.find(s.list("menu_languages"), "menu_id", r.get("menu_id", ""));
            if (menu == null) return StubServer.error("menu_not_found");
            JsonObject o = StubServer.error("");
            o.add("languages", menu.get("languages"));
            return o;
        });
        s.register("getReservation", r -> {
            JsonObject order = reservation(s, r);
            if (order == null) return StubServer.error("reservation_not_found");
            JsonObject o = StubServer.error("");
            o.add("order", order);
            return o;
        });
        // Bookings answer this for their own orders; the check-in reservations are answered here.
        final StubServer.Handler bookings = registered(s, "updateReservation");
        s.register("updateReservation", r -> {
            JsonObject order = reservation(s, r);
            if (order == null) return bookings != null ? bookings.handle(r) : StubServer.error("reservation_not_found");
            JsonObject change = JsonParser.parseString(r.get("data")).getAsJsonObject();
            JsonArray guests = order.getAsJsonArray("users");
            if (change.has("delete_users")) {
                for (JsonElement id : change.getAsJsonArray("delete_users")) guests.remove(s.find(guests, "id", id.getAsString()));
            }
            if (change.has("users")) {
                for (JsonElement e : change.getAsJsonArray("users")) {
                    JsonObject sent = e.getAsJsonObject();
                    JsonObject guest = sent.has("id") ? s.find(guests, "id", sent.get("id").getAsString()) : null;
                    if (guest == null) {
                        guest = new JsonObject();
                        guest.addProperty("id", String.valueOf(nextGuestId(s)));
                        guest.addProperty("no_password", true);
                        guests.add(guest);
                    }
                    for (String field : GUEST_FIELDS) if (sent.has(field)) guest.add(field, sent.get(field));
                }
            }
            return StubServer.success();
        });
    }

    /** The check-in reservation of the request's page with the number sent (order_id), or null. */
    private static JsonObject reservation(StubServer s, StubServer.Request r) {
        JsonObject order = s.find(s.list("check_in_reservations"), "id", r.get("order_id", ""));
        return order != null && order.get("page_id").getAsString().equals(r.get("page_id", "")) ? order : null;
    }

    private static int nextGuestId(StubServer s) {
        int max = 0;
        for (JsonElement o : s.list("check_in_reservations"))
            for (JsonElement g : o.getAsJsonObject().getAsJsonArray("users")) max = Math.max(max, Integer.parseInt(g.getAsJsonObject().get("id").getAsString()));
        return max + 1;
    }

    /** The handler an area registered before this one for the method, or null. */
    @SuppressWarnings("unchecked")
    private static StubServer.Handler registered(StubServer s, String method) {
        try {
            Field handlers = StubServer.class.getDeclaredField("handlers");
            handlers.setAccessible(true);
            return ((Map<String, StubServer.Handler>) handlers.get(s)).get(method);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
