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
import gr.brarofen.lodge.objects.Property;
import gr.brarofen.lodge.utilities.ImageDL;

/**
 * A property (Helper.showPropertyDetailsActivity): its first image, title and HTML description.
 * Extras: "SelectedItem" Property, optional "SelectedItemIndex" int (its position in the list it
 * came from; -1 when absent).
 */
public class PropertyDetailsActivity extends BaseActivity {

    @BindView(R.id.image) ImageView image;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.web_view) WebView web_view;
    @BindView(R.id.progress) ProgressBar progress;

    private Property property;
    private int property_index;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_details);
        setBackButton();
        setTitle("");

        Bundle extras = getIntent().getExtras();
        property = (Property) extras.getSerializable("SelectedItem");
        property_index = extras.getInt("SelectedItemIndex", -1);

        title.setTextColor(clr_text1);
        title.setText(property.getTitle());
        String url = property.getFirstImage(false);
        Helper.setVisibilityTo(image, url.length() > 0);
        if (url.length() > 0) { ImageDL.get().setImage(url, image); }
        Helper.setupWebView(this, web_view, progress, property.getDescription());
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.detail_favorite, menu);
        menu.findItem(R.id.action_favorite).setTitle(Statics.isFavoriteProperty(property) ? R.string.FAVORITE_REMOVE : R.string.FAVORITE_ADD);
        Helper.tintMenuItems(menu, clr_text1);
        return true;
    }

    /**
     * The favourite action adds the shown property to the favourites, or removes it when it is one.
     */
    @Override public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.action_favorite) {
            Statics.addOrRemoveFavoriteProperty(property);
            invalidateOptionsMenu();
            return true; }
        return super.onOptionsItemSelected(menuItem);
    }
}
