/*
 * Lists the stored favourites as plain text rows built in code. onResume calls reloadList, which
 * empties the container and adds one row per favourite property, then one row per favourite
 * article, through addRow. Each row opens its item through a helper. The empty text shows only
 * when no row was added.
 */
package gr.brarofen.lodge.activities;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity;
import gr.brarofen.lodge.objects.DetailObj;
import gr.brarofen.lodge.objects.Property;

/**
 * The favourites screen (menu item 30): the favourite properties, then the favourite articles,
 * each a row that opens its detail screen. Rebuilt on every resume, so a favourite removed on a
 * detail screen is gone on return.
 */
public class FavoritesActivity extends BaseActivity {

    @BindView(R.id.list_container) LinearLayout list_container;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorites);
        setBackButton();
        setTitle(getString(R.string.FAVORITES));
        // empty_text comes from the base class; its visibility is set in reloadList.
        empty_text.setTextColor(clr_text2);
    }

    @Override protected void onResume() {
        super.onResume();
        reloadList();
    }

    private void reloadList() {
        // Cleared first so that each reload does not duplicate rows.
        list_container.removeAllViews();
        for (final Property property : Statics.getFavorite_properties().values()) {
            // Property rows use the translated title, and each listener keeps its own final
            // property.
            addRow(property.getTranslation().getTitle(), new View.OnClickListener() { @Override public void onClick(View v) {
                Helper.showPropertyDetailsActivity(FavoritesActivity.this, property, -1); } });
        }
        for (final DetailObj article : Statics.getFavorite_articles().values()) {
            addRow(article.getTitle(), new View.OnClickListener() { @Override public void onClick(View v) {
                // Articles open through the same helper that chooses between the article screens.
                Helper.showArticleDetail(FavoritesActivity.this, null, article); } });
        }
        // Checked after both loops, so the empty text appears only when both favourite maps are
        // empty.
        Helper.setVisibilityTo(empty_text, list_container.getChildCount() == 0);
    }

    private void addRow(String text, View.OnClickListener listener) {
        TextView row = new TextView(this);
        row.setText(text);
        row.setTextColor(clr_text1);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // 16dp converted to pixels for the current screen, for example 32 px at density 2.0, and
        // used on all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        row.setPadding(padding, padding, padding, padding);
        // Gives the clickable row touch feedback.
        Helper.setRippleToView(this, row);
        row.setOnClickListener(listener);
        list_container.addView(row);
    }
}
