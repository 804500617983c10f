/*
 * Shows one excursion taken from the intent: its title, its first image when that has a URL, and
 * its HTML description through the shared WebView setup with its progress bar. Unlike the article
 * screen, it has no options menu.
 */
package gr.brarofen.lodge.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity;
import gr.brarofen.lodge.objects.Excursion;
import gr.brarofen.lodge.utilities.ImageDL;

/**
 * An excursion (Helper.showArticleDetail): its first image, title and HTML description. Extra:
 * "SelectedItem" Excursion.
 */
public class DetailExcursionActivity extends BaseActivity {

    @BindView(R.id.image) ImageView image;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.web_view) WebView web_view;
    @BindView(R.id.progress) ProgressBar progress;

    private Excursion item;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_excursion);
        setBackButton();
        setTitle("");

        Bundle extras = getIntent().getExtras();
        // Read with the untyped Bundle.get and cast, so the extra must be an Excursion, and the
        // extras must exist.
        item = (Excursion) extras.get("SelectedItem");

        title.setTextColor(clr_text1);
        title.setText(item.getTitle());
        String url = item.getFirstImage(false);
        // An empty URL hides the image and skips loading it.
        Helper.setVisibilityTo(image, url.length() > 0);
        if (url.length() > 0) { ImageDL.get().setImage(url, image); }
        Helper.setupWebView(this, web_view, progress, item.getDescription());
    }
}
