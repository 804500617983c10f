package gr.brarofen.lodge.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.ArrayList;

import butterknife.BindView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;
import gr.brarofen.lodge.activities.Admin.AdminAttendanceActivity;
import gr.brarofen.lodge.activities.Admin.AdminCheckInInitialActivity;
import gr.brarofen.lodge.activities.Admin.AdminFABLanguagesActivity;
import gr.brarofen.lodge.activities.Admin.AdminNPSActivity;
import gr.brarofen.lodge.activities.Admin.Bookings._Root_.AdminBookings_RootVC;
import gr.brarofen.lodge.activities.Admin.InboxChat._Root_.InboxChat_RootVC;
import gr.brarofen.lodge.activities.Maintainer._Root_.Maintenance_RootVC;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity;
import gr.brarofen.lodge.networking.RetrofitManager;
import gr.brarofen.lodge.objects.LanguageObject;
import gr.brarofen.lodge.objects.MainAppObject;
import gr.brarofen.lodge.objects.ManagerFiltersResponse;
import gr.brarofen.lodge.objects.Property;
import gr.brarofen.lodge.objects.UserPage;
import gr.brarofen.lodge.utilities.LangManager;
import rx.Observer;

/**
 * The launcher, also re-entered by push taps. When no app language is stored it lists the app
 * languages to pick from; then it loads the page's data and opens MainActivity (or the admin screen
 * left open), handing on its own extras (a push's content_source/content_id and payload).
 */
public class LanguagesActivity extends BaseActivity {

    @BindView(R.id.languages_container) LinearLayout languages_container;
    @BindView(R.id.loading_view) ProgressBar loading_view;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_languages);

        // The stored page (loggiaapp) is restored; the stored user comes back through UserObject.get().
        Helper.selectedPage = Helper.getStoredPage();
        // LangManager.getAppLanguage falls back to the device language, so the choice is read from
        // the preference LangManager stores it under: empty until the user picks one.
        if (Helper.getValueFromPrefs(LangManager.APP_LANG).length() == 0) {
            showLanguages();
        } else {
            LangManager.setNewLocale(this, null, null);
            continueWithLanguage();
        }
    }


    private void showLanguages() {
        for (final LanguageObject language : Helper.getAppTranslations()) {
            TextView row = new TextView(this);
            row.setText(language.getValue());
            row.setTextColor(clr_text1);
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            Helper.setRippleToView(this, row);
            row.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
                // The first choice sets both the app and the content language.
                LangManager.setNewLocale(LanguagesActivity.this, language.getLangCode(), language.getLangCode());
                continueWithLanguage();
            } });
            languages_container.addView(row);
        }
    }

    private void continueWithLanguage() {
        Helper.setVisibilityTo(languages_container, false);
        Helper.setVisibilityTo(loading_view, true);
        loadPageData(new Runnable() { @Override public void run() { openMain(); } });
    }

    /**
     * Loads the page's main data, then its details, then its properties, and runs done; a failure
     * shows the error view with a retry.
     */
    private void loadPageData(final Runnable done) {
        // mainData() always reads the app's own page, so its data comes first; a stored page of
        // another key (loggiaapp) gets its own main data after it.
        final Runnable details = new Runnable() { @Override public void run() { loadPageDetails(done); } };
        loadMainData(new UserPage(Helper.PAGE_ID()), new Runnable() { @Override public void run() {
            if (Helper.selectedPage != null && !Helper.selectedPage.dataKey().equals(Helper.PAGE_ID())) {
                loadMainData(Helper.selectedPage, details);
            } else {
                details.run();
            }
        } });
    }

    private void loadMainData(final UserPage page, final Runnable next) {
        new RetrofitManager(this, new Observer<MainAppObject>() {
            @Override public void onCompleted() { }
            @Override public void onError(Throwable e) { showLoadError(e); }
            @Override public void onNext(MainAppObject data) {
                Statics.setMainAppObject(data, page.dataKey());
                next.run();
            }
        }).getPageApp(page);
    }

    private void loadPageDetails(final Runnable done) {
        new RetrofitManager(this, new Observer<Property>() {
            @Override public void onCompleted() { }
            @Override public void onError(Throwable e) { showLoadError(e); }
            @Override public void onNext(Property details) {
                Statics.setPageDetails(details);
                Statics.setProperty(details);
                loadProperties(done);
            }
        }).getPageDetails();
    }

    private void loadProperties(final Runnable done) {
        new RetrofitManager(this, new Observer<ManagerFiltersResponse>() {
            @Override public void onCompleted() { }
            @Override public void onError(Throwable e) { showLoadError(e); }
            @Override public void onNext(ManagerFiltersResponse response) {
                Statics.setManagerData(response);
                Statics.setProperties(response.getPageProperties() == null ? new ArrayList<Property>() : response.getPageProperties());
                done.run();
            }
        }).searchProperties(new JSONObject().toString(), 0, 0);
    }

    private void showLoadError(Throwable e) {
        Helper.setVisibilityTo(loading_view, false);
        setErrorString(Helper.generalErrorMessage(e));
        showHideErrorView();
    }

    @Override protected boolean showErrorView() { return request_error != null; }
    @Override protected boolean shouldRemoveErrorView() { return request_error == null; }
    @Override protected String errorButtonTitle() { return getString(R.string.RETRY); }
    @Override protected void errorTryAgainBlock() {
        setErrorString(null);
        showHideErrorView();
        continueWithLanguage();
    }

    private void openMain() {
        Intent intent = intentForClass(screenToOpen());
        // CLEAR_TOP recreates an open MainActivity, so it handles the handed-on push extras.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (getIntent().getExtras() != null) { intent.putExtras(getIntent().getExtras()); }
        startActivity(intent);
        finish();
    }

    /**
     * An admin screen opens again instead of the main screen while its ADMIN_SHOWING_* flag is
     * set: the flag is set when the screen opens and cleared only by Helper.returnToMainActivity.
     */
    private Class<?> screenToOpen() {
        String[] flags = {AdminCheckInInitialActivity.ADMIN_SHOWING_CHECK_IN, AdminNPSActivity.ADMIN_SHOWING_NPS,
                AdminAttendanceActivity.ADMIN_SHOWING_ATTENDANCE, AdminFABLanguagesActivity.ADMIN_SHOWING_FAB_MENU,
                Maintenance_RootVC.ADMIN_SHOWING_MAINTENANCE, AdminBookings_RootVC.ADMIN_SHOWING_ADMIN_BOOKINGS,
                InboxChat_RootVC.ADMIN_SHOWING_INBOX_CHAT};
        Class<?>[] screens = {AdminCheckInInitialActivity.class, AdminNPSActivity.class, AdminAttendanceActivity.class,
                AdminFABLanguagesActivity.class, Maintenance_RootVC.class, AdminBookings_RootVC.class, InboxChat_RootVC.class};
        for (int i = 0; i < flags.length; i++) {
            if (Helper.getValueFromPrefs(flags[i]).equals("1")) { return screens[i]; } }
        return MainActivity.class;
    }
}
