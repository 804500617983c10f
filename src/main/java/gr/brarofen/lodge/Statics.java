/*
 * Keeps app-wide state in static fields, and most getters load a field from OfflineDataStorage the
 * first time it is read; most setters write non-null values back. Main app data is held per page
 * data key in one map that is stored as a whole, and mainData and currentAppData pick an entry
 * from it, falling back to the Helper.PAGE_ID() entry. Favorite properties and articles are
 * id-keyed maps: each add or remove changes the cached map and then stores it again. The property
 * search, country and all-properties requests go through RetrofitManager, set static fields in
 * their Observer callbacks and then run the caller's block, so callers should read the results
 * inside that block. Country lookups scan either the countries of the main data or a list passed
 * in by the caller.
 */
package gr.brarofen.lodge;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import gr.brarofen.lodge.activities.Admin.AdminCheckInActivity_old;
import gr.brarofen.lodge.activities.LoginActivity;
import gr.brarofen.lodge.networking.RetrofitManager;
import gr.brarofen.lodge.objects.AllPropertiesData;
import gr.brarofen.lodge.objects.CountryObj;
import gr.brarofen.lodge.objects.DetailObj;
import gr.brarofen.lodge.objects.ImageObject;
import gr.brarofen.lodge.objects.LocationCategory;
import gr.brarofen.lodge.objects.MainAppObject;
import gr.brarofen.lodge.objects.ManagerFiltersResponse;
import gr.brarofen.lodge.objects.Property;
import gr.brarofen.lodge.objects.PropertyFilterObject;
import gr.brarofen.lodge.objects.PropertySortObject;
import gr.brarofen.lodge.objects.UserObject;
import gr.brarofen.lodge.objects.UserPage;
import gr.brarofen.lodge.utilities.OfflineDataStorage;
import gr.brarofen.lodge.utilities.RunnableArg;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONObject;

import rx.Observer;

import trikita.log.Log;

public class Statics {
    public static final boolean FAST_LOAD = true;

    /**
     * Set by setMainAppObject on every call, including to null; lookups of main data read the
     * per-page map instead, and this class reads this field only for debug logging.
     */
    private static MainAppObject mainAppObject;

    /**
     * Maps filter keys (the *_KEY constants below) to values for property search;
     * getFilteredProperties casts date-key values to Date and all other sent values to String.
     */
    private static HashMap<String, Object> activePropertiesFilters;

    /**
     * Never returns null: it builds an empty map on first use and after
     * setActivePropertiesFilters(null), which is how initializeFilters clears the filters.
     */
    public static HashMap<String, Object> getActivePropertiesFilters() {
        if (activePropertiesFilters == null) {
            activePropertiesFilters = new HashMap<>();
        }
        return activePropertiesFilters;
    }

    public static void setActivePropertiesFilters(HashMap<String, Object> activePropertiesFilters) {
        Statics.activePropertiesFilters = activePropertiesFilters;
    }

    public static PropertySortObject activePropertiesSort;

    private static ManagerFiltersResponse managerData;

    /**
     * Loaded from storage when the cached field is null; may still return null if nothing was
     * stored.
     */
    public static ManagerFiltersResponse getManagerData() {
        if (managerData == null) {
            managerData = OfflineDataStorage.get().getManagerData();
        }
        return managerData;
    }

    /**
     * Only non-null data is stored, so passing null drops the cached copy but keeps the stored
     * one, and the next getManagerData call reloads it. Then the first properties filter whose
     * themes_filter() is true is cached in themes_filter; if none matches, themes_filter keeps its
     * earlier value.
     */
    public static void setManagerData(ManagerFiltersResponse managerData) {
        if (managerData != null) {
            OfflineDataStorage.get().storeManagerData(managerData);
        }
        Statics.managerData = managerData;
        // Goes through getManagerData, so after a null argument the scan runs over the reloaded
        // stored data.
        if (getManagerData() != null && getManagerData().getProperties_filters() != null && getManagerData().getProperties_filters().size() > 0) {
            for (PropertyFilterObject object : getManagerData().getProperties_filters()) {
                if (object.themes_filter()) {
                    themes_filter = object;
                    break;
                }
            }
        }
    }

    /**
     * Keyed by Property.getId(); loaded from storage on first read.
     */
    private static HashMap<String, Property> favorite_properties;

    public static HashMap<String, Property> getFavorite_properties() {
        if (favorite_properties == null) {
            favorite_properties = OfflineDataStorage.get().getFavoriteProperties();
        }
        return favorite_properties;
    }

