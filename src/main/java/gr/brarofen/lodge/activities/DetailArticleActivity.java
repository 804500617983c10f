/*
 * Shows one article from the intent extras and lets the user toggle it as a favourite. onCreate
 * reads the item and the optional parameters, fills in the title, and shows the first image only
 * when it has a URL. It then passes the description to the shared WebView setup along with the
 * progress bar. The options menu labels the favourite action from the current favourite state.
 * Choosing the action toggles that state and invalidates the menu, so the menu is rebuilt with the
 * other label.
 */
package gr.brarofen.lodge.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity;
import gr.brarofen.lodge.objects.DetailObj;
import gr.brarofen.lodge.utilities.ImageDL;

import java.util.HashMap;

/**
 * An article (Helper.showArticleDetail): its first image, title and HTML description. Extras:
 * "SelectedItem" DetailObj, optional "PARAMETERS" HashMap&lt;String,String&gt;.
 */
public class DetailArticleActivity extends BaseActivity {

    @BindView(R.id.image) ImageView image;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.web_view) WebView web_view;
    @BindView(R.id.progress) ProgressBar progress;

    private DetailObj item;
    /**
     * The starter's parameters; only its "single" key is read, by the starter itself.
     */
    private HashMap<String, String> params;


    @SuppressWarnings("unchecked")
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_article);
        setBackButton();
        setTitle("");

        Bundle extras = getIntent().getExtras();
        // The extras and the item are used without a null check, so the starter must supply both.
        item = (DetailObj) extras.getSerializable("SelectedItem");
        // Null when the starter passed no parameters.
        params = (HashMap<String, String>) extras.getSerializable(Statics.PARAMETERS);

        title.setTextColor(clr_text1);
        title.setText(item.getTitle());
        String url = item.getFirstImage(false);
        // An empty URL hides the image view and skips the download.
        Helper.setVisibilityTo(image, url.length() > 0);
        if (url.length() > 0) { ImageDL.get().setImage(url, image); }
        Helper.setupWebView(this, web_view, progress, item.getDescription());
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail_favorite, menu);
        // The label reflects the favourite state at the moment the menu is built.
        menu.findItem(R.id.action_favorite).setTitle(Statics.isFavoriteArticle(item) ? R.string.FAVORITE_REMOVE : R.string.FAVORITE_ADD);
        Helper.tintMenuItems(menu, clr_text1);
        return true;
    }

    /**
     * The favourite action adds the shown article to the favourites, or removes it when it is one.
     */
    @Override public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_favorite) {
            Statics.addOrRemoveFavoriteArticle(item);
            // Makes onCreateOptionsMenu run again, so the label flips to match the new state.
            invalidateOptionsMenu();
            return true; }
        return super.onOptionsItemSelected(menuItem);
    }
}
