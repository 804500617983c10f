package gr.brarofen.lodge.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity;
import gr.brarofen.lodge.objects.LanguageObject;
import gr.brarofen.lodge.utilities.LangManager;

/**
 * The launcher, also re-entered by push taps. When no app language is stored it lists the app
 * languages to pick from; then it loads the page's data and opens MainActivity, handing on its own
 * extras (a push's content_source/content_id and payload).
 */
public class LanguagesActivity extends BaseActivity {

    @BindView(R.id.languages_container) LinearLayout languages_container;
    @BindView(R.id.loading_view) ProgressBar loading_view;

    /**
     * LangManager's (private) preference key for the chosen app language.
     */
    private static final String STORED_APP_LANGUAGE_KEY = "LANG_APP";


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_languages);

        // LangManager.getAppLanguage falls back to the device language, so the choice is read from
        // the preference LangManager stores it under: empty until the user picks one.
        if (Helper.getValueFromPrefs(STORED_APP_LANGUAGE_KEY).length() == 0) {
            showLanguages();
        } else {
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
     * The single place where the page's data is loaded before the main screen opens; done runs
     * once it is ready. Nothing is loaded here yet.
     */
    private void loadPageData(Runnable done) {
        done.run();
    }

    private void openMain() {
        Intent intent = intentForClass(MainActivity.class);
        // CLEAR_TOP recreates an open MainActivity, so it handles the handed-on push extras.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if (getIntent().getExtras() != null) { intent.putExtras(getIntent().getExtras()); }
        startActivity(intent);
        finish();
    }
}