    /**
     * A non-null map is stored; null only clears the cache, so the next getter call reloads the
     * stored map.
     */
    public static void setFavorite_properties(HashMap<String, Property> favorite_properties) {
        if (favorite_properties != null) {
            OfflineDataStorage.get().storeFavoriteProperties(favorite_properties);
        }
        Statics.favorite_properties = favorite_properties;
    }

    /**
     * Membership is by id, so another Property instance with the same id also counts as a
     * favorite; a null property gives false.
     */
    public static boolean isFavoriteProperty(Property prop) {
        return prop != null && getFavorite_properties().get(prop.getId()) != null;
    }

    /**
     * Toggles by id: if id "12" is already a favorite it is removed, otherwise the property is
     * added.
     */
    public static void addOrRemoveFavoriteProperty(Property prop) {
        if (prop != null) {
            addRemoveFavoriteProperty(prop, !isFavoriteProperty(prop));
        }
    }

    /**
     * Both helpers change the cached map in place. Passing the same map back to the setter is what
     * writes the change to storage; without it, only memory would change.
     */
    public static void addRemoveFavoriteProperty(Property prop, boolean add) {
        if (add) {
            addFavoriteProperty(prop);
        } else {
            removeFavoriteProperty(prop);
        }
        setFavorite_properties(getFavorite_properties());
    }

    private static void removeFavoriteProperty(Property prop) {
        if (prop == null) {
            return;
        }
        getFavorite_properties().remove(prop.getId());
    }

    private static void addFavoriteProperty(Property prop) {
        if (prop == null) {
            return;
        }
        getFavorite_properties().put(prop.getId(), prop);
    }

    /**
     * Article favorites keyed by DetailObj.getId(); loaded from storage on first read, like the
     * property favorites.
     */
    private static HashMap<String, DetailObj> favorite_articles;

    public static HashMap<String, DetailObj> getFavorite_articles() {
        if (favorite_articles == null) {
            favorite_articles = OfflineDataStorage.get().getFavoriteArticles();
        }
        return favorite_articles;
    }

    /**
     * A null map only clears the cache and is not stored, so the next getter call reloads the
     * stored map.
     */
    public static void setFavorite_articles(HashMap<String, DetailObj> favorite_articles) {
        if (favorite_articles != null) {
            OfflineDataStorage.get().storeFavoriteArticles(favorite_articles);
        }
        Statics.favorite_articles = favorite_articles;
    }

    /**
     * Membership is by id, and a null article gives false.
     */
    public static boolean isFavoriteArticle(DetailObj obj) {
        return obj != null && getFavorite_articles().get(obj.getId()) != null;
    }

    /**
     * Toggles by id: an article that is already a favorite is removed, otherwise it is added.
     */
    public static void addOrRemoveFavoriteArticle(DetailObj obj) {
        if (obj != null) {
            addRemoveFavoriteArticle(obj, !isFavoriteArticle(obj));
        }
    }

    /**
     * After the in-place change, re-passing the cached map to setFavorite_articles is what stores
     * it.
     */
    public static void addRemoveFavoriteArticle(DetailObj obj, boolean add) {
        if (add) {
            addFavoriteArticle(obj);
        } else {
            removeFavoriteArticle(obj);
        }
        setFavorite_articles(getFavorite_articles());
    }

    private static void removeFavoriteArticle(DetailObj obj) {
        if (obj == null) {
            return;
        }
        getFavorite_articles().remove(obj.getId());
    }

    private static void addFavoriteArticle(DetailObj obj) {
        if (obj == null) {
            return;
        }
        getFavorite_articles().put(obj.getId(), obj);
    }

    /**
     * Kept only in memory: never read from or written to storage, and the getter creates an empty
     * map on first use.
     */
    private static HashMap<String, Property> properties_map;

    public static HashMap<String, Property> getPropertiesMap() {
        if (properties_map == null) {
            properties_map = new HashMap<>();
        }
        return properties_map;
    }

    private static ArrayList<Property> properties;

    /**
     * Loaded from storage when the cached list is null.
     */
    public static ArrayList<Property> getProperties() {
        if (properties == null) {
            properties = OfflineDataStorage.get().getProperties();
        }
        return properties;
    }

    /**
     * Only a non-empty list is stored. Setting an empty list clears memory but leaves the older
     * stored list in place, so it stays on disk for a later cold load.
     */
    public static void setProperties(ArrayList<Property> properties) {
        if (properties != null && properties.size() > 0) {
            OfflineDataStorage.get().storeProperties(properties);
        }
        Statics.properties = properties;
    }

    private static Property property;

    /**
     * Loaded from storage when the field is null; may return null.
     */
    public static Property getProperty() {
        if (property == null) {
            property = OfflineDataStorage.get().getProperty();
        }
        return property;
    }

