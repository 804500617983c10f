/*
 * Holds the app's shared static state and utility routines. That state covers the start-up flags
 * read from preferences, the selected page, date formatters set to the server time zone, and
 * credential storage split between plain and secure preferences. Screens use these helpers to
 * route push payloads and to show toasts, dialogs and detail screens. setupMenu builds the tab,
 * drawer and app-menu lists, and doMenuAction opens the entry the user picks, so the identifiers
 * given to entries in one must match the cases in the other. Colour helpers read the theme from
 * Statics.mainData() and fall back to fixed greys while no data is loaded. The flag fields keep
 * their declared defaults until initValues runs.
 */
package gr.brarofen.lodge;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.util.Pair;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.maps.model.Marker;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hbb20.CountryCodePicker;
import com.mikepenz.iconics.typeface.IIcon;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import de.adorsys.android.securestoragelibrary.SecurePreferences;

import gr.brarofen.lodge.activities.Admin.AdminAttendanceActivity;
import gr.brarofen.lodge.activities.Admin.AdminCheckInInitialActivity;
import gr.brarofen.lodge.activities.Admin.AdminFABLanguagesActivity;
import gr.brarofen.lodge.activities.Admin.AdminNPSActivity;
import gr.brarofen.lodge.activities.Admin.Bookings.ViewModel.AdminBookingsViewModel;
import gr.brarofen.lodge.activities.Admin.Bookings._Root_.AdminBookings_RootVC;
import gr.brarofen.lodge.activities.Admin.InboxChat._Root_.InboxChat_RootVC;
import gr.brarofen.lodge.activities.ArticleCategoryActivity;
import gr.brarofen.lodge.activities.BookingDetailsActivity;
import gr.brarofen.lodge.activities.BookingsCalendarActivity;
import gr.brarofen.lodge.activities.BookingsListActivity;
import gr.brarofen.lodge.activities.DetailArticleActivity;
import gr.brarofen.lodge.activities.DetailExcursionActivity;
import gr.brarofen.lodge.activities.DetailSimpleArticleActivity;
import gr.brarofen.lodge.activities.FavoritesActivity;
import gr.brarofen.lodge.activities.InformationActivity;
import gr.brarofen.lodge.activities.MainActivity;
import gr.brarofen.lodge.activities.Maintainer._Root_.Maintenance_RootVC;
import gr.brarofen.lodge.activities.MenuActivity;
import gr.brarofen.lodge.activities.MyBookingsListActivity;
import gr.brarofen.lodge.activities.NotificationsActivity;
import gr.brarofen.lodge.activities.PropertyDetailsActivity;
import gr.brarofen.lodge.activities.SettingsActivity;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity;
import gr.brarofen.lodge.custom_views.DrawerCustomDividerItem;
import gr.brarofen.lodge.custom_views.DrawerCustomDividerItemWithTitle;
import gr.brarofen.lodge.custom_views.DrawerCustomPrimaryItem;
import gr.brarofen.lodge.fragments.BaseFragment;
import gr.brarofen.lodge.fragments.secondary.ImageViewDialogFragment;
import gr.brarofen.lodge.fragments.user_login.PINConfirmationDialog;
import gr.brarofen.lodge.map_classes.MapClusterItem;
import gr.brarofen.lodge.networking.RetrofitManager;
import gr.brarofen.lodge.objects.BookingObj;
import gr.brarofen.lodge.objects.DetailObj;
import gr.brarofen.lodge.objects.Excursion;
import gr.brarofen.lodge.objects.FABMenuObject;
import gr.brarofen.lodge.objects.FragmentTab;
import gr.brarofen.lodge.objects.GeneralObject;
import gr.brarofen.lodge.objects.ImageObject;
import gr.brarofen.lodge.objects.LanguageObject;
import gr.brarofen.lodge.objects.BrarofenAppObj;
import gr.brarofen.lodge.objects.MainAppObject;
import gr.brarofen.lodge.objects.NewBookingHelper;
import gr.brarofen.lodge.objects.NotificationContentResponse;
import gr.brarofen.lodge.objects.Property;
import gr.brarofen.lodge.objects.SettingsObject;
import gr.brarofen.lodge.objects.SimpleResponse;
import gr.brarofen.lodge.objects.Translation;
import gr.brarofen.lodge.objects.UserObject;
import gr.brarofen.lodge.objects.UserPage;
import gr.brarofen.lodge.utilities.AuthManager;
import gr.brarofen.lodge.utilities.CustomTypefaceSpan;
import gr.brarofen.lodge.utilities.FABHelper;
import gr.brarofen.lodge.utilities.FontManager;
import gr.brarofen.lodge.utilities.LangManager;
import gr.brarofen.lodge.utilities.OfflineDataStorage;
import gr.brarofen.lodge.utilities.RunnableArg;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.text.Normalizer;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Pattern;

import org.json.JSONObject;

import rx.Observer;

import trikita.log.Log;

/**
 * Every member is static, so the fields act as process-wide state shared by all screens and there
 * is no instance to create.
 */
public class Helper {
    public static boolean DO_NOT_SEND_SMS;
    /**
     * When true, storeCredentials skips keyword storage and hands the user to storeUserData, which
     * passes tokens and role to AuthManager instead.
     */
    public static boolean AUTH_V2 = false;
    /**
     * Menu item id that tintMenuItems leaves untouched, alongside R.id.action_avatar, so the
     * account entry keeps its own icon colours.
     */
    public static final int MENU_ID_ACCOUNT = 111;
    public static int app_details_version = 2;
    public static int property_details_version = 3;
    public static int page_details_version = 2;
    public static boolean startup = true;
    /**
     * The page currently in use. selectPage assigns it only after the page request succeeds.
     * currentPageID prefers its id over the resource id, and setupMenu marks the drawer entry that
     * equals it as selected.
     */
    public static UserPage selectedPage;
    public static String pageID = "";
    public static String LOCAL_DB;
    public static Marker currentlyClickedMarker;
    public static MapClusterItem currentlyClickedClusterItem;
    /**
     * Thread id from the last communicator push. safeString turns a missing id into an empty
     * string rather than null.
     */
    public static String latest_notification_thread_id;
    public static boolean SHOW_BOOK_NOW;
    /**
     * The toast currently shown. showToast cancels it before making a new one, so a quick series
     * of messages replaces each other instead of queueing.
     */
    private static Toast globalToast;
    /**
     * Each formatter field below starts null, is built by its accessor in the Date Formatters
     * region on first use, and is then reused.
     */
    private static SimpleDateFormat dayMonthFormat;
    private static SimpleDateFormat calendarDF;

    /**
     * The only formatter that localeWasChanged resets, so this one is rebuilt with the new default
     * locale on its next use while the others keep the locale they were built with.
     */
    private static SimpleDateFormat maintenanceMonthDF;
    private static SimpleDateFormat maintenanceCheckInDF;
    private static SimpleDateFormat maintenanceHeaderDF;

    private static SimpleDateFormat eventHeaderDF;
    private static SimpleDateFormat eventHeaderYearDF;

    private static SimpleDateFormat generalCalendarHeaderDF;
    private static SimpleDateFormat generalCalendarHeaderYearDF;

    private static SimpleDateFormat formatOutReal;
    private static SimpleDateFormat _my_booking_date_df;
    private static SimpleDateFormat _my_booking_date_df2;
    private static SimpleDateFormat booking_list_format;
    private static SimpleDateFormat booking_list_format2;
    private static SimpleDateFormat hourDF;
    private static SimpleDateFormat _fullDateDF;
    /**
     * Built on the first priceFor call with exactly two fraction digits and the default locale of
     * that moment, then reused without rebuilding.
     */
    private static NumberFormat price_formatter;
    /**
     * Preferences key holding the install time in whole seconds, written once by
     * setupInstallTimestamp.
     */
    private static final String install_timestamp_key = "install_timestamp";
    public static final String STORED_PAGE_ID = "STORED_PAGE_ID";

    /**
     * Values of the push field content_source that handleNotificationContent treats as booking
     * pushes for owners and for guests. Any other value triggers a content fetch from the server.
     */
    private static final String NOTIFICATION_OWNER_BOOKING = "5";
    private static final String NOTIFICATION_CLIENT_BOOKING = "6";

    /**
     * Created lazily by newBookingHelper(). set_newBookingHelper can replace it, or clear it with
     * null so that the next call creates a fresh one.
     */
    private static NewBookingHelper _newBookingHelper;
    /**
     * Key-to-object map created on first access by pendingActions(). It lives in memory only and
     * is not persisted.
     */
    private static HashMap<String, Object> _pendingActions;
    /**
     * Loaded from OfflineDataStorage on first access by unreadThreadIDs(). Only the keys carry
     * meaning; each value is the marker "1".
     */
    private static HashMap<String, String> _unreadThreadIDs;

    /**
     * initValues sets this to "2" in the apps-only flavor; in other flavors it stays null.
     */
    public static String LOGIN_VERSION;
    /**
     * Restored from preferences by initValues in the apps-only flavor, where "1" means true and
     * anything else, including a missing key, means false. FAB_ADMIN is later changed through
     * updateFABAdmin.
     */
    public static boolean FAB_ADMIN, FAB_API;
    /**
     * Chooses the credential layout. When false, the user object goes to OfflineDataStorage and
     * only the keyword goes to SecurePreferences. When true, both the user JSON and the keyword go
     * to SecurePreferences.
     */
    private static boolean storage_keystore;
    /**
     * Debug switches. initValues turns on DBG_ENABLE_CHECK_IN_DETAILS and DBG_MAINTENANCE_RADIUS
     * in debug builds; the others are not assigned in this class.
     */
    public static boolean DBG_NPS, DBG_ENABLE_CHECK_IN_DETAILS, DBG_MAINTENANCE_RADIUS;
    public static boolean DBG_ALWAYS_MASONRY, DBG_BYPASS_ADMIN_DIALOG, DBG_BYPASS_CONFIRMATION_PIN, DBG_BYPASS_LOGIN_CALLS;
    public static boolean DBG_FORCE_DARK_THEME, DBG_LOGIN_ENABLED, DBG_MANUAL_PAGE_ID, DBG_NEW_BOOKING_DATA;
    public static boolean DBG_SHOW_PIN, DBG_STORE_DEMO;
    /**
     * Login field presets that initValues fills only in debug builds; release builds leave them
     * null.
     */
    public static String DBG_AUTOCOMPLETE_LOGIN_USER, DBG_AUTOCOMPLETE_LOGIN_PW;

    /**
     * Reads start-up flags. Only the apps-only flavor restores the admin flags and the login
     * version, and only debug builds get the debug presets. Callers that read FAB_ADMIN, FAB_API
     * or LOGIN_VERSION before this runs see the field defaults.
     */
    static void initValues() {
        if (APPS_ONLY()) {
            // admin related values
            String stored_flag = Helper.getValueFromPrefs("FAB_ADMIN");
            // getValueFromPrefs returns an empty string for a missing key, so an absent flag
            // compares unequal to "1" and reads as false.
            FAB_ADMIN = stored_flag != null && stored_flag.equals("1");
            stored_flag = Helper.getValueFromPrefs("FAB_API");
            FAB_API = stored_flag != null && stored_flag.equals("1");

            LOGIN_VERSION = "2";
        }

        // Debug builds only: turns on two debug features and presets the login fields.
        if (isDebug()) {
            DBG_ENABLE_CHECK_IN_DETAILS = true;
            DBG_MAINTENANCE_RADIUS = true;
            DBG_AUTOCOMPLETE_LOGIN_USER = "developer@mail.example";
            DBG_AUTOCOMPLETE_LOGIN_PW = "PASSWORD_PLACEHOLDER";
        }
    }


    //region Basic Variables / Functions
    public static Context appCtx() {
        // Returns the application context held by ApplicationContextSingleton. Toasts, preferences
        // and resource lookups use it when no activity is at hand.
        return ApplicationContextSingleton.get().getAppContext();
    }

    public static String PAGE_ID() {
        // Reads the built-in page id from the string resource R.string.pageID. currentPageID falls
        // back to it when no page is selected.
        return getResString(appCtx(), R.string.pageID);
    }

    public static String currentPageID() {
        // A selected page with a non-empty id wins. For example, with selectedPage null or with an
        // empty id, the resource id from PAGE_ID() is returned.
        if (selectedPage != null && selectedPage.getId().length() > 0) {
            return selectedPage.getId();
        }
        return PAGE_ID();
    }

    /**
     * Reads the page persisted in OfflineDataStorage, not the in-memory selectedPage. The two are
     * brought together when selectPage succeeds.
     */
    public static UserPage currentPage() {
        return OfflineDataStorage.get().getSelectedPage();
    }

    public static void storePage(UserPage page) {
        // Passing null removes the persisted page instead of storing a null entry.
        if (page == null) {
            OfflineDataStorage.get().removeStoredSelectedPage();
        } else {
            OfflineDataStorage.get().storeSelectedPage(page);
        }
    }

    public static UserPage getStoredPage() {
        UserPage page = null;
        // Only the apps-only flavor restores a persisted page; in other flavors this returns null
        // without touching storage.
        if (APPS_ONLY()) {
            page = OfflineDataStorage.get().getSelectedPage();
        }
        return page;
    }

