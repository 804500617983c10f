/*
 * Turns each server call into a form POST. Every public method names its server method, its answer
 * type and its own fields, and hands them to send. send adds the common fields, converts each
 * value with asField, builds a Retrofit service on the shared OkHttpClient, and pipes the parsed
 * answer to the observer given to the constructor. The HTTP call and the parsing run on the io
 * scheduler, and the observer is called on the main thread. The OkHttpClient and Gson are static
 * and shared by all instances, while the context and observer belong to one instance.
 */
package gr.brarofen.lodge.networking;

import android.content.Context;

import com.braintreepayments.api.models.PaymentMethodNonce;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.objects.AllPropertiesData;
import gr.brarofen.lodge.objects.BookingActionsResponse;
import gr.brarofen.lodge.objects.BookingDataResponse;
import gr.brarofen.lodge.objects.BookingDayObj;
import gr.brarofen.lodge.objects.BookingsFiltersResponse;
import gr.brarofen.lodge.objects.BookingsResponse;
import gr.brarofen.lodge.objects.ConversationThreadsResponse;
import gr.brarofen.lodge.objects.CouponsResponse;
import gr.brarofen.lodge.objects.DeliveryMenuResponse;
import gr.brarofen.lodge.objects.DeliveryOptions;
import gr.brarofen.lodge.objects.DetailObj;
import gr.brarofen.lodge.objects.FABUserResponse;
import gr.brarofen.lodge.objects.LanguagesResponse;
import gr.brarofen.lodge.objects.MainAppObject;
import gr.brarofen.lodge.objects.MaintenanceTurnsResponse;
import gr.brarofen.lodge.objects.ManagerFiltersResponse;
import gr.brarofen.lodge.objects.MyBookingResponse;
import gr.brarofen.lodge.objects.NotificationContentResponse;
import gr.brarofen.lodge.objects.OrderResponse;
import gr.brarofen.lodge.objects.PayResponse;
import gr.brarofen.lodge.objects.PaymentMethod;
import gr.brarofen.lodge.objects.ReservationResponse;
import gr.brarofen.lodge.objects.Property;
import gr.brarofen.lodge.objects.SearchUsersResponse;
import gr.brarofen.lodge.objects.SimpleResponse;
import gr.brarofen.lodge.objects.UserLoginCheck;
import gr.brarofen.lodge.objects.UserObject;
import gr.brarofen.lodge.objects.UserPage;
import gr.brarofen.lodge.utilities.LangManager;
import org.json.JSONArray;
import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Path;
import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;
import trikita.log.Log;

/**
 * The client of the app's server. Use: new RetrofitManager(context, observer).someMethod(args),
 * one request per instance.
 * <p>
 * Each method sends POST &lt;base&gt;/&lt;methodName&gt; as a form. The fields are named as the
 * method's parameters; numbers go as text, booleans as "1"/"0", objects (users, payment methods,
 * non-text map values) as JSON, and null values are left out. A method taking a map sends its
 * entries as the fields. Every request also carries "tokens" (the signed-in user's tokens as
 * JSON, when there are any), "page_id" (the current page) and "lang" (the content language); a
 * field of the method with the same name wins.
 * <p>
 * The base is {@link #baseUrl} when set, otherwise the string resource server_base_url. The answer
 * is parsed by Gson into the type of the method and delivered on the main thread as
 * onNext + onCompleted; a failed request, an HTTP error status or an unreadable answer arrives as
 * onError.
 */
public class RetrofitManager {
    /**
     * When non-null, the server address used instead of R.string.server_base_url (must end in /).
     */
    public static String baseUrl;

    /**
     * Created lazily by httpClient() and then shared by every instance, so all requests use one
     * OkHttp client and its connection pool.
     */
    private static OkHttpClient httpClient;
    /**
     * One Gson serves both jobs: encoding object fields and decoding answers.
     */
    private static final Gson gson = new Gson();

