/*
 * Reuses the pending-turns screen as a log of completed turns, with its own icon and title. It
 * builds the adapter with true instead of false and fetches each page from the completed-turns
 * request. Paging, refresh, filtering and actions all come from MaintenanceTurnsList.
 */
package gr.brarofen.lodge.activities.Maintainer;

import android.view.View;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.adapters.MaintenanceTurnsListAdapter;
import gr.brarofen.lodge.networking.RetrofitManager;

public class MaintenanceTurnsLog extends MaintenanceTurnsList {

    @Override
    public int vcIcon() {
        return R.drawable.icon_settings_backup_restore;
    }

    @Override
    public String vcTitle() {
        return Helper.getResString(getContext(), R.string.MAINTENANCE_LOG);
    }

    @Override
    protected int layoutResourceID() {
        return R.layout.activity_maintenance_tasks_list;
    }

    @Override
    protected void setupView(View v) {
        super.setupView(v);
        // Set after super.setupView, so the first showLoading call during setup still sees false;
        // from then on, pages after the first keep the full-screen loader hidden.
        for_completed = true;
    }

    @Override
    protected void loadNextNow(RetrofitManager manager, int the_limit, int the_offset) {
        if (manager == null) return;
        // Same offset, limit and property filter as the parent, sent to the completed-turns
        // request instead.
        manager.getCompletedMaintenanceTurns(the_adapter().selected_property_id, the_limit, the_offset);
    }

    @Override
    protected MaintenanceTurnsListAdapter the_adapter() {
        if (adapter == null) {
            // Same lazy creation as the parent, with the second argument true.
            adapter = new MaintenanceTurnsListAdapter(getContext(), true, this);
        }
        return adapter;
    }

}
