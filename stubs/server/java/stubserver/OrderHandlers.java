package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Calendar;

/**
 * The server replacement's delivery order requests: a delivery menu's options and products, the guest and the
 * coupons of an order, then the order itself: saved from the basket, paid, sent to the store and polled. A sent
 * order is "pending" until it has been checked checks_to_confirm times, then "completed"; a test may move it
 * (status "canceled" with a message) in server.data meanwhile.
 */
class OrderHandlers {
    static void register(final StubServer s) {
        s.register("getDeliveryOptions", r -> {
            JsonObject delivery = s.find(s.list("deliveries"), "delivery_menu_id", r.get("menu_id", ""));
            if (delivery == null) return StubServer.error("delivery_not_found");
            JsonObject o = delivery.deepCopy();
            o.addProperty("pageHasOpenDelivery", isOpen(delivery));
            return o;
        });
        s.register("getDeliveryMenu", r -> {
            JsonObject menu = s.find(s.list("delivery_menus"), "id", r.get("menu_id", ""));
            if (menu == null) return StubServer.error("menu_not_found");
            JsonObject o = menu.deepCopy();
            o.addProperty("error", "");
            return o;
        });
        s.register("getFABUser", r -> {
            JsonObject user = r.user();
            if (user == null) return StubServer.error("invalid_user");
            JsonObject o = StubServer.error("");
            JsonObject answer = user.deepCopy();
            answer.remove("password");
            JsonObject guest = s.find(s.list("delivery_guests"), "user_id", user.get("id").getAsString());
            if (guest != null) {
                if (guest.has("address")) answer.add("address", guest.get("address"));
                o.add("bedroom", guest.get("bedroom"));
            }
            o.add("user", answer);
            return o;
        });
        s.register("getCoupons", r -> {
            JsonArray coupons = new JsonArray();
            for (JsonElement e : s.list("coupons")) {
                JsonObject c = e.getAsJsonObject();
                if (c.get("menu_id").getAsString().equals(r.get("menu_id", ""))
                        && (!c.has("user_ids") || c.getAsJsonArray("user_ids").contains(StubServer.gson.toJsonTree(r.get("user_id", ""))))) coupons.add(c);
            }
            JsonObject o = StubServer.error("");
            o.add("coupons", coupons);
            return o;
        });
        s.register("saveBasket", r -> saveBasket(s, r));
        s.register("checkDeliveryOpen", r -> {
            JsonObject delivery = s.find(s.list("deliveries"), "delivery_id", r.get("delivery_id", ""));
            if (delivery == null) return StubServer.error("delivery_not_found");
            JsonObject o = StubServer.success();
            o.addProperty("open", isOpen(delivery));
            return o;
        });
        s.register("payDelivery", r -> {
            JsonObject order = s.find(s.list("delivery_orders"), "id", r.get("order_id", ""));
            if (order == null) return StubServer.error("order_not_found");
            String method = r.json("payment_method") == null ? "" : r.json("payment_method").getAsJsonObject().getAsJsonObject("method").get("id").getAsString();
            String proof = r.get("viva_response", r.get("viva_token_response", r.get("nonce", "")));
            if (method.isEmpty() || method.equals("cash") || proof.isEmpty()) return StubServer.error("payment_not_accepted");
            order.addProperty("paid", true);
            order.addProperty("payment_method", method);
            order.addProperty("payment", proof);
            return StubServer.success();
        });
        s.register("orderDelivery", r -> {
            JsonObject order = s.find(s.list("delivery_orders"), "id", r.get("order_id", ""));
            if (order == null || !order.get("status").getAsString().equals("saved")) return StubServer.error("order_not_found");
            for (String field : new String[]{"floor", "doorbell", "phone", "comments"}) order.addProperty(field, r.get(field, ""));
            order.addProperty("status", "pending");
            order.addProperty("checks", 0);
            return answer(order);
        });
        s.register("checkOrderDelivery", r -> {
            JsonObject order = s.find(s.list("delivery_orders"), "id", r.get("order_id", ""));
            if (order == null) return StubServer.error("order_not_found");
            if (order.get("status").getAsString().equals("pending")) {
                int checks = order.get("checks").getAsInt() + 1;
                order.addProperty("checks", checks);
                JsonObject delivery = s.find(s.list("deliveries"), "delivery_id", order.get("delivery_id").getAsString());
                if (checks >= delivery.get("checks_to_confirm").getAsInt()) {
                    String time = order.getAsJsonObject("basket").get("delivery_time").getAsString();
                    order.addProperty("status", "completed");
                    order.addProperty("delay", time.isEmpty() ? delivery.get("deliveryTime").getAsString() : time);
                }
            }
            return answer(order);
        });
        s.register("cancelOrderDelivery", r -> {
            JsonObject order = s.find(s.list("delivery_orders"), "id", r.get("order_id", ""));
            if (order == null) return StubServer.error("order_not_found");
            order.addProperty("status", "canceled");
            order.addProperty("message", "NO_RESPONSE");
            return answer(order);
        });
    }

