/*
 * Recolours the divider of a library drawer item in the app's line colour each time the library
 * binds the row.
 */
package gr.brarofen.lodge.custom_views;

import androidx.annotation.NonNull;

import com.mikepenz.materialdrawer.model.DividerDrawerItem;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;

import java.util.List;

/**
 * A drawer divider drawn in the app's line colour.
 */
public class DrawerCustomDividerItem extends DividerDrawerItem {

    @Override
    public void bindView(@NonNull ViewHolder viewHolder, @NonNull List payloads) {
        super.bindView(viewHolder, payloads);
        // Runs after super.bindView on every bind, so a reused row gets the current line colour
        // again.
        viewHolder.itemView.findViewById(R.id.material_drawer_divider).setBackgroundColor(Helper.line_color());
    }
}
