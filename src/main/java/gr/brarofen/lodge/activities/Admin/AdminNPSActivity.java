package gr.brarofen.lodge.activities.Admin;

import android.os.Bundle;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities.Admin._Root_.AdminRootLogoAndTextActivity;

/**
 * Admin NPS rating screen (menu item 301): shows the app logo and page name under its title. Leaving
 * it asks for the admin PIN and returns to the main screen.
 */
public class AdminNPSActivity extends AdminRootLogoAndTextActivity {

    public final static String ADMIN_SHOWING_NPS = "ADMIN_SHOWING_NPS";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_root_logo_and_text);

        setTitle(getString(R.string.NPS_RATING));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        // Records in prefs, as "1", that this admin screen is showing.
        Helper.storeValueInPrefs(ADMIN_SHOWING_NPS, "1");

        setLogo(logo, logo_text);
    }
}