    /**
     * Null clears only the cached field; the stored property is kept.
     */
    public static void setProperty(Property property) {
        if (property != null) {
            OfflineDataStorage.get().storeProperty(property);
        }
        Statics.property = property;
    }

    /**
     * Returns the sole loaded property when getProperties() holds exactly one. Otherwise it falls
     * back to the property field, first copying the pageDetails field into it when property is
     * null. Both fields are read directly rather than through their getters, so nothing is loaded
     * from storage here and the result can be null. A value copied from pageDetails is not stored,
     * because setProperty is not called.
     */
    public static Property theSingleProperty() {
        Property loadedProperty = null;
        if (getProperties() != null && getProperties().size() == 1) {
            loadedProperty = getProperties().get(0);
        }
        if (loadedProperty == null) {
            if (property == null) {
                property = pageDetails;
            }
            loadedProperty = property;
        }
        return loadedProperty;
    }

    private static Property pageDetails;

    /**
     * Loaded from storage when the field is null; getPageName and the map-location setup read page
     * details through this getter.
     */
    public static Property getPageDetails() {
        if (pageDetails == null) {
            pageDetails = OfflineDataStorage.get().getPageDetails();
        }
        return pageDetails;
    }

    /**
     * Null clears only the cached field; the stored page details are kept.
     */
    public static void setPageDetails(Property pageDetails) {
        if (pageDetails != null) {
            OfflineDataStorage.get().storePageDetails(pageDetails);
        }
        Statics.pageDetails = pageDetails;
    }

    /**
     * Maps a page data key to its MainAppObject; storeMainData writes the whole map at once.
     */
    private static HashMap<String, MainAppObject> _allMainData;

    /**
     * Gets all main data, InitMainData if it is null
     * @return all data
     */
    private static HashMap<String, MainAppObject> allMainData() {
        // Never returns null: if storage has no map, an empty one is used. Later puts fill that
        // map, and they are written to storage on the next store.
        if (_allMainData == null) {
            _allMainData = OfflineDataStorage.get().getAllMainData();
            Log.e("InitMainData: " + (_allMainData == null ? "NULL" : _allMainData.keySet()));
            if (_allMainData == null) {
                _allMainData = new HashMap<>();
            }
        }
        return _allMainData;
    }

    /**
     * Updates all main data using the updated object and key
     * @param mainAppObject app data
     * @param pageDataKey storage key
     */
    private static void updateAllMainData(MainAppObject mainAppObject, final String pageDataKey) {
        Log.e("updateAllMainData: " + pageDataKey);
        // A null object or key is ignored, so nothing is cached or stored for it.
        if (mainAppObject == null || pageDataKey == null) {
            return;
        }
        allMainData().put(pageDataKey, mainAppObject);
        // Every update rewrites the whole map to storage, not just the changed entry.
        storeMainData();
    }

    /**
     * Stores whole main data storage
     */
    private static void storeMainData() {
        OfflineDataStorage.get().storeAllMainData(allMainData());
        Log.e("StoredMainData: " + allMainData().keySet());
    }

    /**
     * Keeps only the entry for Helper.PAGE_ID() and removes all others. For example, keys {A, B,
     * P} with PAGE_ID() == P leave {P}. Helper.selectedPage is cleared first, so currentAppData
     * afterwards resolves to the kept entry.
     */
    public static void resetStoredMainData() {
        Helper.selectedPage = null;
        Set<String> keys = allMainData().keySet();
        int originalCount = keys.size();
        String kept_key = Helper.PAGE_ID();
        // Keys are collected first and removed in a second loop, because removing from the keySet
        // of a HashMap while iterating it throws ConcurrentModificationException.
        ArrayList<String> keys_to_remove = new ArrayList<>();
        for (String key : keys) {
            if (!key.equals(kept_key)) {
                keys_to_remove.add(key);
            }
        }
        for (String key : keys_to_remove) {
            allMainData().remove(key);
        }
        // Writes to storage only if at least one entry was removed.
        if (originalCount != allMainData().keySet().size()) {
            storeMainData();
        }
    }

    public static MainAppObject currentAppData() {
        // With no selected page, null makes mainData use the default Helper.PAGE_ID() entry.
        return mainData(Helper.selectedPage == null ? null : Helper.selectedPage.dataKey());
    }

    public static MainAppObject mainData() {
        return mainData(null);
    }

