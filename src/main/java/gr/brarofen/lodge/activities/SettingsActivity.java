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

/**
 * The settings screen (menu item 60): the app language, changed through
 * Helper.changeLanguageDialog. The row is hidden when Helper.getAppLanguageObj gives no setting.
 */
public class SettingsActivity extends BaseActivity {

    @BindView(R.id.language_row) ViewGroup language_row;
    @BindView(R.id.language_title) TextView language_title;
    @BindView(R.id.language_value) TextView language_value;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setBackButton();
        setTitle(getString(R.string.SETTINGS));
        language_title.setTextColor(clr_text1);
        language_value.setTextColor(clr_text2);
        setupLanguage();
    }

    private void setupLanguage() {
        final SettingsObject settings = Helper.getAppLanguageObj(this);
        Helper.setVisibilityTo(language_row, settings != null);
        if (settings == null) { return; }

        LanguageObject selected = (LanguageObject) settings.getTranslations().get(settings.getSelection());
        language_value.setText(selected.getValue());
        Helper.setRippleToView(this, language_row);
        language_row.setOnClickListener(new View.OnClickListener() { @Override public void onClick(View v) {
            // The screen is rebuilt so its texts follow the new language.
            Helper.changeLanguageDialog(SettingsActivity.this, language_row, settings, new Runnable() { @Override public void run() { recreate(); } }, null);
        } });
    }
}
