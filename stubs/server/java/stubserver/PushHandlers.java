package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The server replacement's push notification requests: a device's push token, the content a push points to
 * (content_source "1" an article of the page, "2" one of its properties) and the page's notifications.
 */
class PushHandlers {
    static void register(final StubServer s) {
        // A token is one device: a known token keeps its device id, a new one gets the next; the user it is sent
        // with is recorded too.
        s.register("registerForPush", r -> {
            String token = r.get("token", "");
            if (token.isEmpty()) return StubServer.error("no_token");
            JsonArray devices = s.list("devices");
            JsonObject device = s.find(devices, "token", token);
            if (device == null) {
                device = new JsonObject();
                device.addProperty("device_id", "dev-" + (devices.size() + 1));
                device.addProperty("token", token);
                devices.add(device);
            }
            JsonObject user = r.user();
            if (user != null) device.addProperty("user_id", user.get("id").getAsString());
            JsonObject o = StubServer.success();
            o.add("message", device.get("device_id"));
            return o;
        });
        s.register("getNotificationContent", r -> content(s, r.page(), r.get("content_source", ""), r.get("content_id", "")));
        s.register("getNotifications", r -> {
            JsonArray list = new JsonArray();
            JsonArray notifications = r.page().getAsJsonArray("notifications");
            if (notifications != null) for (JsonElement e : notifications) {
                JsonObject n = e.getAsJsonObject();
                list.add(content(s, r.page(), n.get("content_source").getAsString(), n.get("content_id").getAsString()));
            }
            return list;
        });
    }

    static JsonObject content(StubServer s, JsonObject page, String source, String id) {
        JsonObject found = null;
        if (source.equals("1")) {
            JsonObject details = page.getAsJsonObject("details");
            for (String key : new String[]{"extra_tabs", "travelers_categories", "owners_categories"}) {
                for (JsonElement category : details.getAsJsonArray(key)) {
                    JsonArray entries = category.getAsJsonObject().getAsJsonArray("entries");
                    if (found == null && entries != null) found = s.find(entries, "id", id);
                }
            }
        } else if (source.equals("2")) {
            found = s.find(page.getAsJsonArray("properties"), "id", id);
        }
        if (found == null) return StubServer.error("not_found");
        JsonObject o = StubServer.error("");
        o.add(source.equals("1") ? "article" : "property", found);
        return o;
    }
}
