package gr.brarofen.lodge.custom_views;

import androidx.annotation.NonNull;

import com.mikepenz.materialdrawer.model.SectionDrawerItem;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;

import java.util.List;

/**
 * A drawer section title above a divider, in the app's second text colour and line colour.
 */
public class DrawerCustomDividerItemWithTitle extends SectionDrawerItem {

    public DrawerCustomDividerItemWithTitle() {
        withTextColor(Helper.text2_color());
    }

    @Override
    public void bindView(@NonNull ViewHolder viewHolder, @NonNull List payloads) {
        super.bindView(viewHolder, payloads);
        viewHolder.itemView.findViewById(R.id.material_drawer_divider).setBackgroundColor(Helper.line_color());
    }
}
