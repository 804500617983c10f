package gr.brarofen.lodge.activities;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity;
import gr.brarofen.lodge.fragments.BaseFragment;
import gr.brarofen.lodge.objects.Property;

/**
 * A property (Helper.showPropertyDetailsActivity): its details page (BaseFragment page 2, with the
 * information, amenities, services and map tabs) for that property. Extras: "SelectedItem" Property,
 * optional "SelectedItemIndex" int (its position in the list it came from; -1 when absent).
 */
public class PropertyDetailsActivity extends BaseActivity {

    private Property property;
    /** The shared property the pages showed before this screen, given back when it closes. */
    private Property shown_before;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_details);
        setBackButton();
        setTitle("");

        Bundle extras = getIntent().getExtras();
        property = (Property) extras.getSerializable("SelectedItem");

        // The pages read the shared Statics.the_property, which newInstance sets only while it is empty.
        shown_before = Statics.the_property;
        Statics.the_property = null;
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, BaseFragment.newInstance(Statics.INDEX_PROPERTY_DETAILS, property, extras.getInt("SelectedItemIndex", -1), null, null))
                .commit();
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        Statics.the_property = shown_before;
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
