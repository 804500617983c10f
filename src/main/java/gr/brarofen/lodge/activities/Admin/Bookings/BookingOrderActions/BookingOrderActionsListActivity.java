/*
 * Shows the automation actions of one booking's order as a list, fetched from the server by order
 * id, and fetches again 10 seconds after each response while any action is still pending. onCreate
 * reads the booking from the launching intent and calls getActions. The response is kept in
 * actionsResponse, which the single list section reads both for its row count and for each row's
 * status. is_loading keeps requests from overlapping, and onPause cancels the queued poll. Tapping
 * a row opens the details screen, and a result with reload set to "1" triggers a fresh fetch.
 */
package gr.brarofen.lodge.activities.Admin.Bookings.BookingOrderActions;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity;
import gr.brarofen.lodge.networking.RetrofitManager;
import gr.brarofen.lodge.objects.AutomationRule;
import gr.brarofen.lodge.objects.BookingActionsResponse;
import gr.brarofen.lodge.objects.BookingObj;
import gr.brarofen.lodge.objects.BookingOrderAction;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import rx.Observer;

import trikita.log.Log;

public class BookingOrderActionsListActivity extends BaseActivity {
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.loading_view)
    RelativeLayout loading_view;
    @BindView(R.id.refreshControl)
    SwipeRefreshLayout refreshControl;

    /**
     * True between showLoading(true) and showLoading(false). While it is set, getActions returns
     * early, so a swipe, a poll tick or a returning details screen cannot start a second request.
     */
    private boolean is_loading = false;
    /**
     * Recomputed on each response. It is true when some action has not executed and is either
     * unscheduled or scheduled less than two minutes ahead; only then does autoreloadData queue
     * another fetch.
     */
    private boolean has_pending = false;
    private BookingObj booking;
    private SimpleDateFormat df_out;
    private BookingActionsResponse actionsResponse;
    /**
     * Doubles as a first-setup flag: setupView wires the recycler, adapter and swipe listener only
     * while this is null.
     */
    private LinearLayoutManager llm;

    private ActionsAdapter adapter;

    /**
     * Lazily builds one formatter for parsing arranged times in getActions. Strings that don't
     * match the "dd-MM-yyyy HH:mm" pattern fail to parse, and that action is then counted as not
     * pending.
     */
    public SimpleDateFormat dfOut() {
        if (df_out == null) df_out = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.getDefault());
        return df_out;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_actions_list);

        setBackButton();
        setTitle(getResources().getString(R.string.ACTIONS));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            booking = (BookingObj) extras.get("booking");
        }

        // A missing extras bundle or booking leaves booking null. The screen then shows a general
        // error and closes, because getActions reads the order id from booking.
        if (booking == null) {
            Log.e("BookingOrderActionsListActivity ERROR");
            Helper.showGeneralError();
            finish();
            return;
        }

        // Created before the first fetch because setupView, run from the response callback,
        // attaches and fills this adapter.
        adapter = new ActionsAdapter();

        getActions();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Removes any queued poll so getActions is not called while the screen is paused.
        cancelAutoreloadData();
    }

    private Handler reloadHandler;
    private Runnable reloadRunnable;

    /**
     * Cancels any queued poll first, so at most one is ever waiting, then queues a new one only
     * when no request is running and the last response had a pending action. For example, a
     * response where every action has executed leaves has_pending false, and polling stops.
     */
    private void autoreloadData() {
        Log.e("autoreloadData " + is_loading + " " + has_pending);
        cancelAutoreloadData();

        if (!is_loading && has_pending) {
            // poll again in 10 seconds while actions are still pending
            if (reloadRunnable == null)
                reloadRunnable = new Runnable() {
                    @Override
                    public void run() {
                        getActions();
                    }
                };

            // The Handler and Runnable are created once and reused, so cancelAutoreloadData
            // removes exactly the callback queued here.
            if (reloadHandler == null) reloadHandler = new Handler();
            reloadHandler.postDelayed(reloadRunnable, 10000L);
        }
    }

    private void cancelAutoreloadData() {
        // Returns early when no poll has ever been queued, since the handler is only created in
        // autoreloadData.
        if (reloadHandler == null) return;
        reloadHandler.removeCallbacks(reloadRunnable);
    }

    /**
     * Sets is_loading and swaps the spinner for the list. During a reload the recycler stays
     * visible once a response exists, so old rows stay on screen instead of blanking. Hiding the
     * spinner also stops the swipe indicator.
     */
    private void showLoading(boolean show) {
        is_loading = show;
        Helper.setVisibilityTo(loading_view, show);
        Helper.setVisibilityTo(recycler, !show || actionsResponse != null);
        if (!show && refreshControl.isRefreshing()) {
            refreshControl.setRefreshing(false);
        }

        showHideErrorView();
    }

    public void getActions() {
        // Drops the call while a request runs, so polls, swipes and reloads never overlap.
        if (is_loading) return;

        HashMap<String, String> params = new HashMap<>();
        Helper.addValueForKey(params, "order_id", booking.getOrder().getId());

        showLoading(true);

        new RetrofitManager(BookingOrderActionsListActivity.this, new Observer<BookingActionsResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("getBookingActions ERROR: " + e.toString());
                Helper.showGeneralError();
                // Any failure shows the general error and closes the screen instead of keeping an
                // outdated list.
                finish();
            }

            @Override
            public void onNext(BookingActionsResponse response) {
                Log.e("getBookingActions OK");
                // Reset before scanning so a pending state from an earlier response does not keep
                // polling alive.
                has_pending = false;
                actionsResponse = response;
                if (actionsResponse != null && actionsResponse.getActions() != null) {
                    // Scans actions until one is found pending. Executed actions are skipped, and
                    // an empty arranged time counts as pending. A scheduled action counts only
                    // when its time is under two minutes away or already past.
                    for (String key : actionsResponse.getActions().keySet()) {
                        BookingOrderAction action = actionsResponse.getActions().get(key);
                        if (action == null) continue;
                        if (action.getExecuted().length() > 0) continue;
                        if (action.getArranged().length() == 0) {
                            has_pending = true;
                        } else {
                            try {
                                // An arranged string that does not match the pattern throws; the
                                // catch below leaves that action not pending.
                                Date date = dfOut().parse(action.getArranged());
                                if (date == null) continue;
                                Date now = new Date();
                                // Difference in whole minutes, truncated toward zero. With now at
                                // 10:00, an arranged 10:05 gives 5 and is not pending. An arranged
                                // 10:01 gives 1, and a past time gives a negative value; both are
                                // pending.
                                long diff = (date.getTime() - now.getTime()) / 1000 / 60;
                                if (diff < 2L) { // still pending if it's less than 2 minutes ahead
                                    has_pending = true;
                                }
                            } catch (Exception e) {
                            }
                        }
                        // One pending action is enough to keep polling, so the scan stops here.
                        if (has_pending) break;
                    }
                }

                // Order matters: the view is rebuilt first, then loading is cleared, and only then
                // is the poll queued, because autoreloadData queues nothing while is_loading is
                // still true.
                setupView();
                showLoading(false);

                autoreloadData();
            }
        }).getBookingActions(params);
    }

    /**
     * On the first call it attaches the layout manager, adapter and swipe listener; every call
     * then rebuilds the section from actionsResponse.
     */
    private void setupView() {
        if (llm == null) {
            llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recycler.setLayoutManager(llm);
            recycler.setAdapter(adapter);

            refreshControl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getActions();
                }
            });

            addRefreshControl();
        }

        setupAdapter();
    }

    protected void addRefreshControl() {
        if (refreshControl == null) return;
        refreshControl.setEnabled(true);
    }

    protected void removeRefreshControl() {
        if (refreshControl == null) return;
        refreshControl.setEnabled(false);
    }

    /**
     * Replaces the single section with a new one and redraws everything, since the section reads
     * actionsResponse directly and keeps no copy of it.
     */
    private void setupAdapter() {
        adapter.removeAllSections();
        adapter.addSection(new ActionsSection());
        adapter.notifyDataSetChanged();
    }

    private class ActionsAdapter extends SectionedRecyclerViewAdapter {

        ActionsAdapter() {
            super();
        }

    }

    /**
     * One header row plus one row per automation rule. Each row's status comes from the action
     * whose key in the actions map equals the rule id.
     */
    class ActionsSection extends StatelessSection {

        ActionsSection() {
            super(new SectionParameters.Builder(R.layout.booking_order_action_item)
                    .headerResourceId(R.layout.table_header)
                    .build());
        }

        @Override
        public int getContentItemsTotal() {
            // Counts rules, not actions; a missing response or rules list gives zero rows.
            return actionsResponse == null || actionsResponse.getAutomation_rules() == null ? 0 : actionsResponse.getAutomation_rules().size();
        }

        @Override
        public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
            return new HeaderItem(view);
        }

        @Override
        public RecyclerView.ViewHolder getItemViewHolder(View view) {
            return new ActionItem(view);
        }

        @Override
        public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
            HeaderItem item = (HeaderItem) holder;

            item.title.setText("");
            Helper.setVisibilityToTextView(item.title);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final ActionItem item = (ActionItem) holder;

            // position is the index within this section's rules, matching the count from
            // getContentItemsTotal.
            final AutomationRule rule = actionsResponse.getAutomation_rules().get(position);
            item.title.setText(rule.getDesc());
            String subtitle = null;
            // A rule with no matching action keeps a null subtitle and a transparent dot. An
            // action with an empty status color also keeps the dot transparent.
            int status_color = android.R.color.transparent;
            BookingOrderAction action = actionsResponse.getActions() == null ? null : actionsResponse.getActions().get(rule.getId());
            if (action != null) {
                subtitle = action.getSubtitle();
                if (action.getStatus_color().length() > 0) {
                    status_color = Helper.colorFromHEX(action.getStatus_color());
                }
            }
            Helper.colorImage(BookingOrderActionsListActivity.this, item.dot, status_color, true);
            item.subtitle.setText(subtitle);

            Helper.setVisibilityToTextView(item.title);
            Helper.setVisibilityToTextView(item.subtitle);

            item.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the booking and the tapped rule. The result comes back to
                    // onActivityResult under ORDER_ACTION_DETAILS_CODE.
                    Intent intent = new Intent(BookingOrderActionsListActivity.this, BookingOrderActionDetailsActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("booking", booking);
                    bundle.putSerializable("rule", rule);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, BookingOrderActionDetailsActivity.ORDER_ACTION_DETAILS_CODE);
                }
            });
        }

        /**
         * ACTION ITEM CLASS
         */
        class ActionItem extends RecyclerView.ViewHolder {
            @BindView(R.id.root)
            View root;

            @BindView(R.id.title)
            TextView title;
            @BindView(R.id.subtitle)
            TextView subtitle;
            @BindView(R.id.dot)
            ImageView dot;

            ActionItem(View view){
                super(view);
                // bind must run before the color calls below, since it fills root, title and
                // subtitle.
                ButterKnife.bind(this, view);

                root.setBackgroundColor(clr_bg1);

                title.setTextColor(clr_text1);

                subtitle.setTextColor(clr_text2);
            }
        }

        /**
         * HEADER CLASS
         */
        class HeaderItem extends RecyclerView.ViewHolder {
            @BindView(R.id.root)
            View root;
            @BindView(R.id.title)
            TextView title;

            HeaderItem(View view) {
                super(view);
                // bind fills title before its color is set on the next line.
                ButterKnife.bind(this, view);

                title.setTextColor(clr_text1);
            }
        }

    }

    /**
     * Fetches again only when the details screen returns RESULT_OK under its request code with a
     * "reload" extra equal to "1"; any other result leaves the list as it is.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == BookingOrderActionDetailsActivity.ORDER_ACTION_DETAILS_CODE) {
                if (data != null) {
                    String reload = data.getStringExtra("reload");
                    if (reload != null && reload.equals("1")) {
                        getActions();
                    }
                }
            }
        }
    }

}
