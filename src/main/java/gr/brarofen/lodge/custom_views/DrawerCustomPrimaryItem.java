package gr.brarofen.lodge.custom_views;

import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;

/**
 * A drawer row that the menu builder can mark as selected (the current page) and give a badge
 * (unread notifications).
 */
public class DrawerCustomPrimaryItem extends PrimaryDrawerItem {

    public void setSelected(boolean selected) {
        withSetSelected(selected);
    }

    public void showBadge(boolean show) {
        withBadge(show ? "\u2022" : null);
    }
}
