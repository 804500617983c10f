/*
 * Shows a paged list of pending maintenance turns from the server, with pull-to-refresh, infinite
 * scrolling, a property filter popup and per-turn actions. setupView attaches a lazily created
 * adapter and calls loadNextData. loadNextData derives the offset from the adapter's row count and
 * hands a manager from getManager to loadNextNow; that manager's observer writes each page into
 * the adapter and updates the loaders through showLoading. The static maintenanceActionTapped
 * picks the allowed actions for a turn, and doMaintenanceAction confirms with a dialog, sends the
 * request and reports back through the show, hide and success callbacks. MaintenanceTurnsLog
 * overrides loadNextNow and the_adapter to list completed turns instead.
 */
package gr.brarofen.lodge.activities.Maintainer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.android.material.textfield.TextInputEditText;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities.Admin.Bookings._Root_.AdminBookingsBaseVC;
import gr.brarofen.lodge.adapters.MaintenanceTurnsListAdapter;
import gr.brarofen.lodge.libraries.notification_center.NotificationCenter;
import gr.brarofen.lodge.networking.RetrofitManager;
import gr.brarofen.lodge.objects.GeneralObject;
import gr.brarofen.lodge.objects.MaintenanceActionItem;
import gr.brarofen.lodge.objects.MaintenanceTurn;
import gr.brarofen.lodge.objects.MaintenanceTurnsResponse;
import gr.brarofen.lodge.objects.UserObject;
import gr.brarofen.lodge.utilities.RunnableArg;

import java.util.ArrayList;

import rx.Observer;

import trikita.log.Log;

public class MaintenanceTurnsList extends AdminBookingsBaseVC implements MaintenanceTurnsListAdapter.OnMaintenanceActionTappedInterface {

    /**
     * Request code used to open the detail screen; actionAfterActivityResult reacts only to
     * results that carry this code.
     */
    public static final int UPDATED_TURN_RESULT = 44;

    @BindView(R.id.list_recycler) RecyclerView list_recycler;

    @BindView(R.id.loading_view) RelativeLayout loading_view;
    @BindView(R.id.empty_view) LinearLayout empty_view;
    @BindView(R.id.empty_text) TextView empty_text;

    @BindView(R.id.swipe_refresh) SwipeRefreshLayout swipe_refresh;
    @BindView(R.id.loading_more_view) RelativeLayout loading_more_view;
    @BindView(R.id.anchor_view) View anchor_view;


    /**
     * Only read by showLoading; the log subclass sets it to true after setupView.
     */
    protected boolean for_completed = false;
    protected MaintenanceTurnsListAdapter adapter;
    /**
     * Page size sent with every request; setupView sets it to 20 again.
     */
    protected int the_limit = 20;
    /**
     * Offset of the request in flight, set in loadNextData; 0 marks a first page or a reset, and
     * showLoading reads it.
     */
    protected int the_offset;
    /**
     * Copy of the last showLoading argument; showFilters will not open while it is true.
     */
    protected boolean is_loading = false;

    @Override
    protected boolean requiresAdminPWToExit() {
        Log.e("MaintenanceTurnsListActivity requiresAdminPWToExit");
        return false;
    }

    @Override
    public int vcIcon() {
        return R.drawable.icon_view_list;
    }

    @Override
    public String vcTitle() {
        return Helper.getResString(getContext(), R.string.MAINTENANCE_TURNS);
    }

