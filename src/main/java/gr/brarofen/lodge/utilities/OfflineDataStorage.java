/*
 * Keeps the app's offline copy of its data in one private SharedPreferences file, so the last
 * loaded data is there on the next start. Each typed getter and setter maps to a fixed key and
 * goes through storeData and read, which turn values into Gson JSON text and back. Storing null
 * deletes the key instead of writing anything, and read turns an absent, empty or unparsable entry
 * into null, logging only the parse failure. The two favourites getters replace that null with a
 * new empty map, while the other getters hand it to the caller. The instance is a lazily made
 * singleton, and every call looks the preferences up again.
 */
package gr.brarofen.lodge.utilities;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.objects.DetailObj;
import gr.brarofen.lodge.objects.FABMenuObject;
import gr.brarofen.lodge.objects.MainAppObject;
import gr.brarofen.lodge.objects.ManagerFiltersResponse;
import gr.brarofen.lodge.objects.Property;
import gr.brarofen.lodge.objects.UserObject;
import gr.brarofen.lodge.objects.UserPage;
import trikita.log.Log;

/**
 * The app's offline copy of its data: each value is kept as JSON (Gson) under its own key in the
 * app's SharedPreferences, so the last loaded data is there on the next start. Storing null
 * removes the key; reading a missing or unreadable key gives null.
 */
public class OfflineDataStorage {
    /**
     * Name of the preferences file that holds every entry below; entries already stored under
     * another name are not read.
     */
    private static final String PREFS_NAME = "OfflineDataStorage";

    /**
     * One key per kind of data, each shared by its getter and setter; if a key were renamed, the
     * getter would return null for data stored under the old key.
     */
    private static final String KEY_SELECTED_PAGE = "selected_page";
    private static final String KEY_SELECTED_FAB_MENU = "selected_fab_menu";
    private static final String KEY_USER_DATA = "user_data";
    private static final String KEY_USER_PASS = "user_pass";
    private static final String KEY_MANAGER_DATA = "manager_data";
    private static final String KEY_FAVORITE_PROPERTIES = "favorite_properties";
    private static final String KEY_FAVORITE_ARTICLES = "favorite_articles";
    private static final String KEY_PROPERTIES = "properties";
    private static final String KEY_PROPERTY = "property";
    private static final String KEY_PAGE_DETAILS = "page_details";
    private static final String KEY_ALL_MAIN_DATA = "all_main_data";

    /**
     * Created by the first get() and then reused; its single Gson instance does all the reads and
     * writes.
     */
    private static OfflineDataStorage instance;
    private final Gson gson = new Gson();

    public static OfflineDataStorage get() {
        if (instance == null) instance = new OfflineDataStorage();
        return instance;
    }

