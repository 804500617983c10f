/*
 * Shows an admin screen where the user picks a display language for a floating menu and then opens
 * that menu. onCreate sets the FAB-menu flag in preferences. It takes the menu from the "menu"
 * extra and stores it offline, or falls back to the last stored menu, and only then asks for that
 * menu's languages. The response fills a horizontal list. Tapping a language runs
 * getMenuCompleteNow, which switches the app locale when the code matches an app translation,
 * starts the delivery menu through FABHelper and, once that finishes, opens MenuActivity with the
 * selected menu.
 */
package gr.brarofen.lodge.activities.Admin;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities.Admin._Root_.AdminRootLogoAndTextActivity;
import gr.brarofen.lodge.activities.MenuActivity;
import gr.brarofen.lodge.adapters.LanguagesAdapter;
import gr.brarofen.lodge.networking.RetrofitManager;
import gr.brarofen.lodge.objects.FABMenuObject;
import gr.brarofen.lodge.objects.LanguageObject;
import gr.brarofen.lodge.objects.LanguagesResponse;
import gr.brarofen.lodge.utilities.FABHelper;
import gr.brarofen.lodge.utilities.LangManager;
import gr.brarofen.lodge.utilities.OfflineDataStorage;

import java.util.ArrayList;

import org.solovyev.android.views.llm.LinearLayoutManager;

import rx.Observer;

import trikita.log.Log;

public class AdminFABLanguagesActivity extends AdminRootLogoAndTextActivity {

    @BindView(R.id.langs_recycler)
    RecyclerView recyclerView;
    @BindView(R.id.container)
    ViewGroup container;

    private FABMenuObject selectedMenu;
    private LanguagesAdapter adapter;

    public final static String ADMIN_SHOWING_FAB_MENU = "ADMIN_SHOWING_FAB_MENU";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_admin_fab_languages);

        setTitle("");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }
        // The flag is written before any menu is resolved, so it is set even when no menu is found
        // and nothing loads.
        Helper.storeValueInPrefs(ADMIN_SHOWING_FAB_MENU, "1");

        // Both bar views may be absent from the layout, hence the null checks; the app bar is
        // drawn above the content with a transparent toolbar.
        if (activityAppBarLayout != null) activityAppBarLayout.bringToFront();
        if (activityToolbar != null) activityToolbar.setBackgroundColor(getResources().getColor(android.R.color.transparent));
        setLogo(logo, logo_text);

        //region Get the selected Menu
        Bundle bundle = getIntent().getExtras();
        // An extra takes precedence and becomes the new stored menu. Without one, the last stored
        // menu is reused, and if both are missing no languages are requested and the list stays
        // empty.
        if (bundle != null) selectedMenu = (FABMenuObject) bundle.get("menu");

        // if we have not pass the object, get the last stored from offline
        if (selectedMenu == null) selectedMenu = OfflineDataStorage.get().getSelectedFABMenu();
        else OfflineDataStorage.get().storeSelectedFABMenu(selectedMenu);
        //endregion

        if (selectedMenu != null) getLanguages();

    }

    //region Basic Functions
    @Override
    protected boolean setupAdminBtn() {
        return true;
    }

    @Override
    protected void actionAfterAdminPINOK(Bundle data) {
        // Once the admin PIN is accepted, the screen leaves for the main activity instead of
        // staying on the language list.
        Helper.returnToMainActivity(this);
    }

    //endregion


    //region Languages

    private void getLanguages() {
        // Ignores the call while the inherited is_loading flag shows a request in flight.
        if (is_loading) return;
        showLoading(true);
        RetrofitManager r = new RetrofitManager(this, new Observer<LanguagesResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("getMenuLanguages ERROR: " + e.toString());
                Helper.showGeneralError();
                showLoading(false);
            }

            @Override
            public void onNext(LanguagesResponse languagesResponse) {
                Log.e("getMenuLanguages OK");

                String error = languagesResponse.getError();
                // A non-empty server error is shown as a toast and the list is left as it was;
                // otherwise a new adapter replaces any previous one.
                if (error.length() > 0) Helper.showToastError(error);
                else {
                    // Each tap on a language row hands its LanguageObject to getMenuCompleteNow.
                    LanguagesAdapter adapter = new LanguagesAdapter(languagesResponse.getLanguages(), new LanguagesAdapter.LanguagesAdapterListener() {
                        @Override
                        public void selectedLang(LanguageObject object) {
                            getMenuCompleteNow(object);
                        }
                    });
                    recyclerView.setHasFixedSize(true);
                    // Languages scroll horizontally in a single row.
                    recyclerView.setLayoutManager(new LinearLayoutManager(AdminFABLanguagesActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                // Reached by both the error-toast and list branches, so the loading view clears
                // after every successful response.
                showLoading(false);
            }
        });
        // The request is keyed by the selected menu's id; selectedMenu is non-null here because
        // onCreate only calls this after resolving it.
        r.getMenuLanguages(selectedMenu.getId());
    }

    private void getMenuCompleteNow(LanguageObject object) {
        //region Find the language if this is a translated one
        ArrayList<LanguageObject> languageObjects = Helper.getAppTranslations();
        // Codes are compared in upper case, so a menu language "en" matches an app translation
        // "EN".
        String _lang = object.getLangCode().toUpperCase();
        for (LanguageObject lo : languageObjects)
            if (lo.getLangCode().toUpperCase().equals(_lang)) {
                // The current languages are stored before switching, the translation's own code is
                // passed as both locale arguments, and the loop stops at the first match. With no
                // match the locale is left unchanged and the menu still opens.
                LangManager.storeCurrentLangs(AdminFABLanguagesActivity.this);
                LangManager.setNewLocale(AdminFABLanguagesActivity.this, lo.getLangCode(), lo.getLangCode());
                break;
            }
        //endregion

        showLoading(true);
        // The static display-mode flag is set before startDeliveryMenu runs.
        FABHelper.displayMode = true;
        FABHelper.get().startDeliveryMenu(selectedMenu, new Runnable() {
            @Override
            public void run() {
                // Runs when startDeliveryMenu finishes: the loading view is hidden and
                // MenuActivity receives the menu under "menu_object".
                showLoading(false);

                Intent i = intentForClass(MenuActivity.class);
                i.putExtra("menu_object", selectedMenu);
                startActivity(i);
            }
        });


    }

    //endregion
}