    @Override
    protected int layoutResourceID() {
        return R.layout.activity_maintenance_tasks_list;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Registered on every resume; the receiver only asks the adapter to redraw its rows and
        // does not reload from the server.
        listenToNotification(NotificationCenter.NotificationType.maintenanceLocationReady, new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.e("maintenanceLocationReady");
                the_adapter().notifyUpdated();
            }
        });
    }

    @Override
    protected void setupView(View v) {
        super.setupView(v);
        the_limit = 20;

        empty_text.setTextColor(clr_text2);

        // Sets the empty-state text to the normal message before the first load, so an error
        // message from an earlier view is not shown.
        updateErrorText(false);

        // Tapping the empty view, which also shows load errors, retries from offset 0.
        empty_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadNextDataFromAPIReset();
            }
        });

        list_recycler.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        list_recycler.setAdapter(the_adapter());
        // Any existing scroller is removed before a new one is attached.
        removeInfiniteScroller();
        addInfiniteScroller();

        // The second argument skips the adapter's showLoading call, so only the screen loaders
        // change here; loadNextData below then starts the first page.
        showLoading(true, true);

        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadNextDataFromAPIReset();
            }
        });

        loadNextData();
    }

    /**
     * On error shows the general error text; otherwise shows the empty-list text, which differs
     * when the current user is a maintainer.
     */
    private void updateErrorText(boolean is_error) {

        empty_text.setText(is_error ? Helper.generalErrorMessage()
                : getResources().getString(UserObject.get().isMaintainer() ? R.string.MAINTENANCE_TURNS_LIST_EMPTY_MAINTAINER : R.string.MAINTENANCE_TURNS_LIST_EMPTY));

    }

    /**
     * Created on first use; all code reaches the adapter through this method, so the subclass
     * override, which builds it with true, takes effect everywhere.
     */
    protected MaintenanceTurnsListAdapter the_adapter() {
        if (adapter == null) {
            adapter = new MaintenanceTurnsListAdapter(getContext(), false, this);
        }
        return adapter;
    }

    @Override
    protected void showLoading(boolean is_loading) {
        showLoading(is_loading, false);
    }

    @Override
    protected void showLoading(boolean is_loading, boolean skip_adapter_loading) {
        // Assigns the field, because the parameter of the same name shadows it.
        this.is_loading = is_loading;

        // completed turns loading more pages keep the full-screen loader hidden
        boolean show_loading_real = for_completed && is_loading && the_offset > 0;
        // The full-screen loader shows only while loading with no pull-to-refresh and no load-more
        // in progress, and never for later pages of the completed list. Example: for_completed
        // true and the_offset 20 gives show_loading_real true, so the loader stays hidden; at
        // offset 0 it shows.
        Helper.setVisibilityTo(loading_view, !show_loading_real && is_loading && !swipe_refresh.isRefreshing() && !isLoadingMore);
        if (!skip_adapter_loading) {
            the_adapter().showLoading(is_loading);
        }

        // The count is read after the adapter's loading state is updated, so the empty and list
        // views reflect the rows actually present.
        boolean empty = the_adapter().getItemCount() == 0;

        // The empty view appears only when idle with no rows; the list is hidden only while
        // loading into an empty list. A reload over 5 existing rows therefore keeps the list
        // visible.
        Helper.setVisibilityTo(empty_view, !is_loading && empty);
        Helper.setVisibilityTo(list_recycler, !(is_loading && empty));

        // A finished load, successful or failed, clears both the load-more flag and the
        // pull-to-refresh spinner.
        if (!is_loading) {
            isLoadingMore = false;
            swipe_refresh.setRefreshing(false);
        }

        // Placed last so a finished load, which has just cleared isLoadingMore, also hides the
        // load-more view.
        Helper.setVisibilityTo(loading_more_view, isLoadingMore);
    }

    /**
     * The offset is captured when the manager is built, so the callback knows whether its response
     * is the first page.
     */
    protected RetrofitManager getManager(int offset) {
        return new RetrofitManager(getContext(), new Observer<MaintenanceTurnsResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("getMaintenanceTurns Error: "+e.getLocalizedMessage());
                Helper.showToastError(e.getLocalizedMessage());

                // Rows already in the adapter stay; only the text shown when the list is empty
                // switches to the error message.
                updateErrorText(true);
                showLoading(false);
            }

            @Override
            public void onNext(MaintenanceTurnsResponse response) {

                Log.v("getMaintenanceTurns OK -- "+(response.getMaintenance_turns() != null ? response.getMaintenance_turns().size() : "null"));

                updateErrorText(false);
                // Count taken before adding, to tell afterwards whether this page added any rows.
                final int previous_size = the_adapter().getItemCount();

                // Offset 0 means a fresh list, so the old rows are cleared before the new page is
                // added.
                boolean empty = offset == 0;

                if (empty) {
                    the_adapter().reset(false);
                }

                the_adapter().addObjects(response.getMaintenance_turns());
                // Properties are taken only from a first page and only while no property filter is
                // selected, so the filter choices are not replaced while a filter is active. They
                // are also passed to MaintenanceArrivalsActivity, and the root view is notified.
                if (empty && the_adapter().selected_property_id == null && response.getProperties() != null) {
                    the_adapter().setProperties(response.getProperties());
                    MaintenanceArrivalsActivity.setupMaintenanceProperties(response.getProperties());
                    NotificationCenter.postNotification(Helper.appCtx(), NotificationCenter.NotificationType.MaintenanceUpdateRootView);
                }
                // Called after the rows are added so the empty-view check sees the new count.
                showLoading(false);

                // A later page that adds nothing removes the scroller, so scrolling stops
                // requesting pages. Example: 40 rows, a page at offset 40 returns 0 rows, 40 ==
                // 40, and the scroller is removed. A first page attaches it again below, which
                // restores scrolling after a reset or filter change.
                boolean should_remove_scroller = previous_size == the_adapter().getItemCount();
                if (should_remove_scroller && !empty) {
                    removeInfiniteScroller();
                }

                if (empty) {
                    addInfiniteScroller();
                }
            }
        });
    }

    /**
     * A reset restarts at offset 0 and passes the in-progress guard in loadNextData.
     */
    protected void loadNextDataFromAPIReset() {
        loadNextData(true);
    }

    @Override
    protected void loadNextData() {
        loadNextData(false);
    }

    @Override
    protected void loadNextData(boolean reset) {
        // Page requests are dropped while the adapter reports loading, so infinite scrolling does
        // not request the same page twice; resets always go through.
        if (the_adapter().is_loading && !reset) {
            return;
        }

        // The next page starts after the rows already held. Example: 40 rows gives offset 40 with
        // limit 20.
        the_offset = reset ? 0 : the_adapter().getItemCount();

        showLoading(true);
        // showLoading runs before the request so the loaders are up before any response arrives.
        loadNextNow(getManager(the_offset), the_limit, the_offset);
    }

    protected void loadNextNow(RetrofitManager manager, int the_limit, int the_offset) {

        if (manager == null) return;

        // The selected property id is sent with the request, so the server applies the filter.
        manager.getPendingMaintenanceTurns(the_adapter().selected_property_id, the_limit, the_offset);
    }

    @Override
    public boolean shouldAddFiltersMenu() {
        // The filter menu is offered only when more than one property is known.
        return (the_adapter().getProperties() != null && the_adapter().getProperties().size() > 1);
    }

    @Override
    protected void showFilters() {
        // Not shown while loading or once the fragment has no view.
        if (is_loading || getView() == null) {
            return;
        }
        PopupMenu popup = new PopupMenu(getContext(), anchor_view);

        // The "show all" entry is item 0, and clicks are matched back by this title.
        final String show_all_title = getString(R.string.SHOW_ALL);
        popup.getMenu().add(show_all_title);

        final ArrayList<GeneralObject> properties = the_adapter().getProperties();

        // Ids already listed are skipped, so a property that appears twice gets a single menu
        // entry.
        ArrayList<String> displayed_ids = new ArrayList<>();

        for (GeneralObject property : properties) {
            if (displayed_ids.contains(property.getId())) {
                continue;
            }

            popup.getMenu().add(property.getTitle());

            // Checks the newly added item when it matches the current filter.
            if (the_adapter().selected_property_id != null && property.getId().equals(the_adapter().selected_property_id)) {
                popup.getMenu().getItem(popup.getMenu().size()-1).setChecked(true);
            }
            displayed_ids.add(property.getId());
        }

        // With no filter selected, "show all" is checked instead.
        if (the_adapter().selected_property_id == null) {
            popup.getMenu().getItem(0).setChecked(true);
        }

        // Makes group 0 exclusive, so only one entry shows as checked.
        popup.getMenu().setGroupCheckable(0, true, true);

        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            public boolean onMenuItemClick(MenuItem item) {

                // Items are matched back to properties by title, so two properties with the same
                // title both resolve to the first one. "Show all" leaves the id null.
                String updated_id = null;
                String title = item.getTitle().toString();
                if (!title.equals(show_all_title)) {
                    for (GeneralObject property : properties) {
                        if (title.equals(property.getTitle())) {
                            updated_id = property.getId();
                            break;
                        }
                    }
                }

                // Reloads from offset 0 only when setSelectedProperty returns true.
                if (the_adapter().setSelectedProperty(updated_id)) {
                    loadNextDataFromAPIReset();
                }

                return true;
            }
        });
        popup.show();
    }

    @Override
    public void OnMaintenanceTapped(MaintenanceTurn maintenanceTurn) {

        // Ignores a null turn or a fragment no longer attached to an activity.
        if (maintenanceTurn == null || getActivity() == null) {
            return;
        }

        Intent intent = new Intent(getContext(), MaintenanceTurnDetailActivity.class);
        intent.putExtra("turn", maintenanceTurn);
        // Started from the host activity with UPDATED_TURN_RESULT; actionAfterActivityResult
        // handles the result.
        getActivity().startActivityForResult(intent, UPDATED_TURN_RESULT);
    }

    @Override
    public void OnMaintenanceActionTapped(View anchor_view, MaintenanceTurn maintenanceTurn, int action_available) {

        Log.v("turn == "+maintenanceTurn + " ---- "+the_adapter().is_loading);
        // Taps are ignored while the adapter is loading, so an action cannot start during a page
        // load.
        if (maintenanceTurn == null || the_adapter().is_loading) {
            return;
        }

        // The success callback reloads from offset 0, and that load's observer calls
        // showLoading(false), which ends the loading state started by the first callback.
        maintenanceActionTapped(getContext(), anchor_view, maintenanceTurn, action_available, new Runnable() {
            @Override
            public void run() {
                showLoading(true);
            }
        }, new Runnable() {
            @Override
            public void run() {
                showLoading(false);
            }
        }, new RunnableArg() {
            @Override
            public void run() {
                loadNextDataFromAPIReset();
            }
        });
    }

    // action ids: 626 start, 627 stop, 628 complete, 629 edit notes, 630 cancel
    public static void maintenanceActionTapped(final Context context, View anchor_view, final MaintenanceTurn maintenanceTurn, final int action_available, final Runnable show_loading, final Runnable hide_loading, final RunnableArg after_success) {

        // Any value other than -1 means the caller has already chosen an action: the cancelled and
        // error checks and the menu building are skipped, and that action runs directly. With -1
        // the turn is dereferenced at once, so it must not be null.
        boolean skip_actions = action_available != -1;

        if (context == null || (!skip_actions && maintenanceTurn.isCancelled())) {
            // no context, or the turn is cancelled
            return;
        }

        // actionError returns a message when the turn cannot be acted on now; the message is shown
        // as a toast and nothing else happens.
        String action_error_result = skip_actions ? null : maintenanceTurn.actionError(context);
        if (action_error_result != null) {
            Helper.showToastError(action_error_result);
            return;
        }

        final ArrayList<MaintenanceActionItem> popup_actions = new ArrayList<>();
        if (skip_actions) {
            popup_actions.add(new MaintenanceActionItem(null, action_available));
        }
        else {
            // Start is offered when no check-in date exists and the turn's action is not cancel;
            // otherwise edit notes if completed, otherwise complete and stop if in progress.
            // Cancel is added to every turn that is not completed. Example: a turn not yet started
            // gets start and cancel, two items, so a popup appears.
            if (maintenanceTurn.actionAvailable() != MaintenanceTurn.ACTION_CANCEL && maintenanceTurn.getCheckin_date() == null) {
                popup_actions.add(new MaintenanceActionItem(context.getResources().getString(R.string.MAINTENANCE_WORK_START), MaintenanceTurn.ACTION_START));
            }
            else if (maintenanceTurn.isCompleted()) {
                popup_actions.add(new MaintenanceActionItem(context.getResources().getString(R.string.MAINTENANCE_WORK_EDIT_NOTES), MaintenanceTurn.ACTION_EDIT_NOTES));
            }
            else if (maintenanceTurn.isInProgress()) {
                popup_actions.add(new MaintenanceActionItem(context.getResources().getString(R.string.MAINTENANCE_WORK_COMPLETE), MaintenanceTurn.ACTION_COMPLETE));
                popup_actions.add(new MaintenanceActionItem(context.getResources().getString(R.string.MAINTENANCE_WORK_STOP), MaintenanceTurn.ACTION_STOP));
            }

            if (!maintenanceTurn.isCompleted()) {
                popup_actions.add(new MaintenanceActionItem(context.getResources().getString(R.string.MAINTENANCE_WORK_CANCEL), MaintenanceTurn.ACTION_CANCEL));
            }
        }

        // A single choice, such as edit notes on a completed turn, runs without a menu.
        if (popup_actions.size() == 1) {
            doAction(context, maintenanceTurn, popup_actions.get(0), show_loading, hide_loading, after_success);
        }
        else {

            // The menu is anchored on the view that was tapped.
            PopupMenu popup = new PopupMenu(context, anchor_view);

            for (MaintenanceActionItem action : popup_actions) {
                popup.getMenu().add(action.getTitle());
            }

            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                public boolean onMenuItemClick(MenuItem item) {

                    String title = item.getTitle().toString();

                    // Clicks are matched back to actions by title; the first match runs.
                    for (MaintenanceActionItem action : popup_actions) {
                        if (title.equals(action.getTitle())) {
                            doAction(context, maintenanceTurn, action, show_loading, hide_loading, after_success);
                            break;
                        }
                    }

                    return true;
                }
            });
            popup.show();
        }
    }

    private static void doAction(Context context, MaintenanceTurn maintenanceTurn, MaintenanceActionItem action, Runnable show_loading, Runnable hide_loading, RunnableArg after_success) {
        doMaintenanceAction(context, maintenanceTurn, action.getAction_id(), show_loading, hide_loading, after_success);
    }

    /**
     * Ignores a null context or action -1. Start checks in at once; stop, complete, cancel and
     * edit notes first show a notes dialog. A response with an error message shows a toast and
     * runs hide_loading; an empty error string runs after_success with the response.
     */
    public static void doMaintenanceAction(final Context context, final MaintenanceTurn maintenanceTurn, final int action_id, final Runnable show_loading, final Runnable hide_loading, final RunnableArg after_success) {
        if (context == null) {
            return;
        }

        Log.v("action_available == "+action_id);
        if (action_id == -1) {
            return;
        }

        // One manager per call, shared by the start request and the dialog's confirm button.
        final RetrofitManager manager = new RetrofitManager(context, new Observer<MaintenanceTurnsResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Failures only log and run hide_loading; no toast is shown, unlike the list load.
                Log.e("turn update Error: "+e.toString());
                e.printStackTrace();

                if (hide_loading != null) {
                    hide_loading.run();
                }
            }

            @Override
            public void onNext(MaintenanceTurnsResponse response) {

                Log.v("turn update OK");

                String error = response.getError();
                // getError must not be null. An empty string means success, and only then does
                // after_success run. after_success must then end the loading state itself.
                if (error.length() > 0) {
                    Helper.showToastError(error);
                    if (hide_loading != null) {
                        hide_loading.run();
                    }
                }
                else {
                    if (after_success != null) {
                        after_success.run(response);
                    }
                }
            }
        });

        // Start needs no confirmation: the loader shows and the check-in request is sent at once.
        if (action_id == MaintenanceTurn.ACTION_START) {
            if (show_loading != null) {
                show_loading.run();
            }
            manager.maintenanceTurnCheckIn(maintenanceTurn.getId());
            return;
        }

        boolean action_stop = action_id == MaintenanceTurn.ACTION_STOP;
        boolean action_checkout = action_id == MaintenanceTurn.ACTION_COMPLETE;
        boolean action_cancel = action_id == MaintenanceTurn.ACTION_CANCEL;
        boolean action_edit_notes = action_id == MaintenanceTurn.ACTION_EDIT_NOTES;

        // Any other id falls through and does nothing.
        if (action_stop || action_checkout || action_cancel || action_edit_notes) {

            // Button text follows the action, with SAVE for edit notes. The title is the complete
            // string only for complete and the notes title otherwise. Edit notes gets no
            // confirmation message.
            String btn_title = context.getString(action_checkout ? R.string.MAINTENANCE_WORK_COMPLETE : (action_cancel ? R.string.MAINTENANCE_WORK_CANCEL : (action_stop ? R.string.MAINTENANCE_WORK_STOP : R.string.SAVE)));
            String dialog_title = context.getString(action_checkout ? R.string.MAINTENANCE_WORK_COMPLETE : R.string.YOUR_NOTES);
            String dialog_message = "";
            if (action_checkout || action_stop || action_cancel) {
                dialog_message = context.getString(action_checkout ? R.string.MAINTENANCE_WORK_COMPLETE_CONFIRMATION : (action_cancel ? R.string.MAINTENANCE_WORK_CANCEL_CONFIRMATION : R.string.MAINTENANCE_WORK_STOP_CONFIRMATION));
            }

            AlertDialog.Builder alert = new AlertDialog.Builder(context);

            // The cast requires the context to be an Activity; any other context throws
            // ClassCastException.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            // Inflated with a null root because the dialog supplies the parent through setView.
            View dialogLayout = inflater.inflate(R.layout.maintenance_turn_complete_alert, null);

            TextView title = dialogLayout.findViewById(R.id.title);
            TextView lbl_work = dialogLayout.findViewById(R.id.lbl_work);
            TextView lbl_property = dialogLayout.findViewById(R.id.lbl_property);
            TextView message = dialogLayout.findViewById(R.id.message);

            lbl_work.setText(maintenanceTurn.getMaintenance_title());
            lbl_property.setText(maintenanceTurn.getProperty_title());
            title.setText(dialog_title);
            message.setText(dialog_message);
            final TextInputEditText input = dialogLayout.findViewById(R.id.text_field);

            // A multi-line field that scrolls inside itself; the flag keeps the enter key for new
            // lines instead of an editor action.
            input.setSingleLine(false);
            input.setImeOptions(EditorInfo.IME_FLAG_NO_ENTER_ACTION);
            input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_AUTO_CORRECT);
            input.setVerticalScrollBarEnabled(true);
            input.setMovementMethod(ScrollingMovementMethod.getInstance());
            input.setGravity(Gravity.TOP|Gravity.START);
            input.setHint(context.getString(R.string.YOUR_MESSAGE));

            // Only edit notes starts with the turn's existing staff notes; the other actions start
            // with an empty field.
            if (action_edit_notes) {
                input.setText(maintenanceTurn.getNotes_staff());
            }

            Helper.setVisibilityToTextView(title);
            Helper.setVisibilityToTextView(lbl_work);
            Helper.setVisibilityToTextView(lbl_property);
            Helper.setVisibilityToTextView(message);

            alert.setView(dialogLayout);

            alert.setPositiveButton(btn_title, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {

                    // The loader shows only after confirmation, so dismissing the dialog needs no
                    // hide_loading call.
                    if (show_loading != null) {
                        show_loading.run();
                    }

                    // The notes are read when the button is tapped, so later edits in the field
                    // are included.
                    String notes = input.getText().toString();

                    // Cancel and stop have their own requests; every other action reaching this
                    // point, complete and edit notes alike, sends the notes through the check-out
                    // request.
                    if (action_cancel) {
                        manager.maintenanceTurnCancel(maintenanceTurn.getId(), notes);
                    }
                    else if (action_stop) {
                        manager.maintenanceTurnStop(maintenanceTurn.getId(), notes);
                    }
                    else {
                        manager.maintenanceTurnCheckOut(maintenanceTurn.getId(), notes);
                    }
                }});
            alert.setNegativeButton(context.getResources().getString(R.string.CANCEL), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.cancel();
                }
            });
            alert.show();
        }
    }

    @Override
    public void actionAfterActivityResult(int requestCode, Intent data) {
        // Only results from the detail screen that carry data count; a missing "should_refresh"
        // extra or any value other than "1" leaves the list as it is.
        if (requestCode == UPDATED_TURN_RESULT && data != null) {
            String should_refresh = data.getStringExtra("should_refresh");
            if (should_refresh == null) {
                return;
            }
            Log.e("Turn Updated: "+should_refresh.equals("1"));

            if (should_refresh.equals("1")) {
                loadNextDataFromAPIReset();
            }
        }
    }
}
