package gr.brarofen.lodge.objects;

import android.graphics.Color;

import java.io.Serializable;
import java.util.ArrayList;

import gr.brarofen.lodge.Helper;

/**
 * The app data of a page: settings, lists and theme. JSON: { check_in_options: CheckInOptions,
 * countries: [CountryObj], fab_menus: [FABMenuObject], genders: [GeneralObject],
 * login_type: "mobile"/"email", timezone_name: "Europe/Athens", admin_show_attendance,
 * admin_show_check_in, admin_show_nps, hasHotel, hide_properties, login_enabled, manager,
 * show_extra_tabs_in_menu, show_inbox_chat: bool, main_color: "#RRGGBB" or "" (none),
 * theme: "light"/"dark", theme_light: Theme, theme_dark: Theme }.
 * Colours are parsed from the hex strings; a missing theme gives the same plain colours Helper
 * uses while no app data exists.
 */
public class MainAppObject {

    private CheckInOptions check_in_options;
    private ArrayList<CountryObj> countries;
    private ArrayList<FABMenuObject> fab_menus;
    private ArrayList<GeneralObject> genders;
    private String login_type;
    private String timezone_name;
    private boolean admin_show_attendance;
    private boolean admin_show_check_in;
    private boolean admin_show_nps;
    private boolean hasHotel;
    private boolean hide_properties;
    private boolean login_enabled;
    private boolean manager;
    private boolean show_extra_tabs_in_menu;
    private boolean show_inbox_chat;
    private String main_color;
    private String theme;
    private Theme theme_light;
    private Theme theme_dark;

    private transient Integer mainColor;

    /**
     * The colours of one theme, as "#RRGGBB" strings. JSON: { noBaseColor: bool, colorText1,
     * colorText2, colorBG1, colorBG2, colorBG3, colorBar, colorLine }. noBaseColor makes the bars
     * use bg1 instead of the main colour.
     */
    public static class Theme implements Serializable {

        public boolean noBaseColor;
        private String colorText1;
        private String colorText2;
        private String colorBG1;
        private String colorBG2;
        private String colorBG3;
        private String colorBar;
        private String colorLine;

        private static String orDefault(String value, String def) {
            return value == null || value.length() == 0 ? def : value;
        }

        public String getColorText1() {
            return orDefault(colorText1, "#000000");
        }

        public String getColorText2() {
            return orDefault(colorText2, "#d4d4d4");
        }

        public String getColorBG1() {
            return orDefault(colorBG1, "#ffffff");
        }

        public String getColorBG2() {
            return orDefault(colorBG2, "#e4e4e4");
        }

        public String getColorBG3() {
            return orDefault(colorBG3, "#c4c4c4");
        }

        public String getColorBar() {
            return orDefault(colorBar, "#c4c4c4");
        }

        public String getColorLine() {
            return orDefault(colorLine, "#c4c4c4");
        }
    }

    //region Theme and colours
    /**
     * The dark theme when the page uses it (or Helper.DBG_FORCE_DARK_THEME is set) and sends one,
     * else the light theme, else the plain default theme.
     */
    public Theme getCurrentTheme() {
        boolean dark = Helper.DBG_FORCE_DARK_THEME || "dark".equals(theme);
        if (dark && theme_dark != null) return theme_dark;
        if (theme_light != null) return theme_light;
        if (theme_dark != null) return theme_dark;
        return new Theme();
    }

    public boolean hasMainColor() {
        return main_color != null && main_color.length() > 0;
    }

    public int getMainColor() {
        return getMainColor(false);
    }

    /**
     * The main colour, parsed once and kept; refresh parses it again. Without a main colour it is
     * the text1 colour.
     */
    public int getMainColor(boolean refresh) {
        if (mainColor == null || refresh) {
            mainColor = hasMainColor() ? Helper.colorFromHEX(main_color) : getText1Color();
        }
        return mainColor;
    }

    /**
     * The main colour, or a neutral grey when the page has none (for backgrounds behind white
     * text, such as the initials avatar).
     */
    public int theMainColor() {
        return hasMainColor() ? getMainColor() : Helper.colorFromHEX("#666666");
    }

    /**
     * The colour of buttons and key texts: the main colour, or text1 without one.
     */
    public int getKeyColor() {
        return hasMainColor() ? getMainColor() : getText1Color();
    }

    public int getText1Color() {
        return Helper.colorFromHEX(getCurrentTheme().getColorText1());
    }

    public int getText2Color() {
        return Helper.colorFromHEX(getCurrentTheme().getColorText2());
    }

    public int getBG1Color() {
        return Helper.colorFromHEX(getCurrentTheme().getColorBG1());
    }

    public int getBG2Color() {
        return Helper.colorFromHEX(getCurrentTheme().getColorBG2());
    }

    public int getBG3Color() {
        return Helper.colorFromHEX(getCurrentTheme().getColorBG3());
    }

    public int getBarColor() {
        return Helper.colorFromHEX(getCurrentTheme().getColorBar());
    }

    public int getLineColor() {
        return Helper.colorFromHEX(getCurrentTheme().getColorLine());
    }

    /**
     * White on a dark bar, black on a light one.
     */
    public int getBarTextColor() {
        return isLight(getBarColor()) ? Color.BLACK : Color.WHITE;
    }

    /**
     * True when the bg1 colour is light.
     */
    public boolean isThemeLight() {
        return isLight(getBG1Color());
    }

    public boolean isMainColorDark() {
        return hasMainColor() && !isLight(getMainColor());
    }

    /**
     * White content suits the main colour when the page has one and it is dark, or the theme when
     * it is dark.
     */
    public boolean shouldUseWhite() {
        return hasMainColor() ? isMainColorDark() : !isThemeLight();
    }

    /**
     * Perceived brightness above half, e.g. "#ffffff" is light and "#333333" is not.
     */
    private static boolean isLight(int color) {
        double brightness = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255.0;
        return brightness > 0.5;
    }
    //endregion

    //region Data
    public CheckInOptions getCheck_in_options() {
        return check_in_options;
    }

    public ArrayList<CountryObj> getCountries() {
        if (countries == null) {
            countries = new ArrayList<>();
        }
        return countries;
    }

    public void setCountries(ArrayList<CountryObj> countries) {
        this.countries = countries;
    }

    public ArrayList<FABMenuObject> getFab_menus() {
        return fab_menus;
    }

    public ArrayList<GeneralObject> getGenders() {
        return genders;
    }

    public String getLogin_type() {
        return Helper.safeString(login_type);
    }

    public String getTimezone_name() {
        return Helper.safeString(timezone_name);
    }

    public boolean isAdmin_show_attendance() {
        return admin_show_attendance;
    }

    public boolean isAdmin_show_check_in() {
        return admin_show_check_in;
    }

    public boolean isAdmin_show_nps() {
        return admin_show_nps;
    }

    public boolean isHasHotel() {
        return hasHotel;
    }

    public boolean isHide_properties() {
        return hide_properties;
    }

    public boolean isLogin_enabled() {
        return login_enabled;
    }

    public boolean isManager() {
        return manager;
    }

    public boolean isShow_extra_tabs_in_menu() {
        return show_extra_tabs_in_menu;
    }

    public boolean isShow_inbox_chat() {
        return show_inbox_chat;
    }
    //endregion
}