    /**
     * A single endpoint shape serves every call: the path segment is the server method's name and
     * the body is the form fields.
     */
    private interface ServerApi {
        @FormUrlEncoded
        @POST("{method}")
        Observable<ResponseBody> call(@Path("method") String method, @FieldMap Map<String, String> fields);
    }

    private final Context context;
    @SuppressWarnings("rawtypes")
    private final Observer observer;

    public RetrofitManager(Context context, Observer<?> observer) {
        this.context = context;
        this.observer = observer;
    }

    //region Sending
    private static synchronized OkHttpClient httpClient() {
        // synchronized, so concurrent first calls still create only one client.
        if (httpClient == null) httpClient = new OkHttpClient();
        return httpClient;
    }

    private String base() {
        // Read on every request, so a baseUrl set later applies to the next send. Retrofit's
        // builder rejects a base that does not end in "/".
        return baseUrl != null ? baseUrl : Helper.getResString(context, R.string.server_base_url);
    }

    /**
     * Alternating names and values.
     */
    private static Map<String, Object> fields(Object... namesAndValues) {
        // LinkedHashMap keeps the fields in the order they are written. A repeated name keeps its
        // last value, an odd number of arguments throws ArrayIndexOutOfBoundsException, and a
        // non-String name throws ClassCastException.
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            map.put((String) namesAndValues[i], namesAndValues[i + 1]);
        }
        return map;
    }

    private static String asField(Object value) {
        // The order of checks matters. JSON objects and arrays use their own JSON text through
        // toString, because Gson would encode their internal fields instead.
        if (value instanceof String) return (String) value;
        // For example, true becomes "1" and false becomes "0".
        if (value instanceof Boolean) return ((Boolean) value) ? "1" : "0";
        // For example, the int 20 becomes "20" and a Double 1.5 becomes "1.5".
        if (value instanceof Number) return value.toString();
        if (value instanceof JSONObject || value instanceof JSONArray) return value.toString();
        // Any other object, such as a UserObject or a PaymentMethod, is sent as its Gson JSON.
        return gson.toJson(value);
    }

    private Map<String, String> commonFields() {
        Map<String, String> common = new LinkedHashMap<>();
        UserObject user = UserObject.get();
        // tokens is added only when a user object exists and it has tokens. page_id and lang are
        // always added.
        if (user != null && user.getTokens() != null) common.put("tokens", user.getTokens().asString());
        common.put("page_id", Helper.currentPageID());
        common.put("lang", LangManager.getPageLanguage(Helper.getCtx(context)));
        return common;
    }

    @SuppressWarnings("unchecked")
    private void send(final String method, final Type type, Map<String, ?> params) {
        // The common fields go in first, so a method field with the same key replaces them through
        // put. For example, getPageApp's page_id replaces the current page's id.
        Map<String, String> form = commonFields();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Entries with a null key or a null value are dropped. For example, payDelivery
                // with a null nonce sends no "nonce" field at all.
                if (entry.getKey() != null && entry.getValue() != null) form.put(entry.getKey(), asField(entry.getValue()));
            }
        }
        // Only the field names are logged, not their values.
        Log.v("RetrofitManager", method + " " + form.keySet());
        // A new Retrofit is built for each request from base() as it is at that moment.
        ServerApi api = new Retrofit.Builder()
                .baseUrl(base())
                .client(httpClient())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build()
                .create(ServerApi.class);
        // Nothing is sent until subscribe runs at the end of this chain. Then the call and the map
        // step run on io, and onNext, onCompleted or onError arrive on the main thread.
        api.call(method, form)
                .map(new Func1<ResponseBody, Object>() {
                    @Override
                    public Object call(ResponseBody body) {
                        try {
                            // The body is closed in finally even when Gson throws, and that
                            // exception reaches the observer's onError.
                            return gson.fromJson(body.charStream(), type);
                        } finally {
                            body.close();
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
    //endregion

    //region App and page data
    /**
     * Main data of page; its id goes as page_id.
     */
    public void getPageApp(UserPage page) {
        // The explicit page_id overrides the common one, so this asks for the given page rather
        // than the current one.
        send("getPageApp", MainAppObject.class, fields("page_id", page.getId()));
    }

    /**
     * Details of the current page (a Property: its tabs, categories, POIs, menus and excursions).
     */
    public void getPageDetails() {
        // Sends only the common fields, so the page is the one Helper.currentPageID() returns.
        send("getPageDetails", Property.class, null);
    }

    public void getNotificationContent(String content_source, String content_id) {
        send("getNotificationContent", NotificationContentResponse.class, fields("content_source", content_source, "content_id", content_id));
    }

    /**
     * Answer: a JSON array, the content of each of the page's notifications.
     */
    public void getNotifications() {
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds
        // NotificationContentResponse elements rather than generic maps.
        send("getNotifications", new TypeToken<ArrayList<NotificationContentResponse>>(){}.getType(), null);
    }

    public void getCountries() {
        send("getCountries", MainAppObject.class, null);
    }

    public void getAllPropertiesData() {
        send("getAllPropertiesData", AllPropertiesData.class, null);
    }

    public void searchProperties(String filters, int limit, int offset) {
        // limit and offset go as text. For example, 20 and 40 are sent as "20" and "40".
        send("searchProperties", ManagerFiltersResponse.class, fields("filters", filters, "limit", limit, "offset", offset));
    }

    public void registerForPush(String token) {
        send("registerForPush", SimpleResponse.class, fields("token", token));
    }
    //endregion

    //region User
    public void userCheckEncryptedID(String pageID, String encryptedID) {
        send("userCheckEncryptedID", SimpleResponse.class, fields("pageID", pageID, "encryptedID", encryptedID));
    }

    public void userEditPreferences(String app_lang, String page_lang) {
        send("userEditPreferences", SimpleResponse.class, fields("app_lang", app_lang, "page_lang", page_lang));
    }

    public void userLogin(UserObject user, String kwd, boolean switch_account) {
        // user goes as Gson JSON, and switch_account as "1" or "0".
        send("userLogin", UserObject.class, fields("user", user, "kwd", kwd, "switch_account", switch_account));
    }

    public void userCheckExists(String mobile, String email, String mobile_prefix) {
        send("userCheckExists", UserLoginCheck.class, fields("mobile", mobile, "email", email, "mobile_prefix", mobile_prefix));
    }

    public void updateUserInfo(UserObject user) {
        // The whole UserObject is Gson-encoded into the single field "user".
        send("updateUserInfo", SimpleResponse.class, fields("user", user));
    }

    public void userUpdateMobile(UserObject user, String mobile, String prefix) {
        send("userUpdateMobile", SimpleResponse.class, fields("user", user, "mobile", mobile, "prefix", prefix));
    }

    /**
     * kwd: the current password.
     */
    public void userUpdateEmail(UserObject user, String email, String kwd) {
        send("userUpdateEmail", SimpleResponse.class, fields("user", user, "email", email, "kwd", kwd));
    }

    /**
     * kwd: the current password; new_kwd: the new one.
     */
    public void userUpdatePassword(UserObject user, String kwd, String new_kwd) {
        send("userUpdatePassword", SimpleResponse.class, fields("user", user, "kwd", kwd, "new_kwd", new_kwd));
    }
    //endregion

    //region Bookings
    /**
     * The signed-in guest's current booking.
     */
    public void getMyBooking() {
        send("getMyBooking", MyBookingResponse.class, null);
    }

    /**
     * The map's entries become the fields as they are. A key such as "page_id" or "lang" in the
     * map overrides the common field, and null values are dropped.
     */
    public void getBookingsFilters(Map<String, ?> params) {
        send("getBookingsFilters", BookingsFiltersResponse.class, params);
    }

    public void bookingsSearch(Map<String, ?> params) {
        send("bookingsSearch", BookingsResponse.class, params);
    }

    public void getBookingData(Map<String, ?> params) {
        send("getBookingData", BookingDataResponse.class, params);
    }

    /**
     * Answer: the plan days keyed "yyyy-MM-dd".
     */
    public void getBookingPlan(String bedroom_id, String date_from, String date_to) {
        // The TypeToken lets Gson read the answer's object keys as the map's String keys and each
        // value as a BookingDayObj.
        send("getBookingPlan", new TypeToken<Map<String, BookingDayObj>>(){}.getType(), fields("bedroom_id", bedroom_id, "date_from", date_from, "date_to", date_to));
    }

    public void adminCreateNewBooking(Map<String, ?> params) {
        send("adminCreateNewBooking", SimpleResponse.class, params);
    }

    public void searchUserByEmail(Map<String, ?> params) {
        send("searchUserByEmail", SearchUsersResponse.class, params);
    }

    public void getAdminBookingDetails(String order_id) {
        send("getAdminBookingDetails", MyBookingResponse.class, fields("order_id", order_id));
    }

    public void cancelBookingOrder(String order_id) {
        send("cancelBookingOrder", SimpleResponse.class, fields("order_id", order_id));
    }

    public void getBookingActions(Map<String, ?> params) {
        send("getBookingActions", BookingActionsResponse.class, params);
    }

    public void getBookingActionRecipients(Map<String, ?> params) {
        send("getBookingActionRecipients", BookingActionsResponse.class, params);
    }

    public void getBookingActionHistory(Map<String, ?> params) {
        send("getBookingActionHistory", BookingActionsResponse.class, params);
    }

    public void bookingActionCreate(Map<String, ?> params) {
        send("bookingActionCreate", SimpleResponse.class, params);
    }

    public void updateBookingTransportDetails(String user_id, String order_id, String arrival_time, String departure_time,
                                              String arrival_location_id, String departure_location_id,
                                              String arrival_flight, String departure_flight) {
        // All eight values are Strings, so they go verbatim, and any null one is left out of the
        // form.
        send("updateBookingTransportDetails", MyBookingResponse.class, fields("user_id", user_id, "order_id", order_id,
                "arrival_time", arrival_time, "departure_time", departure_time,
                "arrival_location_id", arrival_location_id, "departure_location_id", departure_location_id,
                "arrival_flight", arrival_flight, "departure_flight", departure_flight));
    }

    public void updateOrderData(Map<String, ?> params) {
        send("updateOrderData", SimpleResponse.class, params);
    }

    /**
     * Answer: a JSON array of locations.
     */
    public void getBedroomLocations(Map<String, ?> params) {
        // As with getNotifications, the TypeToken makes Gson build DetailObj elements.
        send("getBedroomLocations", new TypeToken<ArrayList<DetailObj>>(){}.getType(), params);
    }

    /**
     * data: the JSON text of the change ({"users":[...],"notify":"1"} or {"delete_users":[id]}).
     */
    public void updateReservation(String order_id, String data) {
        // data is already JSON text, and as a String it is sent verbatim rather than encoded
        // again.
        send("updateReservation", SimpleResponse.class, fields("order_id", order_id, "data", data));
    }
    //endregion

    //region Admin menus and inbox
    public void getMenuLanguages(String menu_id) {
        send("getMenuLanguages", LanguagesResponse.class, fields("menu_id", menu_id));
    }

    public void getConversationThreads(String user_id, int limit, int offset) {
        send("getConversationThreads", ConversationThreadsResponse.class, fields("user_id", user_id, "limit", limit, "offset", offset));
    }

    /**
     * The reservation to check in at the front desk, found by its number.
     */
    public void getReservation(String order_id) {
        send("getReservation", ReservationResponse.class, fields("order_id", order_id));
    }
    //endregion

    //region Delivery orders
    /**
     * The delivery options (opening hours, payment methods, ...) of a delivery menu.
     */
    public void getDeliveryOptions(String menu_id) {
        send("getDeliveryOptions", DeliveryOptions.class, fields("menu_id", menu_id));
    }

    /**
     * The categories with their products, and the offers, of a delivery menu.
     */
    public void getDeliveryMenu(String menu_id) {
        send("getDeliveryMenu", DeliveryMenuResponse.class, fields("menu_id", menu_id));
    }

    public void getFABUser() {
        send("getFABUser", FABUserResponse.class, null);
    }

    public void getCoupons(String menu_id, String user_id) {
        send("getCoupons", CouponsResponse.class, fields("menu_id", menu_id, "user_id", user_id));
    }

    /**
     * basket: the basket's JSONFormat().
     */
    public void saveBasket(String delivery_id, Object basket) {
        // basket is an Object. A String, JSONObject or JSONArray goes as its own text, and
        // anything else is Gson-encoded.
        send("saveBasket", SimpleResponse.class, fields("delivery_id", delivery_id, "basket", basket));
    }

    public void checkDeliveryOpen(String delivery_id) {
        send("checkDeliveryOpen", OrderResponse.class, fields("delivery_id", delivery_id));
    }

    /**
     * payment_method goes as JSON, the nonce as its nonce text.
     */
    public void payDelivery(String order_id, PaymentMethod payment_method, PaymentMethodNonce nonce, String viva_response, String viva_token_response) {
        // The nonce object is reduced to its nonce text here, and a null nonce makes that field
        // disappear from the form.
        send("payDelivery", PayResponse.class, fields("order_id", order_id, "payment_method", payment_method,
                "nonce", nonce == null ? null : nonce.getNonce(),
                "viva_response", viva_response, "viva_token_response", viva_token_response));
    }

    public void orderDelivery(String order_id, String delivery_id, String floor, String doorbell, String phone, String comments) {
        send("orderDelivery", OrderResponse.class, fields("order_id", order_id, "delivery_id", delivery_id,
                "floor", floor, "doorbell", doorbell, "phone", phone, "comments", comments));
    }

    public void checkOrderDelivery(String order_id) {
        send("checkOrderDelivery", OrderResponse.class, fields("order_id", order_id));
    }

    public void cancelOrderDelivery(String order_id, String delivery_id) {
        send("cancelOrderDelivery", OrderResponse.class, fields("order_id", order_id, "delivery_id", delivery_id));
    }
    //endregion

    //region Maintenance
    public void getPendingMaintenanceTurns(String property_id, int limit, int offset) {
        // The pending and completed lists take the same property_id and paging fields and differ
        // only in the server method.
        send("getPendingMaintenanceTurns", MaintenanceTurnsResponse.class, fields("property_id", property_id, "limit", limit, "offset", offset));
    }

    public void getCompletedMaintenanceTurns(String property_id, int limit, int offset) {
        send("getCompletedMaintenanceTurns", MaintenanceTurnsResponse.class, fields("property_id", property_id, "limit", limit, "offset", offset));
    }

    public void getSingleMaintenanceTurn(String turn_id) {
        send("getSingleMaintenanceTurn", MaintenanceTurnsResponse.class, fields("turn_id", turn_id));
    }

    public void maintenanceTurnTaskUpdate(String turn_id, String task_id, boolean completed) {
        // completed goes as "1" or "0".
        send("maintenanceTurnTaskUpdate", SimpleResponse.class, fields("turn_id", turn_id, "task_id", task_id, "completed", completed));
    }

    public void maintenanceTurnCheckIn(String turn_id) {
        send("maintenanceTurnCheckIn", MaintenanceTurnsResponse.class, fields("turn_id", turn_id));
    }

    public void maintenanceTurnStop(String turn_id, String notes) {
        // Stop, check-out and cancel send the same two fields, and notes is left out when null.
        send("maintenanceTurnStop", MaintenanceTurnsResponse.class, fields("turn_id", turn_id, "notes", notes));
    }

    public void maintenanceTurnCheckOut(String turn_id, String notes) {
        send("maintenanceTurnCheckOut", MaintenanceTurnsResponse.class, fields("turn_id", turn_id, "notes", notes));
    }

    public void maintenanceTurnCancel(String turn_id, String notes) {
        send("maintenanceTurnCancel", MaintenanceTurnsResponse.class, fields("turn_id", turn_id, "notes", notes));
    }
    //endregion
}
