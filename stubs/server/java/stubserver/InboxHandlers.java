package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

/**
 * The server replacement's inbox chat requests: the conversation threads of a user on the request's page, a page
 * of them at a time, each with its messages (entries).
 */
class InboxHandlers {
    static void register(final StubServer s) {
        s.register("getConversationThreads", r -> {
            String page = r.get("page_id", ""), user = r.get("user_id", "");
            JsonArray mine = new JsonArray();
            for (JsonElement e : s.list("conversation_threads")) {
                JsonObject t = e.getAsJsonObject();
                if (t.get("page_id").getAsString().equals(page) && t.getAsJsonArray("user_ids").contains(new JsonPrimitive(user))) mine.add(t);
            }
            int limit = r.getInt("limit", 50), offset = r.getInt("offset", 0);
            JsonArray threads = new JsonArray();
            for (int i = offset; i < mine.size() && i < offset + limit; i++) threads.add(mine.get(i));
            JsonObject o = StubServer.error("");
            o.add("threads", threads);
            return o;
        });
    }
}
