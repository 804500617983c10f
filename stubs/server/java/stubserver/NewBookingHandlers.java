package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The server replacement's new-booking and booking-action requests: the form's lookups (bedrooms of the page's
 * properties, countries, statuses, sources, rates, child bedrooms, prices, the booking plan computed from the
 * bookings), the guest search by email, the booking's creation, and a booking's automation rules with the actions
 * they made (scheduled from the booking's dates, or sent by hand: queued, then sent when the actions are read again).
 */
class NewBookingHandlers {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter FORM_DAY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    static final DateTimeFormatter ACTION_TIME = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");

    static void register(final StubServer s) {
        s.register("getBookingData", r -> bookingData(s, r));
        s.register("searchUserByEmail", r -> searchUsers(s, r));
        s.register("adminCreateNewBooking", r -> createBooking(s, r));
        s.register("getBookingActions", r -> bookingActions(s, r));
        s.register("getBookingActionRecipients", r -> {
            JsonObject booking = booking(s, r.get("order_id"));
            if (booking == null) return StubServer.error("order_not_found");
            JsonObject o = StubServer.error("");
            o.add("recipients", recipients(booking, rule(s, booking, r.get("rule_id"))));
            return o;
        });
        s.register("getBookingActionHistory", r -> {
            JsonObject booking = booking(s, r.get("order_id"));
            if (booking == null) return StubServer.error("order_not_found");
            JsonObject o = StubServer.error("");
            o.add("history", history(s, booking, rule(s, booking, r.get("rule_id"))));
            return o;
        });
        s.register("bookingActionCreate", r -> createAction(s, r));
    }

    //region New booking form

    /** The parts the request's types name, for the page's properties and the chosen bedroom and dates. */
    static JsonObject bookingData(StubServer s, StubServer.Request r) {
        String pageId = r.get("page_id", "1");
        List<String> types = List.of(r.get("types", "").split(","));
        JsonObject o = StubServer.error("");
        JsonObject flags = s.data.getAsJsonObject("new_booking_flags").getAsJsonObject(pageId);
        for (Map.Entry<String, JsonElement> flag : flags.entrySet()) o.add(flag.getKey(), flag.getValue());
        if (types.contains("bedrooms")) o.add("bedrooms", BookingHandlers.groupedProperties(s, r.page()));
        if (types.contains("countries")) o.add("countries", s.list("countries"));
        if (types.contains("statuses")) o.add("statuses", s.data.get("booking_statuses"));
        if (types.contains("sources")) o.add("sources", cleanAll(s.data.getAsJsonObject("booking_sources").getAsJsonArray(pageId)));
        if (types.contains("rates")) {
            JsonObject rates = s.data.getAsJsonObject("booking_rates").getAsJsonObject(pageId).deepCopy();
            rates.add("rates", cleanAll(rates.getAsJsonArray("rates")));
            o.add("rates", rates);
        }
        if (types.contains("child_bedrooms")) {
            JsonArray children = s.data.getAsJsonObject("child_bedrooms").getAsJsonArray(r.get("bedroom_id", ""));
            o.add("childBedrooms", children == null ? new JsonArray() : children);
        }
        if (types.contains("prices")) {
            JsonObject prices = new JsonObject();
            prices.addProperty("total_price", price(s, pageId, r.get("bedroom_id", ""), LocalDate.parse(r.get("date_from"), DAY),
                    LocalDate.parse(r.get("date_to"), DAY), r.get("source", ""), r.get("rate", ""),
                    r.getInt("num_adults", 1) + r.getInt("num_kids", 0), r.get("country_id", "")));
            o.add("prices", prices);
        }
        if (types.contains("booking_plan")) {
            o.add("booking_plan", plan(s, r.get("bedroom_id", ""), LocalDate.parse(r.get("date_from"), DAY),
                    LocalDate.parse(r.get("date_to"), DAY), "1".equals(r.get("departure"))));
        }
        return o;
    }

    /**
     * The stay's price: each night at the bedroom's price with the rate's share (percent), guests beyond the bedroom's
     * count at its extra-guest price, the source's markup (percent) on top, less the residents' discount of the
     * guest's nationality.
     */
    static float price(StubServer s, String pageId, String bedroomId, LocalDate from, LocalDate to, String sourceId, String rateId, int guests, String countryId) {
        JsonObject bedroom = bedroom(s, bedroomId);
        if (bedroom == null) return 0;
        long nights = ChronoUnit.DAYS.between(from, to);
        double night = bedroom.get("_price").getAsDouble() + Math.max(0, guests - bedroom.get("_guests").getAsInt()) * bedroom.get("_extra_guest").getAsDouble();
        JsonObject rate = s.find(s.data.getAsJsonObject("booking_rates").getAsJsonObject(pageId).getAsJsonArray("rates"), "id", rateId);
        JsonObject source = s.find(s.data.getAsJsonObject("booking_sources").getAsJsonArray(pageId), "id", sourceId);
        JsonObject discounts = s.data.getAsJsonObject("resident_discounts");
        double total = nights * night * (rate == null ? 100 : rate.get("_factor").getAsDouble()) / 100;
        total = total * (100 + (source == null ? 0 : source.get("_markup").getAsDouble())) / 100;
        total = total * (100 - (discounts.has(countryId) ? discounts.get(countryId).getAsDouble() : 0)) / 100;
        return Math.round(total * 100) / 100f;
    }

    /**
     * The bedroom's days from..to keyed yyyy-MM-dd: "59" open, "61" booked. For arrivals a day is open when its night
     * is free; for departures (departure=1) when the night before it is free.
     */
    static JsonObject plan(StubServer s, String bedroomId, LocalDate from, LocalDate to, boolean departure) {
        JsonObject plan = new JsonObject();
        String previous = "";
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            String status = booked(s, bedroomId, departure ? day.minusDays(1) : day) ? "61" : "59";
            JsonObject o = new JsonObject();
            o.addProperty("status", status);
            o.addProperty("previous_day_status", previous);
            o.addProperty("minimum_stay", "1");
            o.addProperty("maximum_stay", "0");
            plan.add(day.format(DAY), o);
            previous = status;
        }
        return plan;
    }

    /** Whether an active booking of the bedroom holds the night that starts on this day. */
    static boolean booked(StubServer s, String bedroomId, LocalDate night) {
        for (JsonElement e : s.list("bookings")) {
            JsonObject b = e.getAsJsonObject();
            if (!bedroomId.equals(str(b, "_bedroom_id")) || !active(b) || str(b, "checkin_formatted").isEmpty()) continue;
            if (!night.isBefore(LocalDate.parse(str(b, "checkin_formatted"), DAY)) && night.isBefore(LocalDate.parse(str(b, "checkout_formatted"), DAY))) return true;
        }
        return false;
    }

    /** Cancelled bookings (order status 3, 4 or 9) free their nights. */
    static boolean active(JsonObject booking) {
        return !List.of("3", "4", "9").contains(str(booking.getAsJsonObject("order"), "status"));
    }

    /**
     * The page's users whose e-mail is the one sent, or, unless the page asks for strict search, contains it.
     */
    static JsonObject searchUsers(StubServer s, StubServer.Request r) {
        JsonObject bedroom = bedroom(s, r.get("bedroom_id", ""));
        String pageId = bedroom == null ? r.get("page_id", "1") : str(bedroom, "_page_id");
        boolean strict = s.data.getAsJsonObject("new_booking_flags").getAsJsonObject(pageId).get("strict_email_search").getAsBoolean();
        String email = r.get("email", "").trim().toLowerCase();
        JsonArray found = new JsonArray();
        for (JsonElement e : s.list("users")) {
            JsonObject u = e.getAsJsonObject();
            String userEmail = str(u, "email").toLowerCase();
            if (email.isEmpty() || !(strict ? userEmail.equals(email) : userEmail.contains(email)) || !onPage(u, pageId)) continue;
            JsonObject o = new JsonObject();
            o.addProperty("id", str(u, "id"));
            o.addProperty("email", str(u, "email"));
            o.addProperty("user_gender", str(u, "gender_id"));
            o.addProperty("user_firstname", str(u, "firstName"));
            o.addProperty("user_lastname", str(u, "lastName"));
            o.addProperty("user_phone_prefix", str(u, "mobilePrefixId"));
            o.addProperty("user_phone", str(u, "mobilePhone"));
            o.addProperty("identification", str(u, "identification"));
            o.addProperty("country", str(u, "nationality"));
            found.add(o);
        }
        JsonObject o = StubServer.error("");
        o.add("data", found);
        return o;
    }

    private static boolean onPage(JsonObject user, String pageId) {
        for (JsonElement p : user.getAsJsonArray("pages")) if (pageId.equals(str(p.getAsJsonObject(), "id"))) return true;
        return false;
    }

    /**
     * Adds the booking to the bookings, in the shape the app reads, unless one of its nights is taken
     * ("date_booked"). Errors: "bedroom_not_found", "invalid_dates", "user_details_required".
     */
    static JsonObject createBooking(StubServer s, StubServer.Request r) {
        JsonObject bedroom = bedroom(s, r.get("bedroom_id", ""));
        if (bedroom == null) return StubServer.error("bedroom_not_found");
        LocalDate from = LocalDate.parse(r.get("from"), FORM_DAY), to = LocalDate.parse(r.get("to"), FORM_DAY);
        if (!from.isBefore(to)) return StubServer.error("invalid_dates");
        if (r.get("user_email", "").isEmpty() || r.get("user_firstname", "").isEmpty() || r.get("user_lastname", "").isEmpty())
            return StubServer.error("user_details_required");
        for (LocalDate night = from; night.isBefore(to); night = night.plusDays(1)) {
            if (booked(s, str(bedroom, "id"), night)) return StubServer.error("date_booked");
        }
        String pageId = str(bedroom, "_page_id"), propertyId = str(bedroom, "_property_id");
        JsonObject source = s.find(s.data.getAsJsonObject("booking_sources").getAsJsonArray(pageId), "id", r.get("property_booking_source", ""));
        int orderId = 5001;
        for (JsonElement e : s.list("bookings")) {
            String id = str(e.getAsJsonObject().getAsJsonObject("order"), "id");
            if (id.matches("\\d+")) orderId = Math.max(orderId, Integer.parseInt(id) + 1);
        }
        ZoneId zone = ZoneId.of(str(s.data.getAsJsonObject("pages").getAsJsonObject(pageId).getAsJsonObject("app"), "timezone_name"));

        JsonObject order = new JsonObject();
        order.addProperty("id", String.valueOf(orderId));
        order.addProperty("booking_user_id", r.get("user_id", ""));
        order.addProperty("buyerFirstname", r.get("user_firstname"));
        order.addProperty("buyerLastname", r.get("user_lastname"));
        order.addProperty("buyerEmail", r.get("user_email"));
        order.addProperty("buyerPhone", r.get("user_phone", ""));
        order.addProperty("buyerGender", str(s.data.getAsJsonObject("salutations"), r.get("user_gender", "")));
        order.addProperty("buyerPassport", r.get("user_passport", ""));
        order.addProperty("status", r.get("order_status", "2"));
        order.addProperty("notes", r.get("client_notes", ""));
        order.addProperty("staff_notes", r.get("message", ""));
        order.addProperty("booking_source", source == null ? "" : str(source, "id"));
        order.addProperty("booking_source_title", source == null ? "" : str(source, "title"));
        order.addProperty("booking_source_system_type", source == null ? "" : str(source, "source_type"));
        order.addProperty("booking_source_img", "");
        order.addProperty("total", r.get("total_price", "0"));
        order.addProperty("currency_html", "€");
        order.addProperty("check_in", from.format(DAY));
        order.addProperty("check_out", to.format(DAY));
        JsonObject property = new JsonObject(), translation = new JsonObject();
        property.addProperty("id", propertyId);
        translation.addProperty("title", str(s.find(s.data.getAsJsonObject("pages").getAsJsonObject(pageId).getAsJsonArray("properties"), "id", propertyId), "title"));
        property.add("translation", translation);
        order.add("property", property);

        JsonObject b = new JsonObject();
        b.addProperty("_property_id", propertyId);
        b.addProperty("_bedroom_id", str(bedroom, "id"));
        b.addProperty("_source_id", source == null ? "" : str(source, "id"));
        b.add("user", new JsonObject());
        b.add("traveler_details", new JsonObject());
        b.add("order", order);
        b.addProperty("total", str(order, "total"));
        JsonArray rooms = new JsonArray();
        JsonArray children = s.data.getAsJsonObject("child_bedrooms").getAsJsonArray(str(bedroom, "id"));
        for (String id : r.get("child_bedrooms", "").split(",")) {
            JsonObject child = children == null ? null : s.find(children, "id", id);
            if (child == null) continue;
            JsonObject room = new JsonObject();
            room.addProperty("room", str(child, "title"));
            rooms.add(room);
        }
        b.add("rooms", rooms);
        JsonArray days = new JsonArray();
        for (LocalDate night = from; night.isBefore(to); night = night.plusDays(1)) days.add(night.format(DAY));
        b.add("booking_days", days);
        b.addProperty("checkin", String.valueOf(from.atStartOfDay(zone).toEpochSecond()));
        b.addProperty("checkin_formatted", from.format(DAY));
        b.addProperty("checkout", String.valueOf(to.atStartOfDay(zone).toEpochSecond()));
        b.addProperty("checkout_formatted", to.format(DAY));
        b.addProperty("property_name", str(translation, "title"));
        b.addProperty("num_adults", r.get("num_adults", "1"));
        b.addProperty("num_kids", r.get("num_kids", "0"));
        b.addProperty("kids_ages", r.get("kids_ages", ""));
        b.addProperty("country_id", r.get("country", ""));
        b.addProperty("bedroom_id", str(bedroom, "id"));
        s.list("bookings").add(b);

        JsonObject o = StubServer.success();
        o.addProperty("order_id", String.valueOf(orderId));
        return o;
    }

    /** The bedroom with this id (bookings.json "bedrooms"), copied, with "_property_id" and "_page_id" added; null when none. */
    static JsonObject bedroom(StubServer s, String id) {
        JsonObject b = s.find(s.list("bedrooms"), "id", id);
        if (b == null) return null;
        b = b.deepCopy();
        b.addProperty("_property_id", str(b, "property_id"));
        for (Map.Entry<String, JsonElement> page : s.data.getAsJsonObject("pages").entrySet()) {
            if (s.find(page.getValue().getAsJsonObject().getAsJsonArray("properties"), "id", str(b, "property_id")) != null) b.addProperty("_page_id", page.getKey());
        }
        return b;
    }

    //endregion

    //region Booking actions

    /**
     * The rules of the booking's page, and per rule its latest action. The sender runs first: actions queued by hand
     * that a poll has already reported are sent now.
     */
    static JsonObject bookingActions(StubServer s, StubServer.Request r) {
        JsonObject booking = booking(s, r.get("order_id"));
        if (booking == null) return StubServer.error("order_not_found");
        String orderId = r.get("order_id");
        for (JsonElement e : s.list("booking_action_log")) {
            JsonObject a = e.getAsJsonObject();
            if (!orderId.equals(str(a, "_order_id")) || !str(a, "executed").isEmpty()) continue;
            if (a.get("_polls").getAsInt() == 0) { a.addProperty("_polls", 1); continue; }
            String now = now(s, booking).format(ACTION_TIME);
            a.addProperty("executed", now);
            a.addProperty("send_status", "sent");
            a.addProperty("subtitle", "Sent " + now);
            a.addProperty("status_color", color(s, "sent"));
        }
        JsonArray rules = new JsonArray();
        JsonObject actions = new JsonObject();
        for (JsonElement e : rules(s, booking)) {
            JsonObject rule = e.getAsJsonObject();
            rules.add(clean(rule));
            List<JsonObject> sent = sentByHand(s, booking, rule);
            JsonObject action = sent.isEmpty() ? scheduled(s, booking, rule) : clean(sent.get(0));
            if (action != null) actions.add(str(rule, "id"), action);
        }
        JsonObject o = StubServer.error("");
        o.add("automation_rules", rules);
        o.add("actions", actions);
        return o;
    }

    /** The rule's actions for the booking, newest first: those sent by hand, and the scheduled one once it is due. */
    static JsonArray history(StubServer s, JsonObject booking, JsonObject rule) {
        JsonArray history = new JsonArray();
        if (rule == null) return history;
        for (JsonObject a : sentByHand(s, booking, rule)) history.add(clean(a));
        JsonObject scheduled = scheduled(s, booking, rule);
        if (scheduled != null && !str(scheduled, "executed").isEmpty()) history.add(scheduled);
        return history;
    }

    /** The rule's actions for the booking sent by hand, newest first. */
    static List<JsonObject> sentByHand(StubServer s, JsonObject booking, JsonObject rule) {
        List<JsonObject> log = new ArrayList<>();
        for (JsonElement e : s.list("booking_action_log")) {
            JsonObject a = e.getAsJsonObject();
            if (str(booking.getAsJsonObject("order"), "id").equals(str(a, "_order_id")) && str(rule, "id").equals(str(a, "_rule_id"))) log.add(0, a);
        }
        return log;
    }

    /**
     * The action the rule schedules from the booking's check-in or check-out (days after it, at its time): sent once
     * that time has come, else waiting for it. Null for rules sent by hand only.
     */
    static JsonObject scheduled(StubServer s, JsonObject booking, JsonObject rule) {
        if (!rule.has("_from")) return null;
        LocalDateTime at = LocalDate.parse(str(booking, str(rule, "_from") + "_formatted"), DAY).plusDays(rule.get("_days").getAsInt())
                .atTime(LocalTime.parse(str(rule, "_time")));
        boolean sent = !at.isAfter(now(s, booking));
        JsonObject a = action(s, booking, rule, str(booking.getAsJsonObject("order"), "id") + "-" + str(rule, "id"), at.format(ACTION_TIME));
        a.addProperty("arranged", at.format(ACTION_TIME));
        a.addProperty("executed", sent ? at.format(ACTION_TIME) : "");
        a.addProperty("send_status", sent ? "sent" : "scheduled");
        a.addProperty("subtitle", (sent ? "Sent " : "Scheduled ") + at.format(ACTION_TIME));
        a.addProperty("status_color", color(s, sent ? "sent" : "scheduled"));
        return a;
    }

    /** An action of the rule for the booking, to its recipients, from the page's sender. */
    static JsonObject action(StubServer s, JsonObject booking, JsonObject rule, String id, String created) {
        JsonObject a = new JsonObject();
        a.addProperty("id", id);
        a.addProperty("recipient", String.join(", ", strings(recipients(booking, rule))));
        a.addProperty("from", str(s.data.getAsJsonObject("action_senders"), pageId(s, booking)));
        a.addProperty("created", created);
        return a;
    }

    /** Where the rule sends: the buyer's e-mail, or phone for SMS rules; none when the booking lacks it. */
    static JsonArray recipients(JsonObject booking, JsonObject rule) {
        JsonArray recipients = new JsonArray();
        if (rule == null) return recipients;
        String contact = str(booking.getAsJsonObject("order"), "sms".equals(str(rule, "_channel")) ? "buyerPhone" : "buyerEmail");
        if (!contact.isEmpty()) recipients.add(contact);
        return recipients;
    }

    /**
     * Sends the rule's message for the booking by hand: queued now; the first read of the booking's actions reports
     * it queued, the next one finds it sent.
     * Errors: "order_not_found", "rule_not_found", "no_recipients".
     */
    static JsonObject createAction(StubServer s, StubServer.Request r) {
        JsonObject booking = booking(s, r.get("order_id"));
        if (booking == null) return StubServer.error("order_not_found");
        JsonObject rule = rule(s, booking, r.get("rule_id"));
        if (rule == null) return StubServer.error("rule_not_found");
        if (recipients(booking, rule).size() == 0) return StubServer.error("no_recipients");
        JsonArray log = s.list("booking_action_log");
        JsonObject a = action(s, booking, rule, "m" + (log.size() + 1), now(s, booking).format(ACTION_TIME));
        a.addProperty("_order_id", r.get("order_id"));
        a.addProperty("_rule_id", str(rule, "id"));
        a.addProperty("_polls", 0);
        a.addProperty("arranged", "");
        a.addProperty("executed", "");
        a.addProperty("send_status", "queued");
        a.addProperty("subtitle", "Queued");
        a.addProperty("status_color", color(s, "queued"));
        log.add(a);
        return StubServer.success();
    }

    static JsonObject booking(StubServer s, String orderId) {
        for (JsonElement e : s.list("bookings")) {
            JsonObject b = e.getAsJsonObject();
            if (str(b.getAsJsonObject("order"), "id").equals(orderId)) return b;
        }
        return null;
    }

    /** The page that lists the booking's property. */
    static String pageId(StubServer s, JsonObject booking) {
        return str(bedroom(s, str(booking, "_bedroom_id")), "_page_id");
    }

    static JsonArray rules(StubServer s, JsonObject booking) {
        JsonArray rules = s.data.getAsJsonObject("automation_rules").getAsJsonArray(pageId(s, booking));
        return rules == null ? new JsonArray() : rules;
    }

    static JsonObject rule(StubServer s, JsonObject booking, String ruleId) {
        return s.find(rules(s, booking), "id", ruleId == null ? "" : ruleId);
    }

    static LocalDateTime now(StubServer s, JsonObject booking) {
        return LocalDateTime.now(ZoneId.of(str(s.data.getAsJsonObject("pages").getAsJsonObject(pageId(s, booking)).getAsJsonObject("app"), "timezone_name")));
    }

    static String color(StubServer s, String state) { return str(s.data.getAsJsonObject("action_colors"), state); }

    //endregion

    /** A copy without the server's own fields (named with a leading "_"). */
    static JsonObject clean(JsonObject o) {
        JsonObject copy = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) if (!e.getKey().startsWith("_")) copy.add(e.getKey(), e.getValue());
        return copy;
    }

    static JsonArray cleanAll(JsonArray array) {
        JsonArray copy = new JsonArray();
        for (JsonElement e : array) copy.add(clean(e.getAsJsonObject()));
        return copy;
    }

    static List<String> strings(JsonArray array) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : array) out.add(e.getAsString());
        return out;
    }

    static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }
}