    /**
     * Looked up on each call from the application context that Helper returns, in MODE_PRIVATE,
     * rather than kept in a field.
     */
    private SharedPreferences prefs() {
        return Helper.appCtx().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    //region Generic
    /**
     * The stored JSON text for key, or null when nothing is stored.
     */
    public String getData(String key) {
        return prefs().getString(key, null);
    }

    /**
     * Serialises data with Gson; a null value goes to removeData instead, so the key disappears
     * rather than holding the text null, and storeSelectedPage(null) works like
     * removeStoredSelectedPage().
     */
    public void storeData(String key, Object data) {
        if (data == null) { removeData(key); return; }
        // apply() updates the in-memory preferences at once and writes to disk later, so a read
        // right after this sees the new value.
        prefs().edit().putString(key, gson.toJson(data)).apply();
    }

    private void removeData(String key) {
        prefs().edit().remove(key).apply();
    }

    /**
     * Generic reader behind every getter. type is a Class for plain objects, or a TypeToken type
     * for maps and lists so that Gson knows the element types. It returns null for a missing key,
     * for an empty string, or for JSON that Gson cannot read into type.
     */
    private <T> T read(String key, Type type) {
        String json = getData(key);
        // An empty string counts as no entry and is not passed to Gson.
        if (json == null || json.length() == 0) return null;
        try {
            return gson.fromJson(json, type);
        } catch (Exception e) {
            // Any parse failure is logged with its key and swallowed, so a malformed or mismatched
            // entry reads as no data instead of throwing to the caller.
            Log.e("OfflineDataStorage read " + key + ": " + e.toString());
            return null;
        }
    }
    //endregion

    //region Page
    public UserPage getSelectedPage() {
        return read(KEY_SELECTED_PAGE, UserPage.class);
    }

    public void storeSelectedPage(UserPage page) {
        storeData(KEY_SELECTED_PAGE, page);
    }

    /**
     * Same effect as storeSelectedPage(null).
     */
    public void removeStoredSelectedPage() {
        removeData(KEY_SELECTED_PAGE);
    }

    public FABMenuObject getSelectedFABMenu() {
        return read(KEY_SELECTED_FAB_MENU, FABMenuObject.class);
    }

    public void storeSelectedFABMenu(FABMenuObject menu) {
        storeData(KEY_SELECTED_FAB_MENU, menu);
    }
    //endregion

    //region User
    public UserObject getUserData() {
        return read(KEY_USER_DATA, UserObject.class);
    }

    public void storeUserData(UserObject user) {
        storeData(KEY_USER_DATA, user);
    }

    public void deleteUserData() {
        removeData(KEY_USER_DATA);
    }

    /**
     * The keyword an older version kept here; Helper.getStoredKwd moves it to the secure store.
     */
    public String getUserPass() {
        return read(KEY_USER_PASS, String.class);
    }

    public void deleteUserPass() {
        removeData(KEY_USER_PASS);
    }
    //endregion

    //region Cached data
    public ManagerFiltersResponse getManagerData() {
        return read(KEY_MANAGER_DATA, ManagerFiltersResponse.class);
    }

    public void storeManagerData(ManagerFiltersResponse data) {
        storeData(KEY_MANAGER_DATA, data);
    }

    /**
     * Statics adds to the favourites it gets, so none stored is an empty map.
     */
    public HashMap<String, Property> getFavoriteProperties() {
        // The anonymous TypeToken subclass keeps HashMap<String, Property> at run time, so Gson
        // builds Property values rather than plain maps; a missing or unreadable entry becomes a
        // new empty map.
        HashMap<String, Property> favorites = read(KEY_FAVORITE_PROPERTIES, new TypeToken<HashMap<String, Property>>(){}.getType());
        return favorites == null ? new HashMap<String, Property>() : favorites;
    }

    public void storeFavoriteProperties(HashMap<String, Property> favorites) {
        storeData(KEY_FAVORITE_PROPERTIES, favorites);
    }

    public HashMap<String, DetailObj> getFavoriteArticles() {
        // Same handling as for the property favourites: the returned map is a fresh object, so
        // changes to it are kept only once it is passed back to storeFavoriteArticles.
        HashMap<String, DetailObj> favorites = read(KEY_FAVORITE_ARTICLES, new TypeToken<HashMap<String, DetailObj>>(){}.getType());
        return favorites == null ? new HashMap<String, DetailObj>() : favorites;
    }

    public void storeFavoriteArticles(HashMap<String, DetailObj> favorites) {
        storeData(KEY_FAVORITE_ARTICLES, favorites);
    }

    public ArrayList<Property> getProperties() {
        // Unlike the favourites, a missing or unreadable list comes back as null, so callers must
        // check for it.
        return read(KEY_PROPERTIES, new TypeToken<ArrayList<Property>>(){}.getType());
    }

    public void storeProperties(ArrayList<Property> properties) {
        storeData(KEY_PROPERTIES, properties);
    }

    public Property getProperty() {
        return read(KEY_PROPERTY, Property.class);
    }

    public void storeProperty(Property property) {
        storeData(KEY_PROPERTY, property);
    }

    /**
     * Same type as getProperty but a separate key, so the page details and the single stored
     * property never overwrite each other.
     */
    public Property getPageDetails() {
        return read(KEY_PAGE_DETAILS, Property.class);
    }

    public void storePageDetails(Property pageDetails) {
        storeData(KEY_PAGE_DETAILS, pageDetails);
    }

    public HashMap<String, MainAppObject> getAllMainData() {
        // null until a map has been stored; its keys are whatever strings the caller used when
        // storing it.
        return read(KEY_ALL_MAIN_DATA, new TypeToken<HashMap<String, MainAppObject>>(){}.getType());
    }

    public void storeAllMainData(HashMap<String, MainAppObject> allMainData) {
        storeData(KEY_ALL_MAIN_DATA, allMainData);
    }
    //endregion
}
