package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The server replacement's maintenance requests. A turn (data "maintenance_turns") belongs to a page and a property
 * and has a staff member; status_id 1 pending, 2 in progress, 3 completed, 4 cancelled. A maintainer sees the turns
 * of the page given to them, an admin every turn of the page. Pending lists hold statuses 1 and 2, by date; the log
 * holds 3 and 4, latest first. Starting sets checkin_date, stopping takes the turn back to pending, completing sets
 * checkout_date; the notes sent become notes_staff.
 */
class MaintenanceHandlers {
    static void register(final StubServer s) {
        s.register("getPendingMaintenanceTurns", r -> turnsPage(s, r, false));
        s.register("getCompletedMaintenanceTurns", r -> turnsPage(s, r, true));
        s.register("getSingleMaintenanceTurn", r -> {
            JsonObject turn = visibleTurn(s, r);
            return turn == null ? StubServer.error("Turn not found") : answer(s, r, List.of(turn), null);
        });
        s.register("maintenanceTurnCheckIn", r -> action(s, r, "1", t -> {
            t.addProperty("status_id", "2");
            t.addProperty("checkin_date", String.valueOf(System.currentTimeMillis() / 1000));
        }));
        s.register("maintenanceTurnStop", r -> action(s, r, "2", t -> {
            t.addProperty("status_id", "1");
            t.addProperty("checkin_date", "");
            t.addProperty("notes_staff", r.get("notes", ""));
        }));
        s.register("maintenanceTurnCheckOut", r -> action(s, r, "23", t -> {
            if (t.get("status_id").getAsString().equals("2")) t.addProperty("checkout_date", String.valueOf(System.currentTimeMillis() / 1000));
            t.addProperty("status_id", "3");
            t.addProperty("notes_staff", r.get("notes", ""));
        }));
        s.register("maintenanceTurnCancel", r -> action(s, r, "12", t -> {
            t.addProperty("status_id", "4");
            t.addProperty("notes_staff", r.get("notes", ""));
        }));
        s.register("maintenanceTurnTaskUpdate", r -> {
            JsonObject turn = visibleTurn(s, r);
            if (turn == null) return StubServer.error("Turn not found");
            if (!turn.get("status_id").getAsString().equals("2")) return StubServer.error("The work on this turn has not started");
            JsonObject task = turn.has("tasks") ? s.find(turn.getAsJsonArray("tasks"), "id", r.get("task_id", "")) : null;
            if (task == null) return StubServer.error("Task not found");
            task.addProperty("completed", r.get("completed", "0").equals("1"));
            return StubServer.success();
        });
    }

    interface Change { void apply(JsonObject turn); }

    /** Changes a visible turn whose status is one of the allowed ones, and answers it as it now is. */
    private static JsonObject action(StubServer s, StubServer.Request r, String allowedStatuses, Change change) {
        JsonObject turn = visibleTurn(s, r);
        if (turn == null) return StubServer.error("Turn not found");
        if (!allowedStatuses.contains(turn.get("status_id").getAsString())) return StubServer.error("This action is not possible for the turn in its current state");
        change.apply(turn);
        return answer(s, r, List.of(turn), null);
    }

    /** One page of the user's pending or done turns, of one property when property_id is sent. */
    private static JsonObject turnsPage(StubServer s, StubServer.Request r, boolean done) {
        List<JsonObject> turns = new ArrayList<>();
        for (JsonObject t : visibleTurns(s, r)) if (done == "34".contains(t.get("status_id").getAsString())) turns.add(t);
        List<JsonObject> properties = new ArrayList<>();
        for (JsonElement p : r.page().getAsJsonArray("properties")) {
            for (JsonObject t : turns) {
                if (t.get("property_id").getAsString().equals(p.getAsJsonObject().get("id").getAsString())) { properties.add(p.getAsJsonObject()); break; }
            }
        }
        String property = r.get("property_id", "");
        if (!property.isEmpty()) turns.removeIf(t -> !t.get("property_id").getAsString().equals(property));
        Comparator<JsonObject> byDate = Comparator.comparingLong(t -> Long.parseLong(t.get("date").getAsString()));
        turns.sort(done ? byDate.reversed() : byDate);
        int limit = r.getInt("limit", 0), offset = r.getInt("offset", 0);
        List<JsonObject> page = turns.subList(Math.min(offset, turns.size()), limit == 0 ? turns.size() : Math.min(offset + limit, turns.size()));
        return answer(s, r, page, properties);
    }

    /** The turns of the request's page that its user may see. */
    private static List<JsonObject> visibleTurns(StubServer s, StubServer.Request r) {
        List<JsonObject> out = new ArrayList<>();
        JsonObject user = r.user();
        if (user == null) return out;
        JsonObject pages = s.data.getAsJsonObject("pages");
        String pageId = pages.has(r.get("page_id", "")) ? r.get("page_id") : pages.keySet().iterator().next();
        String role = "";
        for (JsonElement p : user.getAsJsonArray("pages")) {
            if (p.getAsJsonObject().get("id").getAsString().equals(pageId) && !p.getAsJsonObject().get("is_fab").getAsBoolean()) role = p.getAsJsonObject().get("role").getAsString();
        }
        for (JsonElement e : s.list("maintenance_turns")) {
            JsonObject t = e.getAsJsonObject();
            if (!t.get("page_id").getAsString().equals(pageId)) continue;
            if (role.equals("admin") || (role.equals("maintainer") && t.get("staff_id").getAsString().equals(user.get("id").getAsString()))) out.add(t);
        }
        return out;
    }

    private static JsonObject visibleTurn(StubServer s, StubServer.Request r) {
        for (JsonObject t : visibleTurns(s, r)) if (t.get("id").getAsString().equals(r.get("turn_id", ""))) return t;
        return null;
    }

    /** The turns as the app reads them: with their property's title and their staff member's name. */
    private static JsonObject answer(StubServer s, StubServer.Request r, List<JsonObject> turns, List<JsonObject> properties) {
        JsonArray list = new JsonArray();
        for (JsonObject t : turns) {
            JsonObject o = t.deepCopy();
            JsonObject property = s.find(r.page().getAsJsonArray("properties"), "id", t.get("property_id").getAsString());
            o.addProperty("property_title", property == null ? "" : property.get("title").getAsString());
            JsonObject staff = s.find(s.list("users"), "id", t.get("staff_id").getAsString());
            if (staff != null) {
                JsonObject name = new JsonObject();
                for (String key : new String[]{"id", "firstName", "lastName"}) name.add(key, staff.get(key));
                o.add("staff", name);
            }
            list.add(o);
        }
        JsonObject o = StubServer.error("");
        o.add("maintenance_turns", list);
        if (properties != null) {
            JsonArray props = new JsonArray();
            for (JsonObject p : properties) {
                JsonObject g = new JsonObject();
                g.add("id", p.get("id"));
                g.add("title", p.get("title"));
                props.add(g);
            }
            o.add("properties", props);
        }
        return o;
    }
}