    /**
     * A null key means Helper.PAGE_ID(). A missing non-default key falls back to the default
     * entry; for example, mainData("X") with no "X" entry returns mainData(PAGE_ID()). A missing
     * default entry gives null.
     */
    public static MainAppObject mainData(String pageDataKey) {
        if (pageDataKey == null) {
            pageDataKey = Helper.PAGE_ID();
        }
        MainAppObject app = allMainData().get(pageDataKey);
        // The recursive call uses the default key, which cannot fall back again, so the recursion
        // stops after one step.
        if (app == null) {
            if (!pageDataKey.equals(Helper.PAGE_ID())) {
                return mainData();
            }
        }
        return app;
    }

    public static void setMainAppObject(MainAppObject mainAppObject, UserPage appPage) {
        // Without a page there is no data key, so nothing is stored and the mainAppObject field is
        // left unchanged.
        if (appPage == null) {
            return;
        }
        setMainAppObject(mainAppObject, appPage.dataKey());
    }

    public static void setMainAppObject(MainAppObject mainAppObject, final String pageDataKey) {

        if (mainAppObject != null) {
            mainAppObject.getMainColor(true); //result unused, called for its side effect
        }

        // Stores the object under its key, unless the object or key is null; the field below is
        // assigned in every case.
        updateAllMainData(mainAppObject, pageDataKey);
        Statics.mainAppObject = mainAppObject;

        // Only logs theme flags in debug builds; it changes no state.
        if (Helper.isDebug()) {
            if (Statics.mainAppObject != null) {
                Log.e("ThemeInfo: " + (
                                Statics.mainAppObject.isThemeLight() ? "Light" : "Dark") +
                                "\nHasBaseColor: " + Statics.mainAppObject.hasMainColor() +
                                "\nBaseColorIsDark: " + Statics.mainAppObject.isMainColorDark() +
                                "\nShouldUseWhite: " + Statics.mainAppObject.shouldUseWhite()
                );
            }
        }
    }

    public static final String LANGS_AVAILABLE = "LangsAvailable";
    public static final String USER_MULTIPLE_ACCOUNTS = "UserMultipleAccounts";

    /**
     * Comma-joined international codes of the main data's countries, cached after the first
     * successful build.
     */
    private static String availableCountriesList;

    /**
     * Stays null while mainData() is null, so a later call tries again. Once built, it is not
     * rebuilt when countries change. Example: countries with codes GR and GB give "GR,GB".
     */
    public static String availableCountries() {
        if (availableCountriesList == null) {
            MainAppObject app = mainData();
            if (app != null) {
                ArrayList<String> intCodes = new ArrayList<>();
                for (CountryObj country : app.getCountries()) {
                    intCodes.add(country.getIntCode());
                }
                availableCountriesList = TextUtils.join(",", intCodes);
            }
        }
        return availableCountriesList;
    }

    /**
     * Only URLs that URLUtil.isValidUrl accepts are opened with ACTION_VIEW. Any other URL shows
     * an error toast with the URL on a new line. FLAG_ACTIVITY_NEW_TASK lets a non-activity
     * context start the intent.
     */
    public static void openURL(Context context, String url) {
        if (URLUtil.isValidUrl(url)) {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(browserIntent);
        } else {
            Helper.showToastError(context.getString(R.string.URL_ERROR_MSG) + '\n' + url);
        }
    }

    public static String imageFrom(Object object) {
        return imageFrom(object, true);
    }

    /**
     * Accepts an ImageObject (thumb or full file, chosen by isThumb), a String (returned as is) or
     * a LinkedHashMap (its "image" entry). Any other type, null included, gives "". The map case
     * returns null when the map has no "image" key.
     */
    public static String imageFrom(Object object, boolean isThumb) {
        String imageFile = "";
        if (object instanceof ImageObject) {
            imageFile = isThumb ? ((ImageObject) object).getFileThumb() : ((ImageObject) object).getFile();
        } else {
            if (object instanceof String) {
                imageFile = (String) object;
            } else {
                if (object instanceof LinkedHashMap) {
                    imageFile = (String) ((LinkedHashMap) object).get("image");
                }
            }
        }
        return imageFile;
    }

    public static String getPageName() {
        return getPageName(false);
    }

    /**
     * Uses the page-details translation title, or "" when there are no page details. With
     * oneCharOnly, "Villa" becomes "V", and an empty title stays "".
     */
    public static String getPageName(boolean oneCharOnly) {
        Property page = getPageDetails();
        String title = "";
        if (page != null) {
            title = page.getTranslation().getTitle();
            if (oneCharOnly) {
                if (title.length() > 0) {
                    title = title.substring(0, 1);
                }
            }
        }
        return title;
    }

    /**
     * Arbitrary distinct codes that login_type returns.
     */
    public static final int LOGIN_TYPE_MOBILE = 123, LOGIN_TYPE_EMAIL = 124;