    /**
     * Keeps the basket as a new order of the delivery, its total counted from the menu's prices less the
     * coupon it names, and the delivery details of its address for the user's next order.
     */
    static JsonObject saveBasket(StubServer s, StubServer.Request r) {
        JsonObject delivery = s.find(s.list("deliveries"), "delivery_id", r.get("delivery_id", ""));
        JsonObject basket = r.json("basket") == null ? null : r.json("basket").getAsJsonObject();
        if (delivery == null || basket == null) return StubServer.error("delivery_not_found");
        JsonObject menu = s.find(s.list("delivery_menus"), "id", delivery.get("delivery_menu_id").getAsString());
        double total = 0, discountable = 0;
        for (JsonElement e : basket.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            boolean offer = item.get("offer").getAsBoolean();
            JsonObject product = offer ? s.find(menu.getAsJsonArray("offers"), "id", item.get("id").getAsString()) : null;
            if (!offer) for (JsonElement c : menu.getAsJsonArray("categories")) {
                if (product == null) product = s.find(c.getAsJsonObject().getAsJsonArray("products"), "id", item.get("id").getAsString());
            }
            if (product == null) return StubServer.error("A product is no longer on the menu");
            double line = product.get("price").getAsDouble() * item.get("quantity").getAsInt();
            total += line;
            if (!offer) discountable += line;
        }
        if (total == 0) return StubServer.error("The basket is empty");
        JsonObject coupon = s.find(s.list("coupons"), "couponCode", basket.get("coupon_code").getAsString());
        if (coupon != null) {
            double value = coupon.get("value").getAsDouble();
            total -= Math.min(discountable, coupon.get("type").getAsString().equals("percent") ? discountable * value / 100 : value);
        }
        JsonObject order = new JsonObject();
        order.addProperty("id", String.valueOf(1001 + s.list("delivery_orders").size()));
        order.addProperty("delivery_id", delivery.get("delivery_id").getAsString());
        order.addProperty("user_id", basket.get("user_id").getAsString());
        order.addProperty("total", Math.round(total * 100) / 100.0);
        order.addProperty("status", "saved");
        order.add("basket", basket);
        s.list("delivery_orders").add(order);
        JsonObject guest = s.find(s.list("delivery_guests"), "user_id", basket.get("user_id").getAsString());
        if (guest != null && basket.has("address")) guest.add("address", basket.get("address"));
        JsonObject o = StubServer.success();
        o.addProperty("order_id", order.get("id").getAsString());
        return o;
    }

    static JsonObject answer(JsonObject order) {
        JsonObject o = StubServer.success();
        o.addProperty("order_id", order.get("id").getAsString());
        o.addProperty("status", order.get("status").getAsString());
        for (String field : new String[]{"delay", "message", "message_translated"}) {
            if (order.has(field)) o.add(field, order.get(field));
        }
        return o;
    }

    /** Open when today's opening hours (days 1 Monday .. 7 Sunday, seconds of the day) hold the present time. */
    static boolean isOpen(JsonObject delivery) {
        Calendar now = Calendar.getInstance();
        int day = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        long second = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
        for (JsonElement e : delivery.getAsJsonArray("deliveryOpenHours")) {
            JsonObject hours = e.getAsJsonObject();
            if (!java.util.Arrays.asList(hours.get("days").getAsString().split("\\|")).contains(String.valueOf(day))) continue;
            return seconds(hours, "openTime") <= second && second <= seconds(hours, "closeTime");
        }
        return false;
    }

    private static long seconds(JsonObject hours, String which) {
        JsonObject t = hours.getAsJsonObject(which);
        return t.get("timestamp").getAsLong() + t.get("offset").getAsLong();
    }
}
