package gr.brarofen.lodge.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.BindView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity;

/**
 * Shows a title and an HTML text. The starter sets the static title and html_text before
 * starting it (ReservationGuestEditActivity, for the GDPR text).
 */
public class TextDetailActivity extends BaseActivity {

    public static String title;
    public static String html_text;

    @BindView(R.id.web_view) WebView web_view;
    @BindView(R.id.progress) ProgressBar progress;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text_detail);
        setBackButton();
        setTitle(Helper.safeString(title));
        Helper.setupWebView(this, web_view, progress, Helper.safeString(html_text));
    }
}
