package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Random;

/**
 * The server replacement's user and account requests: the accounts of an email or mobile, login,
 * the signed-in user's changes (name and gender, email, password, mobile, languages) and the check
 * of an encrypted user id. Users are answered without their password.
 */
class UserHandlers {
    private static final Random random = new Random();

    static void register(final StubServer s) {
        s.register("userCheckExists", r -> {
            String prefix = countryId(s, r.get("mobile_prefix"));
            JsonArray accounts = new JsonArray();
            for (JsonElement e : s.list("users")) {
                JsonObject u = e.getAsJsonObject();
                boolean byEmail = r.get("email") != null && str(u, "email").equalsIgnoreCase(r.get("email"));
                boolean byMobile = r.get("mobile") != null && str(u, "mobilePhone").equals(r.get("mobile")) && str(u, "mobilePrefixId").equals(prefix);
                if (byEmail || byMobile) accounts.add(answer(u));
            }
            if (accounts.size() == 0) return StubServer.error("invalid_user");
            JsonObject o = StubServer.error("");
            if (accounts.size() == 1) o.add("single", accounts.get(0));
            else o.add("accounts", accounts);
            return o;
        });
        s.register("userLogin", r -> {
            JsonObject sent = r.json("user").getAsJsonObject();
            JsonObject u = str(sent, "id").isEmpty() ? s.find(s.list("users"), "email", str(sent, "email")) : s.find(s.list("users"), "id", str(sent, "id"));
            if (u == null) return StubServer.error("invalid_user");
            if (!str(u, "password").equals(r.get("kwd"))) return StubServer.error("invalid_credentials");
            JsonObject o = answer(u);
            o.addProperty("error", "");
            return o;
        });
        s.register("updateUserInfo", r -> change(r, u -> {
            JsonObject sent = r.json("user").getAsJsonObject();
            if (str(sent, "firstName").isEmpty() || str(sent, "lastName").isEmpty()) return StubServer.error("missing_name");
            for (String key : new String[]{"firstName", "lastName", "gender_id"}) u.addProperty(key, str(sent, key));
            return null;
        }));
        s.register("userUpdateEmail", r -> change(r, u -> {
            if (!str(u, "password").equals(r.get("kwd"))) return StubServer.error("invalid_credentials");
            JsonObject other = s.find(s.list("users"), "email", r.get("email"));
            if (other != null && other != u) return StubServer.error("email_exists");
            u.addProperty("email", r.get("email"));
            return null;
        }));
        s.register("userUpdatePassword", r -> change(r, u -> {
            if (!str(u, "password").equals(r.get("kwd"))) return StubServer.error("invalid_credentials");
            u.addProperty("password", r.get("new_kwd"));
            return null;
        }));
        // The new number gets a PIN by SMS; the answer's message carries it for the app to check.
        s.register("userUpdateMobile", r -> change(r, u -> {
            String prefix = countryId(s, r.get("prefix"));
            for (JsonElement e : s.list("users")) {
                JsonObject other = e.getAsJsonObject();
                if (other != u && str(other, "mobilePhone").equals(r.get("mobile")) && str(other, "mobilePrefixId").equals(prefix)) return StubServer.error("mobile_exists");
            }
            u.addProperty("mobilePhone", r.get("mobile"));
            u.addProperty("mobilePrefixId", prefix);
            u.addProperty("sms_pin", String.format("%04d", random.nextInt(10000)));
            JsonObject o = StubServer.success();
            o.addProperty("message", str(u, "sms_pin"));
            return o;
        }));
        s.register("userEditPreferences", r -> change(r, u -> {
            if (r.get("app_lang") != null) u.addProperty("app_lang", r.get("app_lang"));
            if (r.get("page_lang") != null) u.addProperty("page_lang", r.get("page_lang"));
            return null;
        }));
        // Success when the encrypted id is that of a user of the page.
        s.register("userCheckEncryptedID", r -> {
            JsonObject u = s.find(s.list("users"), "encrypted_id", r.get("encryptedID"));
            if (u == null || s.find(u.getAsJsonArray("pages"), "id", r.get("pageID")) == null) return StubServer.error("invalid_user");
            return StubServer.success();
        });
    }

    interface Change { JsonObject apply(JsonObject user); }

    /** Runs a change of the signed-in user; the change answers an error, or null for success. */
    private static JsonObject change(StubServer.Request r, Change change) {
        JsonObject u = r.user();
        if (u == null) return StubServer.error("invalid_user");
        JsonObject error = change.apply(u);
        return error != null ? error : StubServer.success();
    }

    /** The user as the app reads it: without password, PIN or encrypted id. */
    private static JsonObject answer(JsonObject user) {
        JsonObject o = user.deepCopy();
        for (String key : new String[]{"password", "sms_pin", "encrypted_id"}) o.remove(key);
        return o;
    }

    /** The id of the country with this int code (e.g. "GR"); the code itself when there is none. */
    private static String countryId(StubServer s, String intCode) {
        JsonObject c = s.find(s.list("countries"), "intCode", intCode);
        return c == null ? String.valueOf(intCode) : str(c, "id");
    }

    private static String str(JsonObject o, String key) { return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : ""; }
}
