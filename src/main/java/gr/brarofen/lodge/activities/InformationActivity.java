package gr.brarofen.lodge.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity;
import gr.brarofen.lodge.objects.Property;
import gr.brarofen.lodge.utilities.ImageDL;

/**
 * The information screen (menu item 50): the page's details (Statics.getPageDetails()) as its
 * first image, name and HTML description (or body), or the empty text when there are none.
 */
public class InformationActivity extends BaseActivity {

    @BindView(R.id.image) ImageView image;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.web_view) WebView web_view;
    @BindView(R.id.progress) ProgressBar progress;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        setBackButton();
        setTitle(getString(R.string.INFORMATION));

        Property details = Statics.getPageDetails();
        Helper.setVisibilityTo(empty_text, details == null);
        if (details == null) {
            Helper.setVisibilityTo(image, false);
            Helper.setVisibilityTo(progress, false);
            return; }

        title.setTextColor(clr_text1);
        title.setText(Statics.getPageName());
        String url = details.getFirstImage(false);
        Helper.setVisibilityTo(image, url.length() > 0);
        if (url.length() > 0) { ImageDL.get().setImage(url, image); }
        // As on the home tab: the description, or the body when there is none.
        String text = details.getDescription();
        if (text.length() == 0) { text = details.getBody(); }
        Helper.setupWebView(this, web_view, progress, text);
    }
}