    public static int login_type() {
        // The value "mobile" maps to LOGIN_TYPE_MOBILE; any other string maps to LOGIN_TYPE_EMAIL.
        return mainData().getLogin_type().equals("mobile") ? Statics.LOGIN_TYPE_MOBILE : Statics.LOGIN_TYPE_EMAIL;
    }

    /**
     * A flattened map list, built once: the locations of every POI category, followed by the
     * page's own qualifying locations.
     */
    private static ArrayList<DetailObj> poisListMap;
    private static ArrayList<LocationCategory> location_categories;

    /**
     * Built only while poisListMap is null and page details have at least one POI category. After
     * that it is never rebuilt, even if page details change. With zero categories, both lists stay
     * null.
     */
    private static void setupMapLocations() {
        if (poisListMap == null && Statics.getPageDetails().getPois().size() > 0) {
            poisListMap = new ArrayList<>();
            location_categories = new ArrayList<>();
            for (LocationCategory poiCategory : Statics.getPageDetails().getPois()) {
                location_categories.add(poiCategory);
                poisListMap.addAll(poiCategory.getLocations());
            }
            if (Statics.getPageDetails().getLocations() != null) {
                for (DetailObj location : Statics.getPageDetails().getLocations()) {
                    // Skips billing locations and entries without coordinates. A property location
                    // with no images is given the page's images; this changes the shared DetailObj
                    // itself.
                    if (!location.is_billing_location() && location.has_location()) {
                        if (location.isPropertyLocation()) {
                            if (location.getImages() == null || location.getImages().size() == 0) {
                                location.setImages(Statics.getPageDetails().getImages());
                            }
                        }
                        poisListMap.add(location);
                    }
                }
            }
        }
    }

    /**
     * Builds the lists on first use; returns null when there were no POI categories.
     */
    public static ArrayList<DetailObj> getPoisListMap() {
        setupMapLocations();
        return poisListMap;
    }

    /**
     * Filled in the same pass as poisListMap and in the same order, one entry per POI category.
     */
    public static ArrayList<LocationCategory> getLocation_categories() {
        setupMapLocations();
        return location_categories;
    }

    /**
     * Searches properties with the active filters
     * Results are stored in filtered_properties
     */

    public static void getFilteredProperties(Context context, final Runnable block, final Runnable blockError) {
        getFilteredProperties(context, 0, 0, block, blockError);
    }

