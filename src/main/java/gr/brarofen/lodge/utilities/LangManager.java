package gr.brarofen.lodge.utilities;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;

import java.util.Locale;

import gr.brarofen.lodge.Helper;

/**
 * The two languages of the app: the app language (the interface locale) and the page language
 * (the language of the content the server sends). Both are kept in the preferences. A kiosk screen
 * can store the current pair (storeCurrentLangs), switch, and later go back to it
 * (restorePreviousLangs).
 */
public class LangManager {
    /**
     * The preference of the chosen app language: empty until one is chosen.
     */
    public static final String APP_LANG = "LANG_APP";
    private static final String PAGE_LANG = "LANG_PAGE";
    private static final String PREVIOUS_APP_LANG = "LANG_APP_PREVIOUS";
    private static final String PREVIOUS_PAGE_LANG = "LANG_PAGE_PREVIOUS";

    /**
     * Stores and applies the new languages. A null (or empty) language leaves that one unchanged.
     */
    public static void setNewLocale(Context context, String app, String page) {
        if (app != null && app.length() > 0) Helper.storeValueInPrefs(APP_LANG, app);
        if (page != null && page.length() > 0) Helper.storeValueInPrefs(PAGE_LANG, page);
        applyLocale(context, getAppLanguage(context));
    }

    /**
     * The stored app language, or the language of the current locale when none was chosen.
     */
    public static String getAppLanguage(Context context) {
        String lang = Helper.getValueFromPrefs(APP_LANG);
        if (lang.length() == 0) lang = getLocale(Helper.getResources(context)).getLanguage();
        return lang;
    }

    /**
     * The stored content language, or the app language when none was chosen.
     */
    public static String getPageLanguage(Context context) {
        String lang = Helper.getValueFromPrefs(PAGE_LANG);
        if (lang.length() == 0) lang = getAppLanguage(context);
        return lang;
    }

    public static Locale getLocale(Resources res) {
        Configuration config = res.getConfiguration();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? config.getLocales().get(0) : config.locale;
    }

    /**
     * Keeps the current pair so restorePreviousLangs can bring it back.
     */
    public static void storeCurrentLangs(Context context) {
        Helper.storeValueInPrefs(PREVIOUS_APP_LANG, getAppLanguage(context));
        Helper.storeValueInPrefs(PREVIOUS_PAGE_LANG, getPageLanguage(context));
    }

    /**
     * Goes back to the pair kept by storeCurrentLangs, if any, and forgets it.
     */
    public static void restorePreviousLangs(Activity activity) {
        String app = Helper.getValueFromPrefs(PREVIOUS_APP_LANG);
        String page = Helper.getValueFromPrefs(PREVIOUS_PAGE_LANG);
        if (app.length() == 0 && page.length() == 0) return;
        setNewLocale(activity, app, page);
        Helper.storeValueInPrefs(PREVIOUS_APP_LANG, null);
        Helper.storeValueInPrefs(PREVIOUS_PAGE_LANG, null);
    }

    @SuppressWarnings("deprecation")
    private static void applyLocale(Context context, String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        updateResources(Helper.getResources(context), locale);
        updateResources(Helper.appCtx().getResources(), locale);
    }

    @SuppressWarnings("deprecation")
    private static void updateResources(Resources res, Locale locale) {
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
    }
}