    /**
     * Switches to another page asynchronously. A null page, or one equal to selectedPage, skips
     * the request and reports "error" through block. Otherwise FAB_ADMIN takes the page's flag in
     * memory, the page's app data is requested, and selectedPage, the stored page and the Statics
     * app object change only when onNext arrives. block runs on each outcome.
     */
    public static void selectPage(final Context context, final UserPage page, final RunnableArg block) {
        Log.e("selectPage: " + (page != null) + " " + (page == null ? "NULL" : page) + " != " + selectedPage);
        if (page != null && !page.equalToPage(selectedPage)) {
            // Captured so that onError can roll FAB_ADMIN back to its value before the in-memory
            // change below.
            final boolean previous_fab_admin = Helper.FAB_ADMIN;
            // Changed in memory only (save false); the stored value is written later by onNext or
            // onError.
            updateFABAdmin(page.isIs_fab(), false, "before select page");
            new RetrofitManager(context, new Observer<MainAppObject>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    Log.e("appD getPageApp: " + e.toString());
                    Helper.showToastError(context.getResources().getString(R.string.ERROR) + " - " + e.getLocalizedMessage());
                    // The two-argument overload saves, so the restored value is also written back
                    // to preferences.
                    Helper.updateFABAdmin(previous_fab_admin, "error changing page");
                    if (block != null) {
                        block.setArgs("error");
                        block.run();
                    }
                }

                @Override
                public void onNext(MainAppObject data) {
                    Log.v("appD getPageApp OK = " + page.getId() + ": " + page.getTitleForList());
                    // selectedPage is assigned first because storePage, Statics.setMainAppObject
                    // and the FAB_ADMIN update all read the new page.
                    selectedPage = page;
                    storePage(selectedPage);
                    Statics.setMainAppObject(data, selectedPage);
                    updateFABAdmin(selectedPage.isIs_fab(), "select page OK");
                    // Runs block without setting "error", which is how callers can tell this
                    // outcome from the failure paths.
                    if (block != null) block.run();
                }
            }).getPageApp(page);
        } else {
            // A null page, or the page already selected, is reported as "error" without any
            // request.
            if (block != null) {
                block.setArgs("error");
                block.run();
            }
        }
    }

    /**
     * Accepts only strings that Integer.parseInt takes. For example "42" and "-7" give true, while
     * "12.5", "", null and "3000000000" (beyond int range) make parseInt throw
     * NumberFormatException and give false.
     */
    public static boolean isNumeric(String str) {
        try {
            Log.v("Numeric", Integer.parseInt(str) + " is numeric");
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
    //endregion

    public static void notifCommunicatorGetThreadID(String thread_id) {
        // A null id becomes an empty string, and only a non-empty id is added to the persisted
        // unread set.
        latest_notification_thread_id = safeString(thread_id);
        if (latest_notification_thread_id.length() > 0) {
            unreadThreadIDsAdd(latest_notification_thread_id);
        }
    }

    //region Notifications
    public static void handleNotificationContent(final BaseActivity activity, final Bundle bundle) {
        // Same routing as the three-argument form, with no completion callback.
        handleNotificationContent(activity, bundle, null);
    }

    /**
     * Routes a push payload. Communicator pushes open the inbox chat for logged-in users. Booking
     * pushes move MainActivity to a booking screen. Any other push fetches its content from the
     * server and opens the matching detail screen. Each branch, including the error branches, runs
     * block at its end, so callers can hide a loading state there.
     */
    public static void handleNotificationContent(final BaseActivity activity, final Bundle bundle, final Runnable block) {
        // Debug builds log every key and value of the payload.
        if (isDebug()) {
            Log.e("handlePushNotification1");
            dumpBundle(bundle);
            Log.e("handlePushNotification2");
        }

        // Without an activity there is nothing to navigate from, so only the generic error toast
        // is shown before block runs.
        if (activity == null) {
            Log.e("handleNotificationContent ERROR");
            Helper.showGeneralError();
            if (block != null) block.run();
            return;
        }
        // The push field communicator set to "1" marks a chat message. safeString lets a missing
        // field compare as an empty string.
        if (bundle != null && safeString(bundle.getString("communicator")).equals("1")) {
            // communicator
            boolean isLoggedIn = UserObject.get().isLoggedIn();
            if (isLoggedIn) {
                // The thread id is recorded as unread before the inbox chat screen is opened.
                notifCommunicatorGetThreadID(bundle.getString("thread_id"));
                Helper.doMenuAction(activity, Statics.INDEX_INBOX_CHAT);
            }
            if (!isLoggedIn) {
                Log.e("communicator not logged in ERROR");
                Helper.showGeneralError();
            }
            if (block != null) block.run();
            return;
        }

        // Both content_source and content_id are required. If either is missing, this branch ends
        // quietly without an error toast, unlike the other failure branches.
        String content_source = safeString(bundle.getString("content_source"));
        final String content_id = safeString(bundle.getString("content_id"));
        if (content_source.length() == 0 || content_id.length() == 0) {
            Log.e("handleNotificationContent no content ERROR");
            if (block != null) block.run();
            return;
        }

        // Owner and client booking pushes are told apart only by content_source. Every other
        // source value falls into the server fetch below.
        final boolean isBookingOwner = content_source.equals(NOTIFICATION_OWNER_BOOKING);
        final boolean isBookingClient = content_source.equals(NOTIFICATION_CLIENT_BOOKING);
        if (!isBookingOwner && !isBookingClient) {
            new RetrofitManager(activity, new Observer<NotificationContentResponse>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    Log.e("getNotificationContent - ERROR: " + e.getLocalizedMessage());
                    e.printStackTrace();
                    if (block != null) block.run();
                }

                @Override
                public void onNext(NotificationContentResponse result) {
                    String error = result.getError();
                    Log.e("getNotificationContent - OK " + error);
                    // The detail screen opens only when the response has no error text. thumbImage
                    // is null here, so no shared-element transition is used.
                    if (error.length() == 0) {
                        Helper.showNotificationDetail(activity, null, result);
                    }
                    if (block != null) block.run();
                }
            }).getNotificationContent(content_source, content_id);
        }

        else {
            // done stays false unless the user is logged in, the activity is MainActivity, and the
            // role matches the push. A client push needs a guest and an owner push needs an owner.
            // For example, an owner push received while logged in as a guest shows the generic
            // error instead.
            boolean done = false;
            if (UserObject.get().isLoggedIn() && activity instanceof MainActivity) {
                MainActivity main = (MainActivity) activity;
                if (isBookingClient && UserObject.get().isGuest()) {
                    main.navigateMain(-1, Statics.INDEX_MY_BOOKING);
                    done = true;
                }
                else if (isBookingOwner && UserObject.get().isOwner()) {
                    main.gotoBookingsList(content_id);
                    done = true;
                }
            }
            if (!done) {
                Log.e("handleNotificationContent booking owner/client ERROR");
                Helper.showGeneralError();
            }
            if (block != null) block.run();
        }
    }

    /**
     * Checks article, then bedroom, then property, and opens the first one present. A response
     * with none of them opens nothing. A property opens with position -1, so no index extra is
     * sent.
     */
    public static void showNotificationDetail(Activity activity, View thumbImage, NotificationContentResponse data) {
        if (data == null) return;
        if (data.getArticle() != null) {
            showArticleDetail(activity, thumbImage, data.getArticle());
        } else if (data.getBedroom() != null) {
            showArticleDetail(activity, thumbImage, data.getBedroom());
        } else if (data.getProperty() != null) {
            showPropertyDetailsActivity(activity, data.getProperty(), -1);
        }
    }

    public static void showArticleDetail(Activity activity, View thumbImage, Object object) {
        showArticleDetail(activity, thumbImage, object, null);
    }

    /**
     * Picks the detail screen by type. An Excursion goes to DetailExcursionActivity. A
     * GeneralObject is first copied into a DetailObj, and a DetailObj goes to the simple or the
     * full article screen. Objects of any other type start nothing. Exceptions are logged and
     * swallowed.
     */
    public static void showArticleDetail(Activity activity, View thumbImage, Object object, @Nullable HashMap<String, String> params) {
        if (object == null) return;
        Log.e("ShowArticleDetail - Params: " + params);
        try {
            Intent intent;
            if (object instanceof Excursion) {
                intent = new Intent(activity, DetailExcursionActivity.class);
                intent.putExtra("SelectedItem", (Excursion) object);
                startTheActivity(activity, thumbImage, intent);
                return;
            }

            boolean ok = object instanceof DetailObj;
            if (!ok && object instanceof GeneralObject) {
                // The copy carries only id, translation and images from the GeneralObject; no
                // other fields of the source are moved over.
                DetailObj d = new DetailObj();
                d.setId(((GeneralObject) object).getId());
                d.setTranslation(((GeneralObject) object).getTranslation());
                d.setImages(((GeneralObject) object).getImages());
                object = d;
                ok = true;
            }
            // single holds only when params do not set "single" to "1", the object is a DetailObj,
            // and it holds only an image and a title. For example, params {"single": "1"} makes
            // the first term false and selects DetailArticleActivity.
            boolean single =
                   !(params != null && safeString(params.get("single")).equals("1"))
                && ok
                && ((DetailObj) object).only_image_and_title();

            // The intent is built even when ok is false, but it is started only inside the ok
            // branch below.
            intent = new Intent(activity, single ? DetailSimpleArticleActivity.class : DetailArticleActivity.class);
            if (ok) {
                intent.putExtra("SelectedItem", (DetailObj) object);
                if (params != null) {
                    // The whole params map travels as the PARAMETERS extra for the detail screen
                    // to read.
                    intent.putExtra("PARAMETERS", params);
                }
                startTheActivity(activity, thumbImage, intent);
            }
        } catch (Exception e) {
            Log.e(e.getLocalizedMessage());
        }
    }

    private static void startTheActivity(Activity activity, View thumbImage, Intent intent) {
        // A shared-element transition is used only when thumbImage contains an R.id.image
        // ImageView that already shows a drawable. The transition name from
        // R.string.image_transition_name must match the image view on the target screen for the
        // animation to connect. Otherwise a plain start is used.
        if (thumbImage != null) {
            ImageView image = thumbImage.findViewById(R.id.image);
            if (image != null && image.getDrawable() != null) {
                Bundle options;
                Resources res = activity.getResources();
                options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity, Pair.create((View) image, res.getString(R.string.image_transition_name))).toBundle();
                ActivityCompat.startActivity(activity, intent, options);
                return;
            }
        }
        activity.startActivity(intent);
    }

    public static void showPropertyDetailsActivity(Context context, Property data, int position) {
        if (context != null && data != null) {
            Intent intent = new Intent(context, PropertyDetailsActivity.class);
            intent.putExtra("SelectedItem", data);
            // -1 means no list position, so the SelectedItemIndex extra is left out.
            if (position != -1) {
                intent.putExtra("SelectedItemIndex", position);
            }
            context.startActivity(intent);
        }
    }
    //endregion

    //region Screen
    private static Activity scanForActivity(Context context) {
        // Unwraps nested ContextWrapper layers recursively until an Activity or a non-wrapper
        // context is reached. For example, a themed wrapper around an activity yields that
        // activity, while the application context yields null.
        if (context == null) return null;
        if (context instanceof Activity) {
            return (Activity) context;
        }
        if (context instanceof ContextWrapper) {
            return scanForActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * When no activity can be found, the freshly created DisplayMetrics is returned unchanged, so
     * its width and height stay zero.
     */
    public static DisplayMetrics getScreenSize(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Activity activity = scanForActivity(context);
        if (activity != null) {
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics;
    }

    public static int getScreenOrientation(Context context) {
        DisplayMetrics displayMetrics = getScreenSize(context);
        // A square screen counts as landscape. With zero metrics, because no activity was found,
        // the check 0 >= 0 also reports landscape.
        return displayMetrics.widthPixels >= displayMetrics.heightPixels
                ? Configuration.ORIENTATION_LANDSCAPE
                : Configuration.ORIENTATION_PORTRAIT;
    }
    //endregion

    //region SharedPreferences Functions
    public static void storeValueInPrefs(String key, String value) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appCtx());
        SharedPreferences.Editor editor = preferences.edit();
        // A null value removes the key, so later reads through getValueFromPrefs return an empty
        // string.
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, value);
        }
        editor.apply();
    }

    public static void storeValuesInPrefs(Map<String, String> dict) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(appCtx());
        SharedPreferences.Editor editor = preferences.edit();
        // All entries go through one editor and one apply call, so they are written together in
        // the background.
        for (String key : dict.keySet()) {
            editor.putString(key, dict.get(key));
        }
        editor.apply();
    }

    public static String getValueFromPrefs(String key) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(appCtx());
        // Never returns null: a missing key comes back as an empty string via safeString.
        return safeString(prefs.getString(key, null));
    }
    //endregion


    //region Extra Functions
    public static boolean isValidEmail(String target) {
        // TextUtils.isEmpty rejects the empty string before the platform email pattern runs.
        return target != null && !TextUtils.isEmpty(target) && Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    public static void colorImage(Context context, ImageView imageView, @ColorRes int colorRes, boolean useTint) {
        // On API 21 and newer, useTint tints a mutated, wrapped copy of the image drawable, or of
        // the background when there is no image; otherwise it sets an image tint list. Older
        // versions resolve colorRes into a ColorStateList and set a wrapped drawable back on the
        // view. Failures are logged only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            try {
                if (useTint) {
                    Drawable drawable = imageView.getDrawable();
                    if (drawable == null) {
                        drawable = imageView.getBackground();
                    }
                    // mutate() separates this drawable's state from other users of the same
                    // resource, so the tint does not spread to them.
                    drawable = DrawableCompat.wrap(drawable.mutate());
                    DrawableCompat.setTint(drawable, colorRes);
                    DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
                } else {
                    imageView.setImageTintList(ColorStateList.valueOf(colorRes));
                }
            } catch (Exception e) {
                Log.e("Color Android 3: " + e.getLocalizedMessage());
            }
        } else {
            try {
                ColorStateList colors = AppCompatResources.getColorStateList(context, colorRes);
                Drawable drawable = DrawableCompat.wrap(imageView.getDrawable());
                DrawableCompat.setTintList(drawable, colors);
                imageView.setImageDrawable(drawable);
            } catch (Exception e) {
                Log.e("Color Android 4: " + e.getLocalizedMessage());
            }
        }
    }

    public static void tintToolbarOverflowIcon(Toolbar toolbar) {
        if (toolbar == null || toolbar.getOverflowIcon() == null) return;
        tintIcon(toolbar.getOverflowIcon());
    }

    /**
     * SRC_ATOP paints the theme text colour over the icon's opaque pixels, recolouring it while
     * keeping its shape.
     */
    public static void tintIcon(Drawable icon) {
        if (icon == null) return;
        icon.setColorFilter(text1_color(), PorterDuff.Mode.SRC_ATOP);
    }

    public static void addMenuItem(Menu menu, int itemID, String title, @DrawableRes int resourceID) {
        addMenuItem(menu, itemID, title, resourceID, null, MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    public static void addMenuItem(Menu menu, int itemID, String title, Drawable drawable) {
        addMenuItem(menu, itemID, title, -1, drawable, MenuItem.SHOW_AS_ACTION_ALWAYS);
    }

    /**
     * A resource id other than -1 wins over a drawable. Both short overloads show the item always
     * in the action bar.
     */
    public static void addMenuItem(Menu menu, int itemID, String title, @DrawableRes int resourceID, Drawable drawable, int show_as_action) {
        MenuItem loginMenu = menu.add(Menu.NONE, itemID, Menu.NONE, title);
        if (resourceID != -1) {
            loginMenu.setIcon(resourceID);
        } else if (drawable != null) {
            loginMenu.setIcon(drawable);
        }
        loginMenu.setShowAsAction(show_as_action);
    }

    public static void tintMenuItems(Menu menu, int color) {
        if (menu == null) return;
        for (int i = 0; i < menu.size(); i++) {
            MenuItem menuItem = menu.getItem(i);
            // Hidden items, the account item and the avatar item keep their own colours.
            if (menuItem != null && menuItem.isVisible() && menuItem.getItemId() != MENU_ID_ACCOUNT && menuItem.getItemId() != R.id.action_avatar) {
                tintMenuIcon(menuItem, color);
            }
        }
    }

    public static void tintMenuIcon(MenuItem menuItem, int color) {
        if (menuItem == null) return;
        Drawable drawable = menuItem.getIcon();
        // drawable may be null
        if (drawable != null) {
            drawable = DrawableCompat.wrap(drawable);
            DrawableCompat.setTint(drawable, color);
            menuItem.setIcon(drawable);
        } else {
            SpannableString spanString = new SpannableString(menuItem.getTitle().toString());
            spanString.setSpan(new ForegroundColorSpan(color), 0, spanString.length(), 0);
            menuItem.setTitle(spanString);
        }
    }

    public static void enableMenuItems(Menu menu, boolean enable) {
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setEnabled(enable);
        }
    }

    public static void setVisibilityToTextView(TextView textView) {
        // An empty text hides the view with GONE, so it takes no layout space.
        if (textView != null) setVisibilityTo(textView, textView.getText().length() > 0, false);
    }

    public static void setVisibilityTo(View view, boolean show) {
        setVisibilityTo(view, show, false);
    }

    public static void setVisibilityTo(View view, boolean show, boolean invisible) {
        // invisible true picks INVISIBLE, which keeps the view's space, instead of GONE when show
        // is false.
        if (view != null) view.setVisibility(invisible ? getVisibleOrInvisible(show) : getVisibleOrGone(show));
    }

    private static int getVisibleOrGone(boolean show) {
        return show ? View.VISIBLE : View.GONE;
    }

    private static int getVisibleOrInvisible(boolean show) {
        return show ? View.VISIBLE : View.INVISIBLE;
    }

    public static int usableScreenWidth(Context context) {
        // Returns the width in dp from the configuration, not pixels. 300 is returned when there
        // is no context.
        if (context == null) return 300;
        return context.getResources().getConfiguration().screenWidthDp;
    }

    /**
     * The context must be an Activity, because it is cast to reach the window manager. The result
     * is in pixels.
     */
    public static int screenWidth(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static int screenHeight(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    public static int aspectRatioHeightForWidth(float width) {
        // Returns the height for a 16:9 shape, since 0.5625 equals 9/16. For example, width 1080
        // gives 607.5, truncated to 607.
        return (int) (width * 0.5625f);
    }

    public static int aspectRatioHeight(Context context) {
        // Uses the full screen width in pixels, so the context must again be an Activity.
        return aspectRatioHeightForWidth(screenWidth(context));
    }

    public static String safeString(String str) {
        return safeString(str, "");
    }

    public static String safeString(String str, String defaultValue) {
        // Returns defaultValue only for null; an empty string passes through unchanged.
        return str == null ? defaultValue : str;
    }

    public static void showToast(@StringRes int resID) {
        showToast(null, resID, Toast.LENGTH_SHORT);
    }

    public static void showToast(String str) {
        showToast(str, Toast.LENGTH_SHORT);
    }

    public static void showToast(String str, int length) {
        showToast(str, -1, length);
    }

    public static void showToast(@StringRes int resID, int length) {
        showToast(null, resID, length);
    }

    public static void showToast(String str, @StringRes int resID, int length) {
        showToast(str, resID, length, -1);
    }

    public static void showToastError(String str) {
        showToastError(str, Toast.LENGTH_SHORT);
    }

    public static void showToastError(String str, int length) {
        showToastColor(str, length, R.color.red_faint);
    }

    public static void showToastColor(String str, int length, @ColorRes int colorTint) {
        showToast(str, -1, length, colorTint);
    }

    /**
     * All toast overloads end here. Without text and with resID -1, nothing is shown. Non-empty
     * text wins over resID. On API 21 and newer, a toast that has a view gets its background
     * tinted, with colorTint -1 falling back to R.color.toast_bg. For example, showToastError
     * passes R.color.red_faint.
     */
    public static void showToast(String str, @StringRes int resID, int length, @ColorRes int colorTint) {
        if (str == null || str.length() == 0) {
            if (resID == -1) return;
        }
        Context context = appCtx();
        if (globalToast != null) {
            globalToast.cancel();
        }
        globalToast = Toast.makeText(context, str == null || str.length() == 0 ? context.getResources().getString(resID) : str, length);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Newer platform versions return no view for plain text toasts; in that case the tint
            // is skipped and the toast shows in the system style.
            if (globalToast.getView() != null) {
                if (colorTint == -1) colorTint = R.color.toast_bg;
                globalToast.getView().getBackground().setTintList(ContextCompat.getColorStateList(context, colorTint));
            }
        }
        globalToast.show();
    }

    /**
     * NFD splits each accented letter into a base letter plus combining marks, and the regex then
     * deletes the marks. For example, "é" becomes "e" and Greek "ά" becomes "α". Null or empty
     * input returns an empty string.
     */
    public static String deAccent(String str) {
        if (str == null || str.length() == 0) {
            return "";
        }
        String nfdNormalizedString = Normalizer.normalize(str, Normalizer.Form.NFD);
        Pattern pattern = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
        return pattern.matcher(nfdNormalizedString).replaceAll("");
    }

    public static void dumpIntent(Intent i) {
        Log.e("Dumping Intent", "--START--");
        Bundle bundle = i.getExtras();
        dumpBundle(bundle);
        Log.e("Dumping Intent", "--END--");
    }

    /**
     * Logs every key with its value, or a NULL marker when there is no bundle. Debug builds use it
     * for push payloads.
     */
    public static void dumpBundle(Bundle bundle) {
        if (bundle == null) {
            Log.e("  Bundle", "--NULL--");
            return;
        }
        Iterator<String> it = bundle.keySet().iterator();
        Log.e("  Bundle", "--START--");
        while (it.hasNext()) {
            String key = it.next();
            Log.e("  Bundle", "         [" + key + "=" + bundle.get(key) + "]");
        }
        Log.e("  Bundle", "--END--");
    }
    //endregion

    //region Colors
    public static int colorFromHEX(String color1) {
        // Null becomes a mid grey, and a "#" is added when the string has none. A three-digit
        // shorthand is doubled, for example "f0a" becomes "#f0a" and then "#ff00aa". Any length
        // other than 7 or 9 falls back to grey. Valid lengths with non-hex digits still reach
        // Color.parseColor, which throws IllegalArgumentException.
        if (color1 == null) color1 = "#808080";
        if (!color1.contains("#")) color1 = "#" + color1;

        if (color1.length() == 4) {
            color1 = "#" + color1.charAt(1) + color1.charAt(1) + color1.charAt(2) + color1.charAt(2) + color1.charAt(3) + color1.charAt(3);
        }
        if (color1.length() != 9 && color1.length() != 7) {
            color1 = "#808080";
        }
        return Color.parseColor(color1);
    }

    public static String hexValue(int pColor) {
        // Produces "#AARRGGBB" in lowercase hex. For example, opaque red gives "#ffff0000".
        String returnValue = "#" + To00Hex(Color.alpha(pColor)) + To00Hex(Color.red(pColor)) + To00Hex(Color.green(pColor)) + To00Hex(Color.blue(pColor));
        return returnValue;
    }
    private static String To00Hex(int pValue0To255) {
        // Pads to two digits by prefixing "00" and keeping the last two characters. For example, 5
        // gives "005" and then "05", while 255 gives "00ff" and then "ff".
        String s = "00" + Integer.toHexString(pValue0To255);
        return s.substring(s.length()-2);
    }

    public static int baseColor() {
        // Each colour getter below returns a fixed fallback while Statics.mainData() is null, such
        // as before page data has loaded.
        if (Statics.mainData() == null) return colorFromHEX("#666666");
        return Statics.mainData().getMainColor();
    }

    public static int baseColorOrBg1() {
        if (Statics.mainData() == null) return colorFromHEX("#666666");
        // Themes flagged noBaseColor use the first background colour instead of the page's main
        // colour.
        if (Statics.mainData().getCurrentTheme().noBaseColor) return bg1_color();
        return Statics.mainData().getMainColor();
    }

    public static int text1_color() {
        if (Statics.mainData() == null) return colorFromHEX("#000000");
        return Statics.mainData().getText1Color();
    }
    
    public static int text2_color() {
        if (Statics.mainData() == null) return colorFromHEX("#d4d4d4");
        return Statics.mainData().getText2Color();
    }

    public static int bg1_color() {
        if (Statics.mainData() == null) return colorFromHEX("#ffffff");
        return Statics.mainData().getBG1Color();
    }
    
    public static int bg2_color() {
        if (Statics.mainData() == null) return colorFromHEX("#e4e4e4");
        return Statics.mainData().getBG2Color();
    }

    public static int bg3_color() {
        if (Statics.mainData() == null) return colorFromHEX("#c4c4c4");
        return Statics.mainData().getBG3Color();
    }

    public static int bar_color() {
        if (Statics.mainData() == null) return colorFromHEX("#c4c4c4");
        return Statics.mainData().getBarColor();
    }

    public static int line_color() {
        if (Statics.mainData() == null) return colorFromHEX("#c4c4c4");
        return Statics.mainData().getLineColor();
    }

    /**
     * Scales red, green and blue by factor, rounds them and caps them at 255, leaving alpha
     * unchanged. For example, with factor 1.5 a channel of 200 becomes 300 and is capped to 255.
     * With factor 0.5 it becomes 100, which darkens the colour.
     */
    public static int manipulateColor(int color, float factor) {
        int a = Color.alpha(color);
        int r = Math.round(Color.red(color) * factor);
        int g = Math.round(Color.green(color) * factor);
        int b = Math.round(Color.blue(color) * factor);
        return Color.argb(a,
                Math.min(r,255),
                Math.min(g,255),
                Math.min(b,255));
    }
    //endregion

    //region WebView
    public static void setupWebView(final Context context, WebView webView, final ProgressBar progressBar, String html) {
        // Wraps the HTML fragment in a full page whose CSS uses the theme's first text colour. The
        // Java literal "\\n" removes two-character backslash-n sequences from the text, not real
        // line breaks.
        String css = "img{display: block;margin: 0px;}iframe{display: block;margin-left: auto;margin-right: auto ;}p {font-family: \"Arial\";}body {font-size: 100%;color: "
                + Statics.mainData().getCurrentTheme().getColorText1() + "}";
        String data = "<html><head><style type=\"text/css\">" + css + "</style></head><body>" + html.replace("\\n", "")
                + "</body></html>";
        Resources res = context.getResources();
        // One build flavor uses a larger platform text size. All others set a default font size
        // chosen by the R.bool.isTablet resource.
        if (isRoyalGarden()) {
            webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
        } else {
            int fontSize = res.getBoolean(R.bool.isTablet) ? 15 : 48;
            webView.getSettings().setDefaultFontSize(fontSize);
        }
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Overview mode, a wide viewport and an initial scale of 1 make the page zoom out to fit
        // the view's width.
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.setBackgroundColor(res.getColor(android.R.color.transparent));
        webView.setInitialScale(1);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setScrollbarFadingEnabled(false);
        // The content is loaded from a string with an empty base URL, so nothing is fetched for
        // the page itself.
        webView.loadDataWithBaseURL("", data, "text/html", "UTF-8", "");
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // progressBar may be null, since setVisibilityTo ignores null views.
                Helper.setVisibilityTo(progressBar, false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // links open outside of the web view
                Statics.openURL(context, url);
                return true;
            }
        });
    }
    //endregion

    //region Date Formatters
    private static final int SECOND_MILLIS = 1000;
    /**
     * These millisecond constants drive getTimeAgo and compareTimesOfDates. For example,
     * DAY_MILLIS is 24 * 60 * 60 * 1000 = 86400000.
     */
    private static final int MINUTE_MILLIS = 60 * SECOND_MILLIS;  // sixty seconds in a minute
    private static final int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    private static final int DAY_MILLIS = 24 * HOUR_MILLIS;
    private static TimeZone server_timezone;
    private static String _serverTimezoneName;
    /**
     * The name is cached on the first call. If page data is not yet loaded at that moment, the
     * fallback zone stays in use for the rest of the process even after data arrives.
     */
    private static String serverTimezoneName() {
        if (_serverTimezoneName == null) {
            if (Statics.mainData() != null && Statics.mainData().getTimezone_name().length() > 0) {
                _serverTimezoneName = Statics.mainData().getTimezone_name();
            } else {
                _serverTimezoneName = "Europe/Athens";
            }
        }
        return _serverTimezoneName;
    }

    public static TimeZone serverTimezone() {
        if (server_timezone == null) {
            // Cached after the first lookup, and reused by every formatter that createDF puts into
            // server time.
            server_timezone = TimeZone.getTimeZone(serverTimezoneName());
        }
        return server_timezone;
    }

    private static void setTimezoneTo(SimpleDateFormat df) {
        if (df == null) return;
        df.setTimeZone(serverTimezone());
    }

    private static SimpleDateFormat createDF(String format) {
        return createDF(format, false);
    }

    /**
     * Formatters use the device's default locale at creation time. Unless forLocalTime is true,
     * they also switch to the server zone, so the same instant prints the server's wall-clock time
     * whatever the device zone is.
     */
    private static SimpleDateFormat createDF(String format, boolean forLocalTime) {
        SimpleDateFormat df = new SimpleDateFormat(format, Locale.getDefault());
        if (!forLocalTime) {
            setTimezoneTo(df);
        }
        return df;
    }

    public static SimpleDateFormat fullDateDF() {
        if (_fullDateDF == null) {
            // forLocalTime true keeps the device time zone, unlike most formatters here.
            _fullDateDF = createDF("yyyy-MM-dd HH:mm:ss", true);
        }
        return _fullDateDF;
    }

    public static SimpleDateFormat eventHeaderDF() {
        if (eventHeaderDF == null) {
            eventHeaderDF = createDF("EEE d MMM");
        }
        return eventHeaderDF;
    }

    public static SimpleDateFormat eventHeaderYearDF() {
        if (eventHeaderYearDF == null) {
            eventHeaderYearDF = createDF("EEE d MMM yyyy");
        }
        return eventHeaderYearDF;
    }

    public static SimpleDateFormat generalCalendarHeaderDF() {
        if (generalCalendarHeaderDF == null) {
            generalCalendarHeaderDF = createDF("MMMM");
        }
        return generalCalendarHeaderDF;
    }

    public static SimpleDateFormat generalCalendarHeaderYearDF() {
        if (generalCalendarHeaderYearDF == null) {
            generalCalendarHeaderYearDF = createDF("MMMM yyyy");
        }
        return generalCalendarHeaderYearDF;
    }

    public static SimpleDateFormat hourDF() {
        if (hourDF == null) {
            // Like fullDateDF, this formatter stays in device local time rather than server time.
            hourDF = createDF("HH:mm", true);
        }
        return hourDF;
    }

    public static SimpleDateFormat dayMonthDF() {
        if (dayMonthFormat == null) {
            dayMonthFormat = createDF("dd/MM");
        }
        return dayMonthFormat;
    }

    public static SimpleDateFormat booking_list_format2() {
        if (booking_list_format2 == null) {
            booking_list_format2 = createDF("dd/MM/yyyy");
        }
        return booking_list_format2;
    }

    public static SimpleDateFormat booking_list_format() {
        if (booking_list_format == null) {
            booking_list_format = createDF("dd/MM/yyyy (EEE)");
        }
        return booking_list_format;
    }

    public static SimpleDateFormat calendarDF() {
        if (calendarDF == null) {
            calendarDF = createDF("yyyy-MM-dd");
        }
        return calendarDF;
    }

    public static SimpleDateFormat maintenanceCheckInDF() {
        if (maintenanceCheckInDF == null) {
            maintenanceCheckInDF = createDF("dd/MM/yyyy HH:mm");
        }
        return maintenanceCheckInDF;
    }

    public static SimpleDateFormat maintenanceHeaderDF() {
        if (maintenanceHeaderDF == null) {
            maintenanceHeaderDF = createDF("dd MMMM yyyy");
        }
        return maintenanceHeaderDF;
    }

    public static void localeWasChanged() {
        // Only the maintenance month formatter is reset; the other cached formatters keep the
        // locale they were created with.
        maintenanceMonthDF = null;
    }

    public static SimpleDateFormat maintenanceMonthDF() {
        if (maintenanceMonthDF == null) {
            // "LLLL" is the standalone month name, which some languages, such as Greek, spell
            // differently from the "MMMM" form used inside a full date.
            maintenanceMonthDF = createDF("LLLL yyyy");
        }
        return maintenanceMonthDF;
    }

    public static SimpleDateFormat formatOutReal() {
        if (formatOutReal == null) {
            formatOutReal = createDF("dd/MM/yyyy");
        }
        return formatOutReal;
    }

    public static SimpleDateFormat my_booking_date_df() {
        if (_my_booking_date_df == null) {
            _my_booking_date_df = createDF("E, dd MMM yyyy");
        }
        return _my_booking_date_df;
    }

    public static SimpleDateFormat my_booking_date_df2() {
        if (_my_booking_date_df2 == null) {
            _my_booking_date_df2 = createDF("EEEE, dd MMMM yyyy");
        }
        return _my_booking_date_df2;
    }
    //endregion

    //region EditText Functions
    public static void showErrorEditText(final Context context, TextInputEditText editText) {
        // Looks for the enclosing TextInputLayout. Null or empty text shows the REQUIRED error,
        // and any other text clears it. Without such a parent layout, nothing changes.
        if (editText == null) return;
        TextInputLayout layout = getFirstParent(editText, TextInputLayout.class);
        boolean show = false;
        if (layout != null) {
            show = editText.getText() == null || editText.getText().toString().length() == 0;
            if (show) {
                layout.setErrorTextAppearance(R.style.error_appearance);
            }
            layout.setError(show ? context.getResources().getString(R.string.REQUIRED) : null);
            layout.setErrorEnabled(show);
        }
    }
    //endregion

    //region Alert Dialog
    public static void createAlertDialog(Activity currentActivity, String title, String message, String positive, String negative, DialogInterface.OnClickListener pListener, DialogInterface.OnClickListener nListener) {
        // Returns without a dialog when both title and message are null, or when the activity is
        // finishing, so no dialog is attached to a window that is going away. The positive button
        // is always added and the negative one only when its text is given.
        if (title == null && message == null) {
            return;
        } else {
            if (currentActivity.isFinishing()) return;
            AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity, R.style.MyDialogStyle);
            if (title != null) builder.setTitle(title);
            if (message != null) builder.setMessage(message);
            builder.setPositiveButton(positive, pListener);
            if (negative != null) builder.setNegativeButton(negative, nListener);

            builder.show();
        }
    }
    //endregion

    //region Sort Points of Interest (POIs)
    public static void sortPOIs(ArrayList<DetailObj> pois) {
        // Sorts in place by ascending distance_to_user. Float.compare places NaN distances after
        // all numbers.
        if (pois != null) {
            Collections.sort(pois, new Comparator<DetailObj>() {
                @Override
                public int compare(DetailObj g1, DetailObj g2) {
                    float distance1 = g1.distance_to_user();
                    float distance2 = g2.distance_to_user();
                    return Float.compare(distance1, distance2);
                }
            });
        }
    }
    //endregion

    //region Location Permissions
    public static boolean hasLocationPermissions() {
        // Both fine and coarse location must be granted; either one missing returns false.
        return !(ActivityCompat.checkSelfPermission(appCtx(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(appCtx(), Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED);
    }
    //endregion

    //region Main Activity
    public static void returnToMainActivity(final Activity activity) {
        // Clears every ADMIN_SHOWING marker, restores the previous languages and resets the admin
        // bookings filters. It then starts MainActivity with CLEAR_TOP, so activities above an
        // existing instance are removed, and finishes the current activity.
        if (activity == null) return;
        storeValueInPrefs("ADMIN_SHOWING_CHECK_IN", null);
        storeValueInPrefs("ADMIN_SHOWING_NPS", null);
        storeValueInPrefs("ADMIN_SHOWING_ADMIN_BOOKINGS", null);
        storeValueInPrefs("ADMIN_SHOWING_ATTENDANCE", null);
        storeValueInPrefs("ADMIN_SHOWING_FAB_MENU", null);
        storeValueInPrefs("ADMIN_SHOWING_MAINTENANCE", null);
        storeValueInPrefs("ADMIN_SHOWING_INBOX_CHAT", null);
        LangManager.restorePreviousLangs(activity);
        AdminBookingsViewModel.setBookingsFilters(null);
        Intent intent = new Intent(activity, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.finish();
    }
    //endregion

    public static void addJSONValueForKey(JSONObject json, String key, String value) {
        // Null or empty keys and values are skipped, so the JSON never gets empty-string entries.
        // A put failure is logged instead of thrown.
        if (json == null || safeString(key).length() <= 0 || safeString(value).length() <= 0) {
            return;
        }

        try {
            json.put(key, value);
        } catch (Exception e) {
            Log.e("JSON: Could not add value: " + key + ": " + value + " -- " + e.getLocalizedMessage());
        }
    }

    public static String maintenanceDateString(String checkInTimestamp) {
        Date date = dateFromTimeStamp(checkInTimestamp);
        // An empty or null timestamp yields an empty string instead of a formatted date.
        if (date == null) return "";

        return Helper.maintenanceHeaderDF().format(date);
    }

    /**
     * Expects whole seconds since the epoch as text and multiplies by 1000 for Date. For example,
     * "60" becomes 60000 ms. Non-numeric text makes Long.parseLong throw NumberFormatException.
     */
    public static Date dateFromTimeStamp(String checkInTimestamp) {
        if (checkInTimestamp == null || checkInTimestamp.length() == 0) return null;

        long timestamp = Long.parseLong(checkInTimestamp);
        return new Date(timestamp * 1000);
    }

    public static boolean isToday(Date date) {
        if (date == null) return false;

        // Compares day, month and year in the device's default time zone, not the server zone used
        // by the formatters.
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date);

        return cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)
                && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
                && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
    }

    /**
     * date must be non-null, because Calendar.setTime dereferences it. The same holds for
     * isSameMonth.
     */
    public static boolean isThisYear(Date date) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date);

        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
    }

    public static boolean isSameMonth(Date date) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date);

        return cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
            && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
    }

    // Returns whether the current moment is after the input date
    public static boolean isBeforeToday(Date date) {
        // Whole instants are compared, not calendar days, so an earlier time on the current day
        // also returns true.
        Calendar today = Calendar.getInstance();
        Calendar other = Calendar.getInstance();
        other.setTime(date);

        return today.after(other);
    }

    public static String getValueOfParameterFromURI(Uri uri, String key) {
        if (uri == null || key == null || key.length() <= 0) {
            return null;
        }

        // The key match is exact and case-sensitive. The first value of the matching parameter is
        // returned, or null when the key is absent.
        Set<String> queryParameterNames = uri.getQueryParameterNames();
        for (String name : queryParameterNames) {
            if (name.equals(key)) {
                return uri.getQueryParameter(name);
            }
        }

        return null;
    }

    /**
     * colorID is applied as a colour integer. Only shape, gradient and plain colour backgrounds
     * are recoloured; any other drawable type is left unchanged.
     */
    public static void changeViewBackgroundDrawableColor(View view, int colorID) {
        if (view == null) return;

        Drawable bg = view.getBackground();
        if (bg instanceof ShapeDrawable) {
            ShapeDrawable shapeDrawable = (ShapeDrawable) bg;
            shapeDrawable.getPaint().setColor(colorID);
        } else if (bg instanceof GradientDrawable) {
            GradientDrawable gradientDrawable = (GradientDrawable) bg;
            gradientDrawable.setColor(colorID);
        } else if (bg instanceof ColorDrawable) {
            ColorDrawable colorDrawable = (ColorDrawable) bg;
            colorDrawable.setColor(colorID);
        }
    }

    public static <K, V> boolean mapEquals(Map<K, V> a, Map<K, V> b) {
        if (a == b)
            return true;
        // Requires equal sizes and equal values per key, where a null value matches only a null
        // value. For example, {a: 1} against {b: 1} has the same size, but b.get("a") is null, so
        // the result is false.
        if ((a != null) && (b != null) && (a.size() == b.size())) {
            for (K key : a.keySet()) {
                V v1 = a.get(key);
                V v2 = b.get(key);
                if ((v1 == null && v2 != null) || (v1 != null && v2 == null) || (v1 != null && v2 != null && !v1.equals(v2)))
                    return false;
            }
            return true;
        }
        return false;
    }


    public static String priceFor(String n) {
        // Any parse failure, including null input, is logged and turns into an empty string.
        try {
            return priceFor(parseDouble(n));
        } catch (Exception e) {
            Log.e("NUM FORMATTER EXCEPTION: " + e.getMessage());
        }

        return "";
    }

    /**
     * When both separators appear, the later one is taken as the decimal separator. For example,
     * "1,234.56" splits at "." into "1,234" and "56", and "1.234,56" splits at "," into "1.234"
     * and "56"; both give 1234.56. With only one kind present, commas are dropped, so "1,234"
     * gives 1234.
     */
    private static double parseDouble(String n) {
        String _n = n;

        if (_n.contains(",") && _n.contains(".")) {
            // both separators present: the later one is the decimal separator
            String _p1, _p2;
            if (_n.indexOf(",") < _n.indexOf(".")) {
                String[] _n_arr = _n.split("\\.");
                _p1 = _n_arr[0];
                _p2 = _n_arr[1];
            } else {
                String[] _n_arr = _n.split(",");
                _p1 = _n_arr[0];
                _p2 = _n_arr[1];
            }

            // Leftover separators in the integer part are removed. For example, "1.234.567,89"
            // becomes "1234567" + "." + "89".
            _n = _p1.replace(",","").replace(".","") + "." + _p2;
        } else {
            _n = _n.replace(",","");
        }

        return Double.parseDouble(_n);
    }

    public static String priceFor(Double d) {
        // Negative amounts give an empty string. Others get two decimals with default-locale
        // grouping, and the euro sign from resources is appended. For example, 1234.5 becomes
        // "1,234.50" in an English locale.
        if (d < 0) return "";
        if (price_formatter == null) {
            price_formatter = NumberFormat.getNumberInstance();
            price_formatter.setMinimumFractionDigits(2);
            price_formatter.setMaximumFractionDigits(2);
        }
        return price_formatter.format(d) + appCtx().getResources().getString(R.string.euro_sign);
    }

    public static void showGalleryFromURLs(Fragment fragment, AppCompatActivity activity, ArrayList<String> urls, int position) {
        if (urls == null || urls.size() == 0) return;

        ArrayList<ImageObject> images = new ArrayList<>();
        for (String url : urls) {
            images.add(new ImageObject(url));
        }
        showGallery(fragment, activity, images, position);
    }

    /**
     * A fragment's manager is preferred over the activity's. When neither is available, no gallery
     * opens.
     */
    public static void showGallery(Fragment fragment, AppCompatActivity activity, ArrayList<ImageObject> images, int position) {
        FragmentManager fragmentManager = null;

        if (fragment != null) {
            fragmentManager = fragment.getFragmentManager();
        }
        else if (activity != null) {
            fragmentManager = activity.getSupportFragmentManager();
        }

        if (fragmentManager == null) return;

        FragmentTransaction ft = fragmentManager.beginTransaction();

        // Create and show the dialog.
        ImageViewDialogFragment.newInstance(images, position).show(ft, "");
    }

    /**
     * The patterns are tried in order in the server time zone, and the first success wins. The
     * full date-time pattern comes first because parse() stops after a leading match, so
     * "yyyy-MM-dd" would accept a date-time string and drop its time. A string no pattern accepts,
     * or null, gives null.
     */
    public static Date tryParseDate(String dateString) {
        ArrayList<String> formatStrings = new ArrayList<>();
        formatStrings.add("yyyy-MM-dd HH:mm:ss");
        formatStrings.add("yyyy-MM-dd");
        formatStrings.add("yyyy/MM/dd");

        for (String formatString : formatStrings) {
            try {
                return createDF(formatString).parse(dateString);
            }
            catch (Exception e) {}
        }

        return null;
    }

    public static String formatPrice(String cost) {
        if (cost == null || cost.length() == 0) return "";

        // Puts the euro sign before the amount, unlike priceFor, which appends it after the
        // formatted number.
        return appCtx().getResources().getString(R.string.euro_sign) + cost;
    }

    public static Locale the_locale(Context context) {
        return LangManager.getLocale(getResources(context));
    }

    public static Context getCtx(final Context main_context) {
        // The application context stands in for a null context, so every resource getter below
        // accepts null.
        return main_context == null ? appCtx() : main_context;
    }

    public static Resources getResources(final Context main_context) {
        return getCtx(main_context).getResources();
    }

    public static String getResString(Context main_context, @StringRes int resID) {
        return getResources(main_context).getString(resID);
    }

    public static int getResColor(Context main_context, @ColorRes int resID) {
        return getResources(main_context).getColor(resID);
    }

    public static int getResDimens(Context main_context, @DimenRes int resID) {
        return (int) getResources(main_context).getDimension(resID);
    }

    public static Drawable getResDrawable(Context main_context, @DrawableRes int resID) {
        return getResources(main_context).getDrawable(resID);
    }

    public static void setFontAwesomeString(Context main_context, TextView v, String text, @StringRes int iconRes, @ColorInt int iconColor, @ColorInt int textColor) {
        // Only text parsing to a positive integer is shown. For example, "3" gives the icon glyph,
        // two spaces and "3", while "0" or an empty string clears the view and hides it.
        boolean ok = text != null && text.length() > 0 && Integer.parseInt(text) > 0;
        if (ok)
        {
            // The glyph is a string resource drawn with the bundled fontawesome typeface and
            // coloured separately from the count.
            String fa = getResString(main_context, iconRes);
            Typeface font = FontManager.getTypeface(getCtx(main_context), "fonts/fontawesome-webfont.ttf");
            int iconLength = fa.length();
            SpannableString ssIcon = new SpannableString(fa);
            ssIcon.setSpan(new ForegroundColorSpan(iconColor), 0, iconLength, 0);
            ssIcon.setSpan(new CustomTypefaceSpan("", font), 0, iconLength, 0);
            int len = text.length();
            SpannableString ssText = new SpannableString(text);
            ssText.setSpan(new ForegroundColorSpan(textColor), 0, len, 0);
            v.setText(TextUtils.concat(ssIcon, "  ", ssText));
        } else {
            v.setText("");
        }
        setVisibilityToTextView(v);
    }

    /**
     * Recolours the search icon, close icon, text, hint and background from the theme colours.
     * Each view is looked up by id and skipped when it is missing.
     */
    public static void setSearchBarTheme(SearchView searchView) {
        if (searchView == null) return;

        // fix icons
        ImageView searchViewIcon = searchView.findViewById(R.id.search_mag_icon);
        if (searchViewIcon != null)
            searchViewIcon.setColorFilter(Helper.text1_color(), PorterDuff.Mode.SRC_IN); //Set the search icon color
        ImageView searchClose = searchView.findViewById(R.id.search_close_btn);
        if (searchClose != null)
            searchClose.setColorFilter(Helper.text2_color(), PorterDuff.Mode.SRC_IN); //Set the cancel icon color

        // fix text / text cursor
        EditText txtSearch = searchView.findViewById(R.id.search_src_text);
        if (txtSearch != null) {
            txtSearch.setTextColor(text1_color());
            txtSearch.setHintTextColor(text2_color());
        }

        searchView.setBackgroundColor(Helper.bg1_color());

        // fix text cursor part 2
        int id = searchView.getContext()
                .getResources()
                .getIdentifier("android:id/search_src_text", null, null);
        // This lookup uses the platform id android:id/search_src_text, which differs from the
        // R.id.search_src_text used above. Any reflection failure is ignored and leaves the
        // default cursor in place.
        AutoCompleteTextView textView = searchView.findViewById(id);
        try {
            Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            mCursorDrawableRes.setAccessible(true);
            mCursorDrawableRes.set(textView, 0); //This sets the cursor resource ID to 0 or @null which will make it visible on white background
        }
        catch (Exception e){}
    }

    public static void showPINConfirmation(AppCompatActivity activity, UserObject theUser, SimpleResponse theData, Runnable successBlock, Runnable cancelBlock) {
        showPINConfirmation(activity, null, theUser, theData, successBlock, cancelBlock);
    }

    public static void showPINConfirmation(Fragment fragment, UserObject theUser, SimpleResponse theData, Runnable successBlock, Runnable cancelBlock) {
        showPINConfirmation(null, fragment, theUser, theData, successBlock, cancelBlock);
    }

    /**
     * An activity wins over a fragment, so the fragment must be non-null when activity is null. An
     * existing dialog tagged pin_confirmation is removed in the same transaction. Adding to the
     * back stack lets Back pop the dialog. Callbacks and data are set on the dialog instance
     * directly before it is shown.
     */
    private static void showPINConfirmation(AppCompatActivity activity, Fragment fragment, UserObject theUser, SimpleResponse theData, Runnable successBlock, Runnable cancelBlock) {
        // DialogFragment.show() will take care of adding the fragment
        // in a transaction.  We also want to remove any currently showing
        // dialog, so make our own transaction and take care of that here.
        FragmentManager fragmentManager = null;

        if (activity != null) {
            fragmentManager = activity.getSupportFragmentManager();
        }
        else {
            fragmentManager = fragment.getFragmentManager();
        }

        if (fragmentManager != null) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            Fragment prev = fragmentManager.findFragmentByTag("pin_confirmation");
            if (prev != null) {
                ft.remove(prev);
            }
            ft.addToBackStack(null);

            // Create and show the dialog.
            PINConfirmationDialog newFragment = new PINConfirmationDialog();
            newFragment.theUser = theUser;
            newFragment.theData = theData;
            newFragment.successBlock = successBlock;
            newFragment.cancelBlock = cancelBlock;
            newFragment.show(ft, "pin_confirmation");
        }
        else {
            Log.e("showPINConfirmation ERROR");
            Helper.showGeneralError();
        }
    }

    public static int dp2px(int dp) {
        // Uses the system display density, not a context's. For example, 16 dp at density 2.0
        // gives 32 px.
        return Math.round(dp*(Resources.getSystem().getDisplayMetrics().density));
    }

    public static float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
        return px;
    }

    public static float convertPixelsToDp(float px, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Divides by densityDpi / 160. For example, at 480 dpi the factor is 3, so 90 px gives 30
        // dp.
        float dp = px / (metrics.densityDpi / 160f);
        return dp;
    }

    public static int dpToPixels(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // Adding 0.5 before truncating rounds positive values to the nearest integer. For example,
        // 7 dp at density 1.5 gives 10.5 + 0.5 = 11.0, which becomes 11.
        int px = (int) (dp * metrics.density + 0.5f);
        return px;
    }

    public static void addValueForKey(HashMap<String, String> dict, String key, String value) {
        // Null or empty keys and values are skipped, matching addJSONValueForKey.
        if (dict == null || safeString(key).length() <= 0 || safeString(value).length() <= 0) {
            return;
        }

        dict.put(key, value);
    }

    public static void addValuesFromDict(HashMap<String, String> to, HashMap<String, String> from) {
        if (to != null && from != null)
        {
            // putAll overwrites keys already in the target map with the values from the source
            // map.
            to.putAll(from);
        }
    }

    public static void changeSegmentedGroupTint(SegmentedGroup sg) {
        if (sg == null || Statics.mainData() == null) return;

        // Pages with a main colour use it with the bar text colour. Otherwise the segments use the
        // first text colour and the second background colour.
        boolean hasMainColor = Statics.mainData().hasMainColor();
        sg.setTintColor(hasMainColor ? Statics.mainData().getMainColor() : text1_color(),
                hasMainColor ? Statics.mainData().getBarTextColor() : bg2_color());
    }

    /**
     * Returns without running block when any argument is missing. block gets args "success" only
     * when the response has no error and success is "1". Errors, and other responses, run block
     * with no args set here.
     */
    public static void checkUserEncryptedID(final Activity activity, String pageID, String encryptedID, final RunnableArg block) {
        if (activity == null || pageID == null || pageID.length() == 0 || encryptedID == null || encryptedID.length() == 0) return;
        new RetrofitManager(activity, new Observer<SimpleResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("userCheckEncryptedID - ERROR: " + e.getLocalizedMessage());
                e.printStackTrace();
                if (block != null) block.run();
            }

            @Override
            public void onNext(SimpleResponse result) {
                String error = result.getError();
                Log.e("userCheckEncryptedID - OK " + error);
                if (block != null) {
                    if (error.length() == 0 && result.getSuccess().equals("1")) {
                        block.setArgs("success");
                    }
                    block.run();
                }
            }
        }).userCheckEncryptedID(pageID, encryptedID);
    }

    public static void changeColorButtonBG(AppCompatButton button, int color) {
        if (button == null) return;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // API 21 and newer tint the existing background so its shape and ripple survive; older
            // versions replace it with a flat colour.
            button.setBackgroundTintList(ColorStateList.valueOf(color));
        } else {
            button.setBackgroundColor(color);
        }
    }

    public static void changeColorButtonText(AppCompatButton button, int enabled_color) {
        changeColorButtonText(button, enabled_color, -11);
    }

    public static void changeColorButtonText(AppCompatButton button, int enabled_color, int disabled_color) {
        if (button == null) return;
        // -11 means no separate disabled color
        if (disabled_color == -11) {
            button.setTextColor(enabled_color);
        }
        else {
            // The enabled state comes first because a ColorStateList returns the colour of the
            // first matching entry. A disabled button fails the first entry, matches the second,
            // and takes disabled_color.
            int[][] states = new int[][] {new int[] { android.R.attr.state_enabled},new int[] {-android.R.attr.state_enabled}};
            ColorStateList myColorStateList = new ColorStateList(
                    states,
                    new int[] {enabled_color, disabled_color});
            button.setTextColor(myColorStateList);
        }
    }

    public static void changeColorButton(AppCompatButton button, int color) {
        if (button == null) return;
        // Acts only below API 21; on newer versions this call leaves the button unchanged.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            button.getBackground().setColorFilter(color, PorterDuff.Mode.SRC);
        }
    }

    public static void changeColorRadioButton(AppCompatRadioButton button, int color) {
        if (button == null) return;
        ColorStateList colorStateList = ColorStateList.valueOf(color);
        // API 21 and newer tint the radio circle itself; older versions tint the background
        // through ViewCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            button.setButtonTintList(colorStateList);
        } else {
            ViewCompat.setBackgroundTintList(button, colorStateList);
        }
    }

    public static void changeColorCheckBox(AppCompatCheckBox cb, int color) {
        if (cb == null) return;
        ColorStateList colorStateList = ColorStateList.valueOf(color);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            cb.setButtonTintList(colorStateList);
        } else {
            ViewCompat.setBackgroundTintList(cb, colorStateList);
        }
    }

    /**
     * Sets the parent layout's label colours first, then the field's text, hint and underline
     * colours.
     */
    public static void changeColorEditText(TextInputEditText editText, int color, int color_hint) {
        if (editText == null) return;
        changeColorTextInputLayout(editText, color, color_hint);
        editText.setTextColor(color);
        editText.setHintTextColor(color_hint);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            editText.setBackgroundTintList(ColorStateList.valueOf(color));
        } else {
            editText.getBackground().mutate().setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * Sets two private TextInputLayout fields through reflection. If either field is missing or
     * not accessible, it falls back to setDefaultHintTextColor with an enabled and a disabled
     * colour.
     */
    public static void changeColorTextInputLayout(TextInputEditText editText, int color, int color_hint) {
        TextInputLayout layout = getFirstParent(editText, TextInputLayout.class);
        if (layout != null) {
            try {
                Field defaultTextColor = TextInputLayout.class.getDeclaredField("mDefaultTextColor");
                defaultTextColor.setAccessible(true);
                defaultTextColor.set(layout, new ColorStateList(new int[][]{new int[]{0}}, new int[]{color}));

                Field focusedTextColor = TextInputLayout.class.getDeclaredField("mFocusedTextColor");
                focusedTextColor.setAccessible(true);
                focusedTextColor.set(layout, new ColorStateList(new int[][]{new int[]{0}}, new int[]{color}));
            }
            catch (Exception e) {
                int[][] states = new int[][] {new int[] { android.R.attr.state_enabled},new int[] {-android.R.attr.state_enabled}};
                int[] colors = new int[] {color, color_hint};
                ColorStateList hintsColor = new ColorStateList(states, colors);

                layout.setDefaultHintTextColor(hintsColor);
            }
        }
    }

    /**
     * Climbs the parent chain recursively and returns the first ancestor of the requested class.
     * It returns null once a parent is not a View, such as the root of the window. view must be
     * non-null.
     */
    public static <ParentClass> ParentClass getFirstParent(View view, Class<ParentClass> parentClass) {
        if (view.getParent() instanceof View) {
            if (parentClass.isInstance(view.getParent())) {
                return (ParentClass)view.getParent();
            } else {
                return getFirstParent((View) view.getParent(), parentClass);
            }
        } else {
            return null;
        }
    }

    public static void showKeyboard(Activity activity, View view) {
        if (activity == null || view == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null) return;
        // The keyboard is requested only if the view actually takes focus.
        if (view.requestFocus()) {
            imm.showSoftInput(view, InputMethodManager.SHOW_FORCED);
        }
    }

    public static void hideKeyboard(Activity activity) {
        // activity must be non-null here, because getCurrentFocus is called before the null check
        // in the two-argument form.
        hideKeyboard(activity, activity.getCurrentFocus());
    }

    public static void hideKeyboard(Activity activity, View view) {
        if (activity == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // Focus is cleared before the keyboard is hidden, so the field does not keep its
            // cursor.
            view.clearFocus();
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static boolean onEditorActionDoneOK(TextView v, int actionId, KeyEvent event) {
        // Either the IME Done action or any Enter key event counts. The Next variant below also
        // accepts the Next action.
        return actionId == EditorInfo.IME_ACTION_DONE
        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
    }

    public static boolean onEditorActionDoneOKNext(TextView v, int actionId, KeyEvent event) {
        return actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT
            || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER);
    }

    public static void openBookingDetailsActivity(Activity activity, BookingObj bookingObj) {
        openBookingDetailsActivity(activity, bookingObj, false);
    }

    public static void openBookingDetailsActivity(Activity activity, BookingObj bookingObj, boolean forResult) {
        if (activity == null || bookingObj == null) return;
        Intent intent = new Intent(activity, BookingDetailsActivity.class);
        intent.putExtra("booking", bookingObj);
        // With forResult, the request code is BookingDetailsActivity_CODE and the for_result extra
        // is added; otherwise a plain start is used.
        if (forResult) {
            intent.putExtra("for_result", true);
            // The request code must match the caller's onActivityResult. The for_result extra
            // tells the details screen it was opened for a result.
            activity.startActivityForResult(intent, BookingDetailsActivity.BookingDetailsActivity_CODE);
        } else {
            activity.startActivity(intent);
        }
    }

    public static void setupInstallTimestamp() {
        // Stores the install time only when none exists, so later calls keep the first value.
        // Milliseconds are divided by 1000 to store whole seconds.
        if (getInstallTimestamp() == null) {
            long timestamp = System.currentTimeMillis();
            storeValueInPrefs(install_timestamp_key, String.valueOf(timestamp / 1000));
        }
    }

    public static String getInstallTimestamp() {
        String timestamp = getValueFromPrefs(install_timestamp_key);
        // The empty string that getValueFromPrefs returns for a missing key is turned into null
        // here.
        if (timestamp == null || timestamp.length() == 0) {
            return null;
        }
        return timestamp;
    }

    public static int drawableResID(String name) {
        return drawableResID(name, R.drawable.icon_info);
    }

    /**
     * Looks up a drawable by resource name in the app's own package. getIdentifier returns 0 when
     * the name is unknown, and in that case, or for a null or empty name, elseID is returned and
     * the miss is logged.
     */
    public static int drawableResID(String name, int elseID) {
        int image = 0;
        Context context = appCtx();
        if (context != null && name != null && name.length() > 0) {
            image = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        }
        if (image != 0) return image;
        Log.e("Image not found: " + name);
        return elseID;
    }

    public static Drawable drawableFromID(String name) {
        return drawableFromID(name, R.drawable.icon_info);
    }

    public static Drawable drawableFromID(String name, int elseID) {
        return appCtx().getResources().getDrawable(Helper.drawableResID(name, elseID));
    }

    public static String stringDef(String s, int defaultID) {
        Context context = appCtx();
        if (context != null) {
            // A non-empty s wins over the default string resource. Without an application context,
            // the result is an empty string.
            return s != null && s.length() > 0 ? s : context.getString(defaultID);
        }
        return "";
    }

    public static ArrayList setupMenu(Context context, boolean isDrawer) {
        return setupMenu(context, isDrawer, false);
    }

    /**
     * Returns one of three lists. isAppMenu wins over isDrawer and gives BrarofenAppObj entries;
     * isDrawer gives drawer items; otherwise the list holds FragmentTab tabs. The raw ArrayList
     * carries no element type, so the caller must cast to match the flags it passed. The result is
     * null when page details are not available.
     */
    public static ArrayList setupMenu(Context context, boolean isDrawer, boolean isAppMenu) {
        // Nothing is built without page details, and callers receive null.
        Property details = Statics.getPageDetails();
        if (details == null) return null;
        boolean isLoggedIn = UserObject.get().isLoggedIn();
        boolean isManager = Statics.mainData().isManager();
        boolean hasExtraTabs = details.getExtra_tabs() != null && details.getExtra_tabs().size() > 0;
        // True only for a logged-in guest with current bookings. It gates the My booking tab and
        // the drawer FAB menus that are not marked show_always.
        boolean hasCurrentBooking = isLoggedIn && UserObject.get().isGuest() && UserObject.get().isHasCurrentBookings();
        int text_color = Helper.text1_color();

        FragmentTab tabItem;
        DrawerCustomPrimaryItem primaryItem;
        BrarofenAppObj appItem;
        ArrayList<FragmentTab> tabs = null;
        ArrayList<IDrawerItem> items = null;
        ArrayList<BrarofenAppObj> appItems = null;

        // Only the list for the active mode is created and the other two stay null. The isDrawer
        // and isAppMenu guards below keep each step on its own list.
        if (isAppMenu) {
            appItems = new ArrayList<>();
        }
        else if (isDrawer) {
            items = new ArrayList<>();
        }
        else {
            tabs = new ArrayList<FragmentTab>();
        }

        Resources res = context.getResources();

        if (!isAppMenu) {
            // In the apps-only flavor, the drawer opens with the user's pages. Super admins and
            // debug builds also see the role name as each entry's description.
            if (isDrawer && APPS_ONLY()) {
                if (isLoggedIn && UserObject.get().getPages() != null && UserObject.get().getPages().size() > 0) {
                    items.add(new DrawerCustomDividerItemWithTitle().withName(res.getString(R.string.PAGES)));
                    for (UserPage page : UserObject.get().getPages()) {
                        String role = null;
                        if (UserObject.get().isIs_super_admin() || isDebug()) {
                            role = UserObject.get().getRoleNameForRole(page.getRole());
                        }
                        // 700: page selection
                        primaryItem = newPrimaryItem(-1, Statics.INDEX_USER_PAGE, null, null, text_color, page.getTitleForList(), page, role);
                        primaryItem.setSelected(page.equalToPage(selectedPage));
                        items.add(primaryItem);
                    }
                }
            }

            // Uses the configured home title and icon when present, otherwise the resource
            // defaults.
            String hometitle = stringDef(details.getHome_title(), R.string.VIEW_HOME_TITLE);
            int homeIcon = drawableResID(details.getHome_icon(), R.drawable.icon_home);

            // The home tab is added first, so it is always the first tab.
            if (!isDrawer) tabs.add(new FragmentTab(hometitle, homeIcon, BaseFragment.newInstance(Statics.INDEX_HOME), Statics.INDEX_HOME));

            if (!isDrawer && hasCurrentBooking) {
                tabs.add(new FragmentTab(res.getString(R.string.BOOKING_MY), R.drawable.tab_agenda, BaseFragment.newInstance(Statics.INDEX_MY_BOOKING), Statics.INDEX_MY_BOOKING));
            }

            // Managers get a properties tab unless the page data hides properties.
            if (!isDrawer && isManager && !Statics.mainData().isHide_properties()) {
                String detailstitle = stringDef(details.getProperties_title(), R.string.PROPERTIES);
                int detailsIcon = drawableResID(details.getProperties_icon(), R.drawable.icon_view_module);
                tabs.add(new FragmentTab(detailstitle, detailsIcon, BaseFragment.newInstance(Statics.INDEX_PROPERTIES), Statics.INDEX_PROPERTIES));
            }

            // Extra tabs also appear as drawer entries when the page data enables that; their
            // DetailObj goes in as the tag that doMenuAction reads.
            if (isDrawer && hasExtraTabs && Statics.mainData().isShow_extra_tabs_in_menu()) {
                for (DetailObj obj : details.getExtra_tabs()) {
                    primaryItem = newPrimaryItem(-1, Statics.INDEX_ARTICLE_CATEGORY, null, drawableFromID(obj.getIcon()), text_color, obj.getTitle(), obj);
                    items.add(primaryItem);
                }
            }

            if (isDrawer && details.getFab_menus() != null && details.getFab_menus().size() > 0) {
                for (FABMenuObject menu : details.getFab_menus()) {
                    // A FAB menu shows in the drawer for a guest with a current booking, or when
                    // the menu is marked show_always.
                    if (hasCurrentBooking || menu.isShow_always()) {
                        primaryItem = newPrimaryItem(-1, Statics.INDEX_FAB_MENU, null, context.getResources().getDrawable(R.drawable.ic_room_service), text_color, menu.getTitle(), menu);
                        items.add(primaryItem);
                    }
                }
            }
        }

        boolean addedNotificationsAndFavorities = false;

        if (isDrawer || isAppMenu) {
            // Outside the apps-only flavor, the drawer gets favourites and notifications before
            // the role sections. The flag keeps the later non-manager step from adding them a
            // second time.
            if (!APPS_ONLY() && isDrawer && !isAppMenu) {
                addNotificationsAndFavorites(context, text_color, items); // NON APPS
                addedNotificationsAndFavorities = true;
            }
            if (isLoggedIn) {
                // Owner section: inbox chat when enabled, the bookings list, the availability
                // calendar unless the page has a hotel, and then the owner categories.
                if (UserObject.get().isOwner()) {
                    if (!isAppMenu) items.add(new DrawerCustomDividerItemWithTitle().withName(res.getString(R.string.SPACE_OWNERS)));
                    if (Statics.currentAppData().isShow_inbox_chat()) {
                        appItem = new BrarofenAppObj(Statics.INDEX_INBOX_CHAT, res.getString(R.string.INBOX_CHAT), res.getDrawable(R.drawable.inbox));
                        // Each BrarofenAppObj goes straight into the app menu, or is turned into a
                        // drawer item with the same index, title and image.
                        if (isAppMenu) appItems.add(appItem);
                        else items.add(newPrimaryItem(appItem, text_color));
                    }
                    appItem = new BrarofenAppObj(Statics.INDEX_BOOKINGS_LIST, res.getString(R.string.BOOKINGS_LIST), res.getDrawable(R.drawable.icon_view_list));
                    if (isAppMenu) appItems.add(appItem);
                    else items.add(newPrimaryItem(appItem, text_color));

                    if (!Statics.mainData().isHasHotel()) {
                        appItem = new BrarofenAppObj(Statics.INDEX_BOOKINGS_CALENDAR, res.getString(R.string.AVAILABILITY_CHECK), res.getDrawable(R.drawable.icon_today));
                        if (isAppMenu) appItems.add(appItem);
                        else items.add(newPrimaryItem(appItem, text_color));
                    }

                    // Owner categories come from Statics.getProperty(), not from the page details.
                    // Each DetailObj travels as the tag that doMenuAction needs to open
                    // ArticleCategoryActivity.
                    ArrayList<DetailObj> owners_categories = Statics.getProperty().getOwners_categories();
                    if (owners_categories != null && owners_categories.size() > 0) {
                        for (DetailObj obj : owners_categories) {
                            appItem = new BrarofenAppObj(Statics.INDEX_OWNER_CATEGORY, obj.getTitle(), drawableFromID(obj.getImage()));
                            if (isAppMenu) appItems.add(appItem);
                            else items.add(newPrimaryItem(appItem, text_color, obj));
                        }
                    }
                }
                if (UserObject.get().isMaintainer()) {
                    addMaintainerSection(context, text_color, items, appItems, isAppMenu);
                }
            }
        }

        // Outside the apps-only flavor, non-managers get a property details tab when no property
        // list exists and a discover tab when points of interest exist. In the drawer they get
        // favourites and notifications if these are not added yet.
        if (!APPS_ONLY() && !isManager) {
            if (!isDrawer && !isAppMenu) {
                if (Statics.getProperties().size() == 0) {
                    tabs.add(new FragmentTab(res.getString(R.string.VIEW_DETAILS_TITLE), R.drawable.icon_reorder, BaseFragment.newInstance(Statics.INDEX_PROPERTY_DETAILS, Statics.getProperty(), -1, null, null), Statics.INDEX_PROPERTY_DETAILS));
                }

                if (details.getPois().size() > 0) {
                    tabs.add(new FragmentTab(res.getString(R.string.VIEW_DISCOVER_TITLE), R.drawable.icon_explore, BaseFragment.newInstance(Statics.INDEX_DISCOVER), Statics.INDEX_DISCOVER));
                }
            }
            if (isDrawer && !addedNotificationsAndFavorities) {
                addNotificationsAndFavorites(context, text_color, items);
                addedNotificationsAndFavorities = true;
            }
        }

        // Admin section: inbox chat when enabled, admin bookings, then check-in, NPS and
        // attendance as the app data allows.
        if ((isDrawer || isAppMenu) && isLoggedIn && UserObject.get().isAdmin()) {
            if (!isAppMenu) items.add(new DrawerCustomDividerItemWithTitle().withName(res.getString(R.string.SPACE_ADMINS)));
            boolean show_check_in, show_nps, show_attendance;
            MainAppObject data = Statics.currentAppData();
            if (data.isShow_inbox_chat()) {
                appItem = new BrarofenAppObj(Statics.INDEX_INBOX_CHAT, res.getString(R.string.INBOX_CHAT), res.getDrawable(R.drawable.inbox));
                if (isAppMenu) appItems.add(appItem);
                else items.add(newPrimaryItem(appItem, text_color));
            }
            appItem = new BrarofenAppObj(Statics.INDEX_ADMIN_BOOKINGS_LIST, res.getString(R.string.BOOKINGS), res.getDrawable(R.drawable.calendar_icon));
            if (isAppMenu) appItems.add(appItem);
            else items.add(newPrimaryItem(appItem, text_color));

            show_check_in = data.isAdmin_show_check_in();
            show_nps = data.isAdmin_show_nps();
            show_attendance = data.isAdmin_show_attendance();
            if (show_check_in || show_nps || show_attendance) {
                if (show_check_in) {
                    appItem = new BrarofenAppObj(Statics.INDEX_ADMIN_CHECK_IN, res.getString(R.string.FRONT_DESK_CHECK_IN), res.getDrawable(R.drawable.ic_room_service));
                    if (isAppMenu) appItems.add(appItem);
                    else items.add(newPrimaryItem(appItem, text_color));
                }
                if (show_nps) {
                    appItem = new BrarofenAppObj(Statics.INDEX_ADMIN_NPS, res.getString(R.string.NPS_RATING), res.getDrawable(R.drawable.icon_show_chart));
                    if (isAppMenu) appItems.add(appItem);
                    else items.add(newPrimaryItem(appItem, text_color));
                }
                if (show_attendance) {
                    appItem = new BrarofenAppObj(Statics.INDEX_ADMIN_ATTENDANCE, res.getString(R.string.ATTENDANCE), res.getDrawable(R.drawable.calendar_icon));
                    if (isAppMenu) appItems.add(appItem);
                    else items.add(newPrimaryItem(appItem, text_color));
                }
            }
            // Admins also get the maintenance entry, except when the selected page is flagged as a
            // FAB page.
            UserPage page = selectedPage;
            if (page == null || !page.isIs_fab()) {
                addMaintainerSection(context, text_color, items, appItems, isAppMenu);
            }
            // In the apps-only flavor, the drawer lists the app data's FAB menus. Each menu is
            // carried in its BrarofenAppObj so that the display screen receives it.
            if (APPS_ONLY() && isDrawer && data.getFab_menus() != null && data.getFab_menus().size() > 0) {
                if (!isAppMenu) items.add(new DrawerCustomDividerItemWithTitle().withName("Menus"));
                for (FABMenuObject menu : data.getFab_menus()) {
                    appItem = new BrarofenAppObj(Statics.INDEX_ADMIN_FAB_MENU_DISPLAY, menu.getTitle(), res.getDrawable(R.drawable.ic_room_service), menu);
                    if (isAppMenu) appItems.add(appItem);
                    else items.add(newPrimaryItem(appItem, text_color));
                }
            }
        }

        // Extra tabs become tabs whose identifier is the item id parsed as an int, so each id must
        // be numeric or parseInt throws.
        if (hasExtraTabs && !isAppMenu && !isDrawer) {
            for (DetailObj item : details.getExtra_tabs()) {
                tabItem = new FragmentTab(item.getTitle(), drawableResID(item.getIcon()), BaseFragment.newInstance(Statics.INDEX_ARTICLE_CATEGORY, item), Integer.parseInt(item.getId()));
                tabs.add(tabItem);
            }
        }

        // Logged-in guests get a My bookings drawer entry. Traveller categories appear as drawer
        // entries or as tabs, with the id again parsed as the tab identifier.
        if (isLoggedIn && UserObject.get().isGuest() && !isAppMenu) {
            if (isDrawer) {
                items.add(new DrawerCustomDividerItem());
                primaryItem = newPrimaryItem(-1, Statics.INDEX_MY_BOOKINGS_LIST, null, res.getDrawable(R.drawable.icon_view_list), text_color, res.getString(R.string.BOOKINGS_MY));
                items.add(primaryItem);
            }

            if (details.getTravelers_categories() != null && details.getTravelers_categories().size() > 0) {
                if (isDrawer) {
                    for (DetailObj obj : details.getTravelers_categories()) {
                        primaryItem = newPrimaryItem(-1, Statics.INDEX_ARTICLE_CATEGORY, null, drawableFromID(obj.getIcon()), text_color, obj.getTitle(), obj);
                        items.add(primaryItem);
                    }
                } else {
                    for (DetailObj obj : details.getTravelers_categories()) {
                        tabs.add(new FragmentTab(obj.getTitle(), obj.getIconDrawable(), BaseFragment.newInstance(Statics.INDEX_ARTICLE_CATEGORY, obj), Integer.parseInt(obj.getId())));
                    }
                }
            }
        }

        // An excursions tab is added only for tabs and only when the page has excursions.
        boolean hasExcursions = details.allExcursions() != null && details.allExcursions().size() > 0;

        if (!isDrawer && hasExcursions && !isAppMenu) {
            String excursionsTitle = stringDef(details.getExcursions_title(), R.string.EXCURSIONS);
            int excursionsIcon = drawableResID(details.getExcursions_icon(), R.drawable.icon_directions_bus);
            tabs.add(new FragmentTab(excursionsTitle, excursionsIcon, BaseFragment.newInstance(Statics.INDEX_EXCURSIONS), Statics.INDEX_EXCURSIONS));
        }

        if (isDrawer && !isAppMenu) {
            items.add(new DrawerCustomDividerItem());
            // Settings and information close the drawer. text is null, so their names come from
            // the given string resources.
            primaryItem = newPrimaryItem(R.string.SETTINGS, Statics.INDEX_SETTINGS, null, null, text_color, null);
            items.add(primaryItem);
            primaryItem = newPrimaryItem(R.string.INFORMATION, Statics.INDEX_INFORMATION, null, null, text_color, null);
            items.add(primaryItem);
        }

        if (isAppMenu) {
            return appItems;
        }

        if (isDrawer) {
            return items;
        }

        // more than five tabs: keep the first four and group the rest under a "more" tab
        if (tabs.size() > 5) {
            ArrayList<FragmentTab> moreTabs = new ArrayList<FragmentTab>();
            ArrayList<FragmentTab> finalTabs = new ArrayList<FragmentTab>();
            // Only reached with more than five tabs. The first four stay and the rest go under a
            // "more" tab. For example, 7 tabs give 4 plus one "more" tab holding 3, while exactly
            // 5 tabs are returned unchanged.
            for (int i = 0; i < tabs.size(); i++) {
                FragmentTab tab = tabs.get(i);
                if (i < 4) {
                    finalTabs.add(tab);
                } else {
                    moreTabs.add(tab);
                }
            }
            if (moreTabs.size() > 0) {
                tabItem = new FragmentTab(getResString(context, R.string.MORE_TABS), R.drawable.icon_more_horizontal, BaseFragment.newInstanceForMore(Statics.INDEX_TAB_MORE, moreTabs), Statics.INDEX_TAB_MORE);
                finalTabs.add(tabItem);
            }
            return finalTabs;
        }

        return tabs;
    }

    private static void addMaintainerSection(Context context, int color, ArrayList<IDrawerItem> items, ArrayList<BrarofenAppObj> appItems, boolean isAppMenu) {
        BrarofenAppObj appItem;
        // The section title is a drawer divider, so the app menu gets only the entry itself.
        if (!isAppMenu) items.add(new DrawerCustomDividerItemWithTitle().withName(context.getResources().getString(R.string.SPACE_MAINTAINERS)));

        appItem = new BrarofenAppObj(Statics.INDEX_MAINTENANCE_TURNS_LIST, context.getResources().getString(R.string.MAINTENANCE_TURNS), context.getResources().getDrawable(R.drawable.ic_maintenance_turns));
        if (isAppMenu) appItems.add(appItem);
        else items.add(newPrimaryItem(appItem, color));
    }

    private static void addNotificationsAndFavorites(Context context, int text_color, ArrayList<IDrawerItem> items) {
        DrawerCustomPrimaryItem primaryItem;
        primaryItem = newPrimaryItem(R.string.FAVORITES, Statics.INDEX_FAVORITES, null, context.getResources().getDrawable(R.drawable.ic_menu_favorites), text_color, null);
        items.add(primaryItem);
        primaryItem = newPrimaryItem(R.string.NOTIFICATIONS, Statics.INDEX_NOTIFICATIONS, null, context.getResources().getDrawable(R.drawable.ic_notifications_24dp), text_color, null);
        // The notifications entry shows a badge based on hasNotifications().
        primaryItem.showBadge(hasNotifications());
        items.add(primaryItem);
    }

    private static DrawerCustomPrimaryItem newPrimaryItem(int resID, int identifier, IIcon icon, Drawable drawable, int text_color) {
        return newPrimaryItem(resID, identifier, icon, drawable, text_color, null);
    }

    private static DrawerCustomPrimaryItem newPrimaryItem(BrarofenAppObj brarofenAppObj, int text_color) {
        return newPrimaryItem(brarofenAppObj, text_color, brarofenAppObj.getObject());
    }

    /**
     * object is passed separately so owner categories can attach their DetailObj as the tag while
     * the app item's own object stays null.
     */
    private static DrawerCustomPrimaryItem newPrimaryItem(BrarofenAppObj brarofenAppObj, int text_color, Object object) {
        return newPrimaryItem(-1, brarofenAppObj.getIndex(), null, brarofenAppObj.getImage(), text_color, brarofenAppObj.getTitle(), object);
    }

    private static DrawerCustomPrimaryItem newPrimaryItem(int resID, int identifier, IIcon icon, Drawable drawable, int text_color, String text) {
        return newPrimaryItem(resID, identifier, icon, drawable, text_color, text, null);
    }

    private static DrawerCustomPrimaryItem newPrimaryItem(int resID, int identifier, IIcon icon, Drawable drawable, int text_color, String text, Object object) {
        return newPrimaryItem(resID, identifier, icon, drawable, text_color, text, object, null);
    }

    /**
     * text null takes the name from resID. Items are not selectable, so the drawer does not keep a
     * highlight. An IIcon wins over a drawable, and a drawable gets tinting enabled. identifier
     * becomes the value that doMenuAction switches on.
     */
    private static DrawerCustomPrimaryItem newPrimaryItem(int resID, int identifier, IIcon icon, Drawable drawable, int text_color, String text, Object object, String description) {
        DrawerCustomPrimaryItem item = new DrawerCustomPrimaryItem();
        item.withIdentifier(identifier)
            .withTextColor(text_color)
            .withSelectable(false);
        if (text == null) {
            item.withName(resID);
        }
        else {
            item.withName(text);
        }
        if (description != null) {
            item.withDescription(description);
        }
        if (object != null) {
            item.withTag(object);
        }
        if (icon != null) {
            item.withIcon(icon).withIconColor(text_color);
        } else if (drawable != null) {
            item.withIcon(drawable).withIconColor(text_color).withIconTintingEnabled(true);
        }
        return item;
    }

    public static void doMenuAction(BaseActivity activity, int identifier) {
        doMenuAction(activity, identifier, null);
    }

    public static void doMenuAction(BaseActivity activity, BrarofenAppObj appObj) {
        // No drawer item is passed, so the object-based cases read their data from appObj.
        doMenuAction(activity, appObj.getIndex(), null, appObj);
    }

    public static void doMenuAction(BaseActivity activity, int identifier, IDrawerItem drawerItem) {
        doMenuAction(activity, identifier, drawerItem, null);
    }

    /**
     * Identifiers must match those assigned in setupMenu, addMaintainerSection and BrarofenAppObj
     * entries. An identifier without a case, such as 700, does nothing.
     */
    public static void doMenuAction(BaseActivity activity, int identifier, IDrawerItem drawerItem, BrarofenAppObj brarofenAppObj) {
        if (activity == null) return;
        Intent intent = null;
        DetailObj obj;
        FABMenuObject menu;
        // Most cases build an intent for a separate screen. The tab screens are shown inside the
        // main screen through navigateMain, and the account case goes through gotoUserView.
        switch (identifier) {
            case Statics.INDEX_SETTINGS:
                intent = activity.intentForClass(SettingsActivity.class);
                break;
            case Statics.INDEX_INFORMATION:
                intent = activity.intentForClass(InformationActivity.class);
                break;
            case Statics.INDEX_NOTIFICATIONS:
                intent = activity.intentForClass(NotificationsActivity.class);
                break;
            case Statics.INDEX_HOME:
            case Statics.INDEX_PROPERTY_DETAILS:
            case Statics.INDEX_DISCOVER:
            case Statics.INDEX_PROPERTIES:
            case Statics.INDEX_EXCURSIONS:
                // -1 tells navigateMain there is no category id.
                activity.navigateMain(identifier, -1);
                break;
            // The tag set by newPrimaryItem, or the object of the BrarofenAppObj, must be a
            // DetailObj with a numeric id. A wrong type or a non-numeric id is swallowed and
            // nothing opens.
            case Statics.INDEX_ARTICLE_CATEGORY:
                try {
                    if (drawerItem != null) {
                        obj = (DetailObj) drawerItem.getTag();
                    } else if (brarofenAppObj != null) {
                        obj = (DetailObj) brarofenAppObj.getObject();
                    } else
                        obj = null;
                    if (obj != null) {
                        // The category id goes to navigateMain as the second argument.
                        activity.navigateMain(identifier, Integer.parseInt(obj.getId()));
                    }
                } catch (Exception ignored) {
                }
                break;
            // The DetailObj comes from the drawer tag or from the app item. Its absence, or a
            // wrong type caught by the try, leaves intent null and opens nothing.
            case Statics.INDEX_OWNER_CATEGORY:
                try {
                    if (drawerItem != null) {
                        obj = (DetailObj) drawerItem.getTag();
                    } else if (brarofenAppObj != null) {
                        obj = (DetailObj) brarofenAppObj.getObject();
                    } else
                        obj = null;
                    if (obj != null) {
                        intent = activity.intentForClass(ArticleCategoryActivity.class);
                        intent.putExtra("SelectedCategory", obj);
                    }
                } catch (Exception ignored) {
                }
                break;
            case Statics.INDEX_BOOKINGS_CALENDAR:
                intent = activity.intentForClass(BookingsCalendarActivity.class);
                break;
            case Statics.INDEX_MY_ACCOUNT:
                activity.gotoUserView(identifier);
                break;
            case Statics.INDEX_MY_BOOKINGS_LIST:
                intent = activity.intentForClass(MyBookingsListActivity.class);
                break;
            case Statics.INDEX_BOOKINGS_LIST:
                intent = activity.intentForClass(BookingsListActivity.class);
                break;
            // Opens the language screen for the chosen admin FAB menu with NEW_TASK and CLEAR_TOP;
            // without a menu nothing opens.
            case Statics.INDEX_ADMIN_FAB_MENU_DISPLAY:
                if (drawerItem != null) {
                    menu = (FABMenuObject) drawerItem.getTag();
                } else if (brarofenAppObj != null) {
                    menu = (FABMenuObject) brarofenAppObj.getObject();
                } else
                    menu = null;
                if (menu != null) {
                    intent = activity.intentForClass(AdminFABLanguagesActivity.class);
                    intent.putExtra("menu", menu);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                }
                break;

            case Statics.INDEX_FAB_MENU:
                try {
                    if (drawerItem != null) {
                        menu = (FABMenuObject) drawerItem.getTag();
                    } else if (brarofenAppObj != null) {
                        menu = (FABMenuObject) brarofenAppObj.getObject();
                    } else
                        menu = null;
                    if (menu == null) break;
                    // Display mode is turned off before MenuActivity starts with the chosen menu.
                    FABHelper.displayMode = false;
                    intent = activity.intentForClass(MenuActivity.class);
                    intent.putExtra("menu_object", menu);
                }
                catch (Exception ignored) {}
                break;

            case Statics.INDEX_INBOX_CHAT:
                intent = activity.intentForClass(InboxChat_RootVC.class);
                break;

            case Statics.INDEX_ADMIN_BOOKINGS_LIST:
                intent = activity.intentForClass(AdminBookings_RootVC.class);
                break;
            case Statics.INDEX_FAVORITES:
                intent = activity.intentForClass(FavoritesActivity.class);
                break;
            case Statics.INDEX_MAINTENANCE_TURNS_LIST:
                intent = activity.intentForClass(Maintenance_RootVC.class);
                break;
            // The three admin screens below start with NEW_TASK and CLEAR_TOP, like the FAB menu
            // display screen.
            case Statics.INDEX_ADMIN_CHECK_IN:
                intent = activity.intentForClass(AdminCheckInInitialActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;

            case Statics.INDEX_ADMIN_NPS:
                intent = activity.intentForClass(AdminNPSActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;

            case Statics.INDEX_ADMIN_ATTENDANCE:
                intent = activity.intentForClass(AdminAttendanceActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                break;
        }
        if (intent != null) {
            activity.startActivity(intent);
            // Admin screens, admin bookings and the inbox chat finish the activity that started
            // them, so it does not stay beneath them. The maintenance list does so only in the
            // apps-only flavor, and all other screens leave the caller on the back stack.
            switch (identifier) {
                case Statics.INDEX_ADMIN_NPS:
                case Statics.INDEX_ADMIN_CHECK_IN:
                case Statics.INDEX_ADMIN_ATTENDANCE:
                case Statics.INDEX_ADMIN_BOOKINGS_LIST:
                case Statics.INDEX_INBOX_CHAT:
                    activity.finish();
                    break;
                case Statics.INDEX_MAINTENANCE_TURNS_LIST:
                    if (APPS_ONLY()) {
                        activity.finish();
                    }
                    break;
            }
        }
    }

    public static void setupCountryPicker(CountryCodePicker ccp, boolean showFullName) {
        setupCountryPicker(ccp, showFullName, null);
    }

    public static void setupCountryPicker(CountryCodePicker ccp, boolean showFullName, String allowedCountries) {
        // A null allowedCountries falls back to Statics.availableCountries(). Full-name mode hides
        // the phone code in the picker and its dialog, and short mode shows it. Name codes are
        // hidden in both.
        ccp.setCustomMasterCountries(allowedCountries != null ? allowedCountries : Statics.availableCountries());
        ccp.setDialogKeyboardAutoPopup(false);
        ccp.setContentColor(Helper.text1_color());
        ccp.setDialogTextColor(Helper.text1_color());
        ccp.setDialogBackgroundColor(Helper.bg1_color());
        ccp.setCurrentTextGravity(CountryCodePicker.TextGravity.LEFT);
        ccp.showFullName(showFullName);
        ccp.setShowPhoneCode(!showFullName);
        ccp.setCcpDialogShowPhoneCode(!showFullName);
        ccp.showNameCode(false);
        ccp.setCcpDialogShowNameCode(false);
    }

    private static ArrayList<LanguageObject> _app_translations;

    /**
     * Builds the fixed list of three app languages once; the result can be modified by callers.
     */
    public static ArrayList<LanguageObject> getAppTranslations() {
        if (_app_translations == null) {
            _app_translations = new ArrayList<>();
            _app_translations.add(new LanguageObject("en"));
            _app_translations.add(new LanguageObject("el"));
            _app_translations.add(new LanguageObject("de"));
        }
        return _app_translations;
    }

    /**
     * Returns null when fewer than two languages exist or the app language is empty. The selection
     * is the index of the language whose code matches case-insensitively, since both sides are
     * upper-cased. For example, app language "el" becomes "EL", matches index 1, and selects it.
     */
    public static SettingsObject getAppLanguageObj(Context context) {
        SettingsObject appLanguage = null;
        ArrayList<LanguageObject> langObjs = getAppTranslations();
        if (langObjs != null && langObjs.size() > 1) {
            SettingsObject settings = new SettingsObject();
            settings.setId("app_translations");
            settings.setTranslation(new Translation(Helper.getResString(context, R.string.LANGUAGE_APP)));
            settings.setTranslations(langObjs);
            String lang = LangManager.getAppLanguage(context).toUpperCase();
            Log.e("LanguageDataAPP===="+lang);
            if (lang != null && lang.length() != 0) {
                for (int i = 0; i < langObjs.size(); i++) {
                    LanguageObject langObj = langObjs.get(i);
                    Log.e("LanguageDataCHECK1:"+langObj.getLangCode().toUpperCase()+" ======== "+lang);
                    if (langObj.getLangCode().toUpperCase().equals(lang)) {
                        settings.setSelection(i);
                        break;
                    }
                }
                appLanguage = settings;
            }
        }
        return appLanguage;
    }

    /**
     * Each popup item id is the language's index in settings.getTranslations(), which the click
     * handler uses to find the language again. The settings id decides which language changes:
     * app_translations sets the app language, content_translations sets the page language, and any
     * other id passes null for both.
     */
    public static void changeLanguageDialog(final Context context, View button, final SettingsObject settings, final Runnable changedLanguageBlock, final RunnableArg showLoadingBlock) {
        if (settings == null) return;
        PopupMenu popupMenu = new PopupMenu(context, button);
        for (int i = 0; i < settings.getTranslations().size(); i++) {
            LanguageObject languageObject = settings.getTranslations().get(i);
            MenuItem menuItem = popupMenu.getMenu().add(Menu.NONE, i, Menu.NONE, languageObject.getValue());
            if (i == settings.getSelection()) {
                menuItem.setChecked(true);
            }
        }
        // Exclusive checkable items make the popup behave like a radio list with the current
        // language checked.
        popupMenu.getMenu().setGroupCheckable(Menu.NONE, true, true);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                LanguageObject languageObject = settings.getTranslations().get(item.getItemId());
                String new_app_lang = null;
                String new_page_lang = null;
                boolean app_set = settings.getId().equals("app_translations");
                if (app_set) {
                    new_app_lang = languageObject.getLangCode();
                } else if (settings.getId().equals("content_translations")) {
                    new_page_lang = languageObject.getLangCode();
                }

                // The locale changes on the device first; the server request below does not undo
                // it if the request fails.
                LangManager.setNewLocale(context, new_app_lang, new_page_lang);

                // Only logged-in users outside the apps-only flavor send the choice to the server.
                // showLoadingBlock runs with "1" before the request and without an argument when
                // the request ends.
                if (UserObject.get().isLoggedIn() && !APPS_ONLY()) {
                    if (showLoadingBlock != null) showLoadingBlock.run("1");
                    new RetrofitManager(context, new Observer<SimpleResponse>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (showLoadingBlock != null) showLoadingBlock.run();
                            Log.e("userEditPreferences - ERROR: " + e.getLocalizedMessage());
                            Helper.showGeneralError();
                        }

                        @Override
                        public void onNext(SimpleResponse response) {
                            if (showLoadingBlock != null) showLoadingBlock.run();
                            String error = response.getError();
                            Log.v("userEditPreferences", "Response: " + response.getSuccess() + (error.length() > 0 ? " - Error:" + error : ""));
                            if (error.length() == 0) {
                                if (changedLanguageBlock != null) changedLanguageBlock.run();
                            } else {
                                // The error invalid_user is shown as the email-not-found message;
                                // any other error text is shown as received.
                                String msg = error.equals("invalid_user") ? Helper.getResString(context, R.string.ERR_EMAIL_NOT_FOUND) : error;
                                Helper.showToast(msg, Toast.LENGTH_LONG);
                            }
                        }
                    }).userEditPreferences(new_app_lang, new_page_lang);
                } else {
                    if (changedLanguageBlock != null) changedLanguageBlock.run();
                }

                return true;
            }
        });
        popupMenu.show();
    }

    public static void setupForTablet(Context context, ViewGroup recycler, boolean isTablet) {
        if (!isTablet) return;

        // Tablets get the fixed recycler width from R.dimen.tablet_recycler_width; phones keep the
        // layout's own width.
        ViewGroup.LayoutParams params = recycler.getLayoutParams();
        params.width = getResDimens(context, R.dimen.tablet_recycler_width);
        recycler.setLayoutParams(params);
    }

    public static void updateFABAdmin(boolean value, String source) {
        updateFABAdmin(value, true, source);
    }

    public static void updateFABAdmin(boolean value, boolean save, String source) {
        Log.e("FAB_ADMIN == " + FAB_ADMIN + " => " + value + " - (save:" + save + ")" + "    ---- " + source);
        // Returns early only when the value is unchanged and no save is requested. With save true,
        // the value is written even when unchanged. For example, FAB_ADMIN false and
        // updateFABAdmin(false, true, s) still stores "0".
        if (FAB_ADMIN == value && !save) return;
        FAB_ADMIN = value;
        if (save) {
            Helper.storeValueInPrefs("FAB_ADMIN", value ? "1" : "0");
        }
    }

    public static boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    public static void setRippleToView(View v) {
        setRippleToView(appCtx(), v);
    }

    /**
     * Makes the view clickable and focusable and sets selectableItemBackground from the given
     * context's theme. For that reason, the one-argument form takes its ripple from the
     * application theme.
     */
    public static void setRippleToView(final Context context, final View v) {
        if (context == null || v == null) {
            return;
        }

        v.setClickable(true);
        v.setFocusable(true);

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
        v.setBackgroundResource(outValue.resourceId);
    }

    //region Pending Actions
    public static HashMap<String, Object> shallowCopy(HashMap<String, Object> original) {
        // Makes a new map holding the same value objects, so changing the copy's keys does not
        // touch the original, but changes inside the values are shared.
        HashMap<String, Object> copy = new HashMap<>();
        for (String key : original.keySet()) {
            copy.put(key, original.get(key));
        }
        return copy;
    }

    public static HashMap<String, Object> pendingActions() {
        if (_pendingActions == null) {
            _pendingActions = new HashMap<>();
        }
        return _pendingActions;
    }

    public static Object getPendingActionForKey(String key) {
        if (key == null) return null;
        return pendingActions().get(key);
    }

    public static void addPendingAction(Object action, String key) {
        addOrRemovePendingAction(action, key);
    }

    public static void removePendingActionForKey(String key) {
        addOrRemovePendingAction(null, key);
    }

    private static void addOrRemovePendingAction(Object action, String key) {
        // A null action removes the key, so addPendingAction(null, key) does the same as
        // removePendingActionForKey(key).
        if (action == null) {
            pendingActions().remove(key);
        } else {
            pendingActions().put(key, action);
        }
    }
    //endregion

    //region Time Ago
    private static Date currentDate() {
        Calendar calendar = Calendar.getInstance();
        return calendar.getTime();
    }

    public static String getTimeAgo(String dateString) {
        // Text that tryParseDate cannot read yields null and then an empty string.
        return getTimeAgo(tryParseDate(dateString));
    }

    public static String getTimeAgo(Date date) {
        if (date == null) return "";
        return getTimeAgo(date.getTime());
    }

    public static String getTimeAgo(long time) {
        // Values below 1000000000000 are treated as seconds and multiplied by 1000 into
        // milliseconds. Larger values are taken as milliseconds already.
        if (time < 1000000000000L) {
            // given in seconds, convert to millis
            time *= 1000;
        }

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);

        long now = currentDate().getTime();
        // Future or non-positive times show a short date instead of a relative text.
        if (time > now || time <= 0) {
            return DateFormat.format("dd/MM/yy", cal).toString();
        }

        // Times on the current calendar day show the clock time as HH:mm.
        if (isToday(cal.getTime())) {
            return DateFormat.format("HH:mm", cal).toString();
        }

        // For times before today, 48 hours or more gives a short date. Under 24 hours gives whole
        // hours, rounded down, such as "20 hours ago". From 24 up to 48 hours gives "Yesterday".
        final long diff = now - time;
        if (diff >= 2 * DAY_MILLIS) {
            return DateFormat.format("dd/MM/yy", cal).toString();
        } else if (diff < DAY_MILLIS) {
            return diff / HOUR_MILLIS + " hours ago";
        } else if (diff < 2 * DAY_MILLIS) {
            return "Yesterday";
        } else {
            return diff / DAY_MILLIS + " days ago";
        }
    }
    //endregion

    //region Unread Threads
    public static HashMap<String, String> unreadThreadIDs() {
        // Loaded once from the JSON stored under unread_thread_ids. An empty or missing entry
        // starts an empty map.
        if (_unreadThreadIDs == null) {
            String data = OfflineDataStorage.get().getData("unread_thread_ids");
            if (data != null && data.length() > 0) {
                Type type = new TypeToken<HashMap<String, String>>(){}.getType();
                _unreadThreadIDs = new Gson().fromJson(data, type);
            } else {
                _unreadThreadIDs = new HashMap<>();
            }
        }
        return _unreadThreadIDs;
    }

    public static void unreadThreadIDsAdd(String threadID) {
        if (threadID == null) return;
        // Adding saves the whole map each time, even for an id that is already present.
        unreadThreadIDs().put(threadID, "1");
        saveUnreadThreadIDs();
    }

    public static void unreadThreadIDsRemove(String threadID) {
        if (threadID == null) return;
        // Saves only when an entry was actually removed.
        if (unreadThreadIDs().remove(threadID) != null) {
            saveUnreadThreadIDs();
        }
    }

    public static void saveUnreadThreadIDs() {
        OfflineDataStorage.get().storeData("unread_thread_ids", _unreadThreadIDs);
    }
    //endregion

    // Compares only the time of day of both dates; differences under a second count as equal
    public static int compareTimesOfDates(Date date1, Date date2) {
        // Uses epoch milliseconds modulo one day, which is the time of day in UTC rather than
        // local time. The result is the difference in milliseconds. For example, 10:00:00.500
        // against 10:00:00.000 differ by 500, which falls inside the one-second window and returns
        // 0.
        long time1 = date1.getTime();
        long time2 = date2.getTime();
        int diff = (int) (time1 % DAY_MILLIS) - (int) (time2 % DAY_MILLIS);
        if (diff > -SECOND_MILLIS && diff < SECOND_MILLIS) return 0;
        return diff;
    }

    public static NewBookingHelper newBookingHelper() {
        // Created on first use. Callers share the one instance until set_newBookingHelper replaces
        // it.
        if (_newBookingHelper == null) {
            _newBookingHelper = new NewBookingHelper();
        }
        return _newBookingHelper;
    }

    public static void set_newBookingHelper(NewBookingHelper helper) {
        _newBookingHelper = helper;
    }

    private static boolean isRoyalGarden() {
        return isFlavorEqualTo("royalgarden");
    }

    public static boolean isVivereAPlakes() {
        return isFlavorEqualTo("vivereaplakes");
    }

    /**
     * True only for one build flavor; many branches in this class switch on it.
     */
    public static boolean APPS_ONLY() {
        return isFlavorEqualTo("loggiaapp");
    }

    private static boolean isFlavorEqualTo(String flavor) {
        // Compares with the flavor name compiled into BuildConfig, so the answer is fixed for the
        // whole build.
        return BuildConfig.FLAVOR.equals(flavor);
    }

    /**
     * AUTH_V2 hands the user to storeUserData and ignores kwd. Otherwise a null user or an empty
     * kwd stores nothing. In the non-keystore layout, the user goes to OfflineDataStorage and kwd
     * to SecurePreferences. In the keystore layout, both the user JSON and kwd go to
     * SecurePreferences.
     */
    public static void storeCredentials(UserObject user, String kwd) {
        if (AUTH_V2) {
            storeUserData(user);
            return;
        }
        if (user != null && kwd != null && kwd.length() > 0) {
            if (!storage_keystore) {
                OfflineDataStorage.get().storeUserData(user);
                set_stored_value(USER_AUTH_KWD, kwd);
                // Once the secure copy is written and reads back, the plain keyword in
                // OfflineDataStorage is deleted.
                if (get_stored_value(USER_AUTH_KWD).length() > 0) OfflineDataStorage.get().deleteUserPass();
            } else {
                String userData = new Gson().toJson(user);
                set_stored_value(USER_AUTH_STORE, userData);
                set_stored_value(USER_AUTH_KWD, kwd);
            }
        }
    }

    /**
     * Passes the token string, or null without tokens, and the role. In the apps-only flavor it
     * also passes the current FAB_ADMIN as "1" or "0"; other flavors pass null.
     */
    public static void storeUserData(UserObject user) {
        String admin_str = null;
        if (APPS_ONLY()) {
            admin_str = FAB_ADMIN ? "1" : "0";
        }
        AuthManager.get().setData(user.getTokens() != null ? user.getTokens().asString() : null, user.getRole(), admin_str);
    }

    /**
     * Clears whichever credential layout storage_keystore selects. Passing null to
     * set_stored_value removes the secure entries.
     */
    public static void removeOldUserCredentials() {
        if (!storage_keystore) {
            OfflineDataStorage.get().deleteUserData();
            OfflineDataStorage.get().deleteUserPass();
            set_stored_value(USER_AUTH_KWD, null);
        } else {
            set_stored_value(USER_AUTH_STORE, null);
            set_stored_value(USER_AUTH_KWD, null);
        }
    }

    /**
     * In the keystore layout, the user is parsed from stored JSON. Missing data or a parse failure
     * yields null.
     */
    public static UserObject getStoredUser() {
        UserObject user = null;
        if (!storage_keystore) {
            user = OfflineDataStorage.get().getUserData();
        } else {
            String json_user = get_stored_value(USER_AUTH_STORE);
            try {
                if (json_user.length() > 0) {
                    Type type = new TypeToken<UserObject>(){}.getType();
                    user = new Gson().fromJson(json_user, type);
                }
            } catch (Exception ex) {
            }
        }
        return user;
    }

    /**
     * In the non-keystore layout, a keyword still held in OfflineDataStorage is moved into
     * SecurePreferences on first read. The plain copy is deleted once the secure copy reads back.
     * The result can be an empty string or null when nothing is stored.
     */
    public static String getStoredKwd() {
        String kwd = null;
        if (!storage_keystore) {
            kwd = get_stored_value(USER_AUTH_KWD);
            if (kwd.length() == 0) {
                kwd = OfflineDataStorage.get().getUserPass();
                if (kwd != null && kwd.length() > 0) {
                    set_stored_value(USER_AUTH_KWD, kwd);
                    if (get_stored_value(USER_AUTH_KWD).length() > 0) {
                        OfflineDataStorage.get().deleteUserPass();
                    }
                }
            }
        } else {
            kwd = get_stored_value(USER_AUTH_KWD);
        }
        return kwd;
    }

    /**
     * SecurePreferences keys for the serialized user and for the keyword.
     */
    private static final String USER_AUTH_STORE = "UserAuthStore";
    private static final String USER_AUTH_KWD = "UserAuthKwd";

    private static String get_stored_value(String key) {
        // A missing key returns an empty string, and safeString also guards against a null result.
        return safeString(SecurePreferences.getStringValue(key, ""));
    }

    private static void set_stored_value(String key, String value) {
        // Null removes the key. A failed write is logged and leaves the earlier value in place.
        if (value != null) {
            try {
                SecurePreferences.setValue(key, value);
            } catch (Exception ex) {
                Log.e("StoreValueErr", "ERROR: " + key + " ===> " + ex.getLocalizedMessage());
                ex.printStackTrace();
            }
        }
        else {
            SecurePreferences.removeValue(key);
        }
    }

    public static void showGeneralError() {
        // Shows the network or try-again message as a long red toast.
        Helper.showToastError(generalErrorMessage(), Toast.LENGTH_LONG);
    }

    public static String generalErrorMessage() {
        return generalErrorMessageFunc(null);
    }

    public static String generalErrorMessage(Throwable error) {
        return generalErrorMessageFunc(error == null ? null : error.toString());
    }

    private static String generalErrorMessageFunc(String error) {
        // The error counts as a connection problem when its text mentions ConnectException or when
        // connectionUnavailable reports no network. For example, a timeout while on Wi-Fi gives
        // the try-again message.
        boolean not_connected = error != null && error.contains("ConnectException");
        if (!not_connected) not_connected = Helper.connectionUnavailable(appCtx());
        return appCtx().getResources().getString(not_connected ? R.string.NOT_CONNECTED_TO_NETWORK : R.string.PROBLEM_TRY_AGAIN_LATER);
    }

    public static boolean connectionUnavailable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Starts as unavailable and becomes available only for an active Wi-Fi or mobile network.
        // Other network types, such as Ethernet, count as unavailable.
        boolean unavailable = true;
        if (connMgr != null) {
            NetworkInfo activeNetworkInfo = connMgr.getActiveNetworkInfo();
            if (activeNetworkInfo != null) { // connected to the internet
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    // connected to wifi
                    unavailable = false;
                } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // connected to the mobile provider's data plan
                    unavailable = false;
                }
            }
        }
        return unavailable;
    }

    public static boolean hasNotifications() {
        return false;
    }

}
