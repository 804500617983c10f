/*
 * Shows two language rows, each filled from a SettingsObject: the app language as
 * Helper.getAppLanguageObj returns it, and a content variant built from a second call with its id,
 * title and selection changed. Each row shows the selected translation's value and opens Helper's
 * language dialog on tap, passing a Runnable that recreates the activity.
 */
package gr.brarofen.lodge.activities;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity;
import gr.brarofen.lodge.objects.LanguageObject;
import gr.brarofen.lodge.objects.SettingsObject;
import gr.brarofen.lodge.objects.Translation;
import gr.brarofen.lodge.utilities.LangManager;

/**
 * The settings screen (menu item 60): the app language and the content language, changed through
 * Helper.changeLanguageDialog. The rows are hidden when Helper.getAppLanguageObj gives no setting.
 */
public class SettingsActivity extends BaseActivity {

    /**
     * Filled by SettingsActivity_ViewBinding; onCreate reads them right after setContentView.
     */
    @BindView(R.id.language_row) ViewGroup language_row;
    @BindView(R.id.language_title) TextView language_title;
    @BindView(R.id.language_value) TextView language_value;
    @BindView(R.id.content_language_row) ViewGroup content_language_row;
    @BindView(R.id.content_language_title) TextView content_language_title;
    @BindView(R.id.content_language_value) TextView content_language_value;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setBackButton();
        setTitle(getString(R.string.SETTINGS));
        language_title.setTextColor(clr_text1);
        language_value.setTextColor(clr_text2);
        content_language_title.setTextColor(clr_text1);
        content_language_value.setTextColor(clr_text2);
        setupLanguage(Helper.getAppLanguageObj(this), language_row, language_value);
        // Both rows use the same setup, so a null settings object hides either row.
        setupLanguage(contentLanguageObj(), content_language_row, content_language_value);
    }

    /**
     * The content language offers the app's languages too, with the page language selected.
     */
    private SettingsObject contentLanguageObj() {
        // Fetched again rather than reused from onCreate, then renamed to content_translations
        // with its own title.
        SettingsObject settings = Helper.getAppLanguageObj(this);
        if (settings == null) { return null; }
        settings.setId("content_translations");
        settings.setTranslation(new Translation(getString(R.string.LANGUAGE_CONTENT)));
        String lang = LangManager.getPageLanguage(this);
        // The loop has no break, so the last case-insensitive match wins, and with no match the
        // selection stays as returned. Example: with codes en and el and page language EN, index 0
        // is selected.
        for (int i = 0; i < settings.getTranslations().size(); i++) {
            if (((LanguageObject) settings.getTranslations().get(i)).getLangCode().equalsIgnoreCase(lang)) { settings.setSelection(i); } }
        return settings;
    }

    private void setupLanguage(final SettingsObject settings, final ViewGroup row, TextView value) {
        // The row is hidden before the null check, so it never stays visible without data.
        Helper.setVisibilityTo(row, settings != null);
        if (settings == null) { return; }

        // Translations must hold LanguageObject entries and the selection must be a valid index,
        // or this line throws.
        LanguageObject selected = (LanguageObject) settings.getTranslations().get(settings.getSelection());
        value.setText(selected.getValue());
        Helper.setRippleToView(this, row);
        row.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            // The screen is rebuilt so its texts follow the new language.
            Helper.changeLanguageDialog(SettingsActivity.this, row, settings, new Runnable() { @Override public void run() { recreate(); } }, null);
        } });
    }
}