    /**
     * Sends the active filters as JSON, with limit and offset passed on to searchProperties for
     * paging. Results land in filtered_properties, and the count in all_properties_count, before
     * block runs; blockError runs on a request failure.
     */
    public static void getFilteredProperties(Context context, int limit, final int offset, final Runnable block, final Runnable blockError) {
        // With false, this only swaps an empty filter map for null, which the getter turns back
        // into a new empty map; filters that are set are kept.
        initializeFilters(false);

        JSONObject jObj = new JSONObject();
        for (String key : getActivePropertiesFilters().keySet()) {
            // The location display name and kids ages stay in the filter map but are not sent.
            if (!key.equals(Statics.LOCATION_NAME_KEY) && !key.equals(Statics.KIDS_AGES_KEY)) {
                Object value = getActivePropertiesFilters().get(key);
                // Date keys are formatted with Helper.formatOutReal(), so their values must be
                // Date objects; every other sent value is cast to String.
                if (key.equals(Statics.DATE_ARRIVAL_KEY) || key.equals(Statics.DATE_DEPARTURE_KEY)) {
                    value = Helper.formatOutReal().format((Date) value);
                }
                Log.e("AddingJSONValueKey == " + key);
                Helper.addJSONValueForKey(jObj, key, (String) value);
            }
        }

        new RetrofitManager(context, new Observer<ManagerFiltersResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("fetchFilteredProperties", e.toString());
                // On failure the count becomes 0, but filtered_properties keeps its previous
                // contents.
                Statics.all_properties_count = 0;
                if (blockError != null) {
                    blockError.run();
                }
            }

            @Override
            public void onNext(ManagerFiltersResponse response) {
                Log.v("fetchFilteredProperties OK");
                // Reset first, so the count stays 0 unless this response carries properties.
                Statics.all_properties_count = 0;
                boolean successfulResponse = (response.getPageProperties() != null && response.getPageProperties().size() > 0);
                // Offset 0 always starts a new list, dropping earlier results; later pages append.
                // Example: offset 0 returning 20, then offset 20 returning 20, leaves 40 entries.
                if (Statics.filtered_properties == null || offset == 0) {
                    Statics.filtered_properties = new ArrayList<>();
                }
                if (successfulResponse) {
                    Statics.all_properties_count = response.getProperties_count();
                    Statics.filtered_properties.addAll(response.getPageProperties());
                } else {
                    // An empty first page sets filtered_properties to null to mean no results. An
                    // empty later page keeps the list and sets has_more_properties to false.
                    if (offset == 0) {
                        Statics.filtered_properties = null;
                    } else {
                        has_more_properties = false;
                    }
                }
                // The success block runs both when results were found and when they were not.
                if (block != null) {
                    block.run();
                }
            }
        }).searchProperties(jObj.toString(), limit, offset);
    }

    public static void initializeFilters(boolean clearObject) {
        initializeFilters(clearObject, false);
    }

    public static void initializeFilters(boolean clearObject, boolean clearLocation) {
        // Clears when asked to, or when the map is already empty; either way, the getter then
        // yields a fresh empty map.
        if (clearObject || Statics.getActivePropertiesFilters().keySet().size() == 0) {
            Statics.setActivePropertiesFilters(null);
        }
    }

    /**
     * Assigned by setManagerData to the first properties filter flagged as the themes filter.
     */
    public static PropertyFilterObject themes_filter;



    /**
     * Filled by getAllPropertiesData from storage or from the network.
     */
    public static AllPropertiesData all_properties_data;

    public static void getCountries(Context context) {
        getCountries(context, null);
    }

    /**
     * Sources are tried in order: countries already on mainData(), then JSON stored under
     * "the_countries", then the network. With no main data, block gets "statics_null"; on a
     * network error it gets the error text; the success paths run it without setting args.
     */
    public static void getCountries(Context context, final RunnableArg block) {
        if (Statics.mainData() == null) {
            if (block != null) {
                block.setArgs("statics_null");
                block.run();
            }
            return;
        }
        if (Statics.mainData().getCountries() != null && Statics.mainData().getCountries().size() != 0) {
            if (block != null) {
                block.run();
            }
            return;
        } else {
            // The stored JSON is parsed as a whole MainAppObject, and only its countries are
            // copied onto the current main data.
            String savedCountriesJSONString = OfflineDataStorage.get().getData("the_countries");
            if (savedCountriesJSONString != null && savedCountriesJSONString.length() > 0) {
                Type appType = new TypeToken<MainAppObject>(){}.getType();
                MainAppObject countriesObject = new Gson().fromJson(savedCountriesJSONString, appType);
                Statics.mainData().setCountries(countriesObject.getCountries());
                if (block != null) {
                    block.run();
                }
                return;
            }
        }

        // Reached only when the main data has no countries and nothing is stored under
        // "the_countries".
        new RetrofitManager(context, new Observer<MainAppObject>() {

            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("getCountries" + " ERROR", e.toString());
                if (block != null) {
                    block.setArgs(e.toString());
                    block.run();
                }
            }

            @Override
            public void onNext(MainAppObject responseApp) {
                Log.v("getCountries" + " OK");
                // The whole response is stored, so the next call with empty countries can use the
                // stored-JSON path instead of the network.
                OfflineDataStorage.get().storeData("the_countries", responseApp);
                Statics.mainData().setCountries(responseApp.getCountries());
                if (block != null) {
                    block.run();
                }
            }
        }).getCountries();
    }

    /**
     * A missing or unknown id gives "GB".
     */
    public static String getCountryCode(String countryId) {
        CountryObj cntry = Statics.countryByID(countryId);
        return cntry == null ? "GB" : cntry.getIntCode();
    }

    public static String getMobilePrefixCountryCodeString(UserObject user) {
        return getMobilePrefixCountryCodeString(user, null);
    }

    /**
     * The candidate list defaults to the countries of mainData(). If no country matches, the
     * user's mobile prefix id is set to "197" as a side effect, and "GB" is returned. The user
     * must be non-null.
     */
    public static String getMobilePrefixCountryCodeString(UserObject user, ArrayList<CountryObj> candidateCountries) {
        if (candidateCountries == null) {
            MainAppObject app = Statics.mainData();
            if (app != null) {
                candidateCountries = app.getCountries();
            }
        }
        CountryObj c = countryByID(user.getMobilePrefixId(), candidateCountries);
        if (c != null) {
            return c.getIntCode();
        } else {
            user.setMobilePrefixId("197");
            return "GB";
        }
    }

    public static CountryObj countryByID(String countryID) {
        return countryByID(countryID, null);
    }

    /**
     * Linear scan comparing getId() with countryID, so the first match wins among duplicates. A
     * null or empty id, or a null or empty candidate list, gives null.
     */
    public static CountryObj countryByID(String countryID, ArrayList<CountryObj> candidateCountries) {
        if (candidateCountries == null) {
            MainAppObject app = Statics.mainData();
            if (app != null) {
                candidateCountries = app.getCountries();
            }
        }
        if (countryID != null && countryID.length() > 0) {
            if (candidateCountries != null && candidateCountries.size() > 0) {
                for (CountryObj cntry : candidateCountries) {
                    if (cntry.getId().equals(countryID)) {
                        return cntry;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Exact string match on the phone prefix, over the main-data countries only; a null or empty
     * prefix, or no main data, gives null.
     */
    public static CountryObj countryByPrefix(String prefix) {
        if (prefix != null && prefix.length() != 0) {
            MainAppObject app = Statics.mainData();
            if (app != null) {
                for (CountryObj cntry : app.getCountries()) {
                    if (cntry.getPhonePrefix().equals(prefix)) {
                        return cntry;
                    }
                }
            }
        }
        return null;
    }

    public static String getMobilePrefixIDForCountry(String shortCode) {
        return getMobilePrefixIDForCountry(shortCode, null);
    }

    /**
     * Reverse lookup from an international code to a country id. The candidate list defaults to
     * the main-data countries. With no match, or no candidates, it returns "197", the same id
     * getMobilePrefixCountryCodeString assigns.
     */
    public static String getMobilePrefixIDForCountry(String shortCode, ArrayList<CountryObj> candidateCountries) {
        if (candidateCountries == null) {
            MainAppObject app = Statics.mainData();
            if (app != null) {
                candidateCountries = app.getCountries();
            }
        }
        if (candidateCountries != null && candidateCountries.size() > 0) {
            for (CountryObj cntry : candidateCountries) {
                if (cntry.getIntCode().equals(shortCode)) {
                    return cntry.getId();
                }
            }
        }
        return "197";
    }

    public static String getCountryNameForID(String countryID) {
        return getCountryNameForID(countryID, null);
    }

    /**
     * Null when countryByID finds no country.
     */
    public static String getCountryNameForID(String countryID, ArrayList<CountryObj> candidateCountries) {
        CountryObj cntry = Statics.countryByID(countryID, candidateCountries);
        return cntry == null ? null : cntry.getTitle();
    }

    public static void getAllPropertiesData(Context context, final RunnableArg block) {
        getAllPropertiesData(context, block, false);
    }

    /**
     * Tries the cached field, then JSON stored under "all_properties_data", then the network. With
     * ignoreExisting, both the cache and storage are skipped and it always fetches. Example:
     * ignoreExisting false, field null and nothing stored leads to a network request.
     */
    public static void getAllPropertiesData(Context context, final RunnableArg block, boolean ignoreExisting) {
        if (Statics.all_properties_data == null || ignoreExisting) {
            if (!ignoreExisting) {
                String savedJSONString = OfflineDataStorage.get().getData("all_properties_data");
                if (savedJSONString != null && savedJSONString.length() > 0) {
                    Type appType = new TypeToken<AllPropertiesData>() {
                    }.getType();
                    Statics.all_properties_data = new Gson().fromJson(savedJSONString, appType);
                    if (block != null) {
                        block.run();
                    }
                    return;
                }
            }
        } else {
            // A cached value that is present, with ignoreExisting false, runs block at once
            // without any request.
            if (block != null) {
                block.run();
            }
            return;
        }

        new RetrofitManager(context, new Observer<AllPropertiesData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("getAllPropertiesData" + " ERROR", e.toString());
                if (block != null) {
                    block.setArgs(e.toString());
                    block.run();
                }
            }

            @Override
            public void onNext(AllPropertiesData responseData) {
                Log.v("getAllPropertiesData" + " OK");
                // Stored so a later call with an empty cache can read it from storage.
                OfflineDataStorage.get().storeData("all_properties_data", responseData);
                Statics.all_properties_data = responseData;
                if (block != null) {
                    block.run();
                }
            }
        }).getAllPropertiesData();
    }

    /**
     * Total from the last successful search response; set to 0 on errors and on empty results.
     */
    private static int all_properties_count;
    /**
     * Set to false when a later search page comes back empty; nothing in this class sets it back
     * to true.
     */
    public static boolean has_more_properties = true;

    public static int getAll_properties_count() {
        return all_properties_count;
    }

    public static void setAll_properties_count(int all_properties_count) {
        Statics.all_properties_count = all_properties_count;
    }

    public static final String GET_IMAGE_SOURCE_DIALOG = "ImageDialog";

    /*
    Activity info storage
     */

    public static boolean FLAG_RELOAD_FAVORITE_PROPERTIES;
    public static boolean FLAG_RELOAD_PROPERTIES_LIST;
    public static boolean admin_check_in_create_mode = false;

    /*
    Property search filter keys
     */

    public static final String LOCATION_NAME_KEY = "location_name";
    /**
     * Sent under these names as search JSON keys, apart from LOCATION_NAME_KEY above and
     * KIDS_AGES_KEY, which getFilteredProperties skips.
     */
    public static final String LOCATION_KEY = "search";
    public static final String CATEGORY_KEY = "SelectedCategory";
    public static final String KIDS_KEY = "kids";
    public static final String KIDS_AGES_KEY = "kids_ages";
    public static final String ADULTS_KEY = "adults";
    /**
     * Both date keys must hold Date values in the filter map, because getFilteredProperties
     * formats them before sending.
     */
    public static final String DATE_ARRIVAL_KEY = "start_range";
    public static final String DATE_DEPARTURE_KEY = "end_range";
    public static final String THEMES_KEY = "themes";
    public static final String BEDROOMS_KEY = "bedrooms";
    public static final String TAGS_KEY = "tags";

    /*
    Rules
     */

    public static final String KEY_THREAD = "thread";
    public static final String KEY_RULE = "rule";

    /*
    Universal link flag
     */
    public static Uri universal_link = null;

    /*
    Booking details
     */

    public static final String KEY_BOOKING = "booking";

    /*
    Deeplinking implementation
     */
    public static final int INDEX_LINK_ERROR = 900;

    /*
    App flow / navigation properties
     */

    public static final int INDEX_ADMIN_FAB_MENU_DISPLAY = 9,
            INDEX_HOME = 1,
            INDEX_PROPERTY_DETAILS = 2,
            INDEX_OWNER_CATEGORY = 400,
            INDEX_MAINTENANCE_TURNS_LIST = 500,
            INDEX_MAINTENANCE_LOG_LIST = 501,
            INDEX_MAINTENANCE_ARRIVALS = 502,
            INDEX_MAINTENANCE_DEPARTURES = 503,
            INDEX_ARTICLE_CATEGORY = 4, INDEX_DISCOVER = 3,
            INDEX_TAB_MORE = 28,
            INDEX_PROPERTIES = 5,
            INDEX_NOTIFICATIONS = 29,
            INDEX_MY_ACCOUNT = 100, INDEX_MY_BOOKING = 10, INDEX_MY_BOOKINGS_LIST = 150, INDEX_BOOKINGS_RESERVATIONS = 201, INDEX_BOOKINGS_CALENDAR = 202, INDEX_BOOKINGS_LIST = 6, INDEX_EXCURSIONS = 7, INDEX_FAB_MENU = 8, INDEX_FAVORITES = 30, INDEX_INFORMATION = 50, INDEX_SETTINGS = 60,
            INDEX_ADMIN_CHECK_IN = 300, INDEX_ADMIN_NPS = 301, INDEX_ADMIN_ATTENDANCE = 302,
            INDEX_PROPERTY_DETAILS_INFO = 600, INDEX_PROPERTY_DETAILS_MAP = 601, INDEX_PROPERTY_DETAILS_AMENITIES = 602, INDEX_PROPERTY_DETAILS_SERVICES = 603, INDEX_USER_PAGE = 700,
            INDEX_INBOX_CHAT = 850, INBOX_CHAT_INDEX = 851, INBOX_CHAT_SETTINGS_INDEX = 852, INBOX_CHAT_PROFILE_INDEX = 853, INBOX_CHAT_NOTIFICATIONS_INDEX = 854, INBOX_CHAT_SEARCH_INDEX = 855;

    public static final int INDEX_ADMIN_BOOKINGS_LIST = 550;

    public static final int ADMIN_BOOKINGS_ARRIVALS_INDEX = 800, ADMIN_BOOKINGS_DEPARTURES_INDEX = 801, ADMIN_BOOKINGS_SEASONS_INDEX = 802, ADMIN_BOOKINGS_AVAILABILITY_CALENDAR_INDEX = 803;

    public static boolean updated_filtered_properties = false;
    /**
     * Search results from getFilteredProperties; null after a first page with no results, and
     * appended to for later pages.
     */
    public static ArrayList<Property> filtered_properties;

    public static final String PARAMETERS = "PARAMETERS";

    public static LoginActivity login_parent;

    public static AdminCheckInActivity_old admin_check_in_parent;

    public static boolean SETUP_HOME_APPS = false;

    public static Property the_property;

    public static Property map_selected_property;

    public static final String SELECTED_ITEM_INDEX = "SelectedItemIndex", SELECTED_ITEM = "SelectedItem";

    public static Property property_for_new_reservation;

    public static boolean SHOULD_REFRESH_BOOKING_DETAIL;

}
