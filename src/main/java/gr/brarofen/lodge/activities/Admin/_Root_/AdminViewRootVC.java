/*
 * Base activity for admin screens that puts leaving them behind an admin PIN. The options menu
 * adds one item that calls showAdminPIN. Unless a load is running, showAdminPIN shows an
 * AdminEnterPINDialog. When the dialog runs its result block, the dialog is dismissed and
 * actionAfterAdminPINOK receives the extras, which by default returns to the main activity.
 * Subclasses can skip the PIN through requiresAdminPWToExit or drop the menu item through
 * setupAdminBtn.
 */
package gr.brarofen.lodge.activities.Admin._Root_;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseMainActivity;
import gr.brarofen.lodge.fragments.admin.AdminEnterPINDialog;
import gr.brarofen.lodge.utilities.RunnableArg;

import trikita.log.Log;

public class AdminViewRootVC extends BaseMainActivity {

    /**
     * These are menu item ids; only MENU_SHOW_OPTIONS is handled in this class.
     */
    public static final int MENU_SHOW_OPTIONS = 533;
    public static final int MENU_SHOW_FILTERS = 534;
    public static final int MENU_SHOW_SEARCH = 535;
    public static final int MENU_SHOW_SEARCH_CANCEL = 536;
    public static final int MENU_ADD_NEW_BOOKING = 537;
    /**
     * While this is true, showAdminPIN returns without doing anything.
     */
    protected boolean is_loading = false;

    protected boolean requiresAdminPWToExit() { Log.e("AdminViewRootVC requiresAdminPWToExit"); return true; }  // Override as necessary


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // When setupAdminBtn returns false, the parent's menu is used and no options item is
        // added.
        if (!setupAdminBtn()) { return super.onCreateOptionsMenu(menu); }
        Helper.addMenuItem(menu, AdminViewRootVC.MENU_SHOW_OPTIONS, this.getResources().getString(R.string.OPTIONS), R.drawable.fingerprint_icon);
        Helper.tintMenuItems(menu, clr_text2);
        Helper.tintToolbarOverflowIcon(activityToolbar);
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == AdminViewRootVC.MENU_SHOW_OPTIONS) {
            showAdminPIN();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    public void showAdminPIN() {
        showAdminPIN(null);
    }


    public void showAdminPIN(Bundle extras) {
        if (is_loading) { return; }
        // Without a PIN requirement the action runs at once with null, so any extras passed in are
        // dropped.
        if (!requiresAdminPWToExit()) {
            actionAfterAdminPINOK(null);
            return;
        }
        try {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // An earlier dialog with the admin_pin tag is removed in the same transaction, so a
            // repeated call replaces it rather than stacking a second dialog.
            Fragment prev = getSupportFragmentManager().findFragmentByTag("admin_pin");
            if (prev != null) {
                ft.remove(prev);
            }
            // Putting the transaction on the back stack lets the back button close the dialog.
            ft.addToBackStack(null);

            // Create and show the dialog.
            final AdminEnterPINDialog newFragment = new AdminEnterPINDialog();
            // When the dialog runs block_result, it is dismissed first and then the extras
            // captured here go to actionAfterAdminPINOK.
            newFragment.block_result = new RunnableArg() { public void run() {
                newFragment.dismiss();
                actionAfterAdminPINOK(extras);
            }};
            newFragment.show(ft, "admin_pin");

        } catch (Exception e) {
            // Failures while building or showing the dialog are only logged, so the screen stays
            // as it was.
            Log.e("Error : " + e.getLocalizedMessage());
        }
    }


    protected void actionAfterAdminPINOK(Bundle extras) {
        Helper.returnToMainActivity(this);
    }


    protected boolean setupAdminBtn() { return true; }  // Override if necessary

}
