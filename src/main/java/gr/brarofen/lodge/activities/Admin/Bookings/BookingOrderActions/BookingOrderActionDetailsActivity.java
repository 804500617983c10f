/*
 * Shows, for one booking and one automation rule passed in the launching intent, either a list of
 * recipients with a send button or the history of actions already taken, switched by a segmented
 * control. getData fetches the list the selected tab needs and stores it in recipientsArr or
 * historyArr. setupView then wires the recycler once, and showLoading(false) rebuilds the
 * DetailSection list and the sectioned adapter from the cached lists. Switching tabs fetches again
 * only when that tab's list is null or empty. Pressing send posts a create request and, after the
 * user confirms, finishes with a reload result.
 */
package gr.brarofen.lodge.activities.Admin.Bookings.BookingOrderActions;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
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
import gr.brarofen.lodge.objects.SimpleResponse;

import info.hoang8f.android.segmented.SegmentedGroup;

import io.github.luizgrp.sectionedrecyclerviewadapter.SectionParameters;
import io.github.luizgrp.sectionedrecyclerviewadapter.SectionedRecyclerViewAdapter;
import io.github.luizgrp.sectionedrecyclerviewadapter.StatelessSection;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import rx.Observer;

import trikita.log.Log;

public class BookingOrderActionDetailsActivity extends BaseActivity{

    /**
     * Public request code for callers that start this screen for a result.
     */
    public static int ORDER_ACTION_DETAILS_CODE = 664;

    @BindView(R.id.recycler)
    RecyclerView recycler;

    @BindView(R.id.loading_view)
    RelativeLayout loading_view;

    @BindView(R.id.refreshControl)
    SwipeRefreshLayout refreshControl;

    @BindView(R.id.segControl)
    SegmentedGroup segControl;

    private LinearLayoutManager llm;
    private ActionsAdapter adapter;
    /**
     * Rebuilt from scratch by setupData on each redraw. It is null until the first redraw, and
     * setupAdapter treats null as having no sections.
     */
    private ArrayList<DetailSection> sections;

    private AutomationRule rule;
    private BookingObj booking;
    /**
     * Caches of the last fetched lists. They are null before a fetch and replaced on each
     * successful response, and an empty list counts the same as null when deciding whether to
     * fetch or to show the error view.
     */
    private ArrayList<String> recipientsArr;
    private ArrayList<BookingOrderAction> historyArr;

    /**
     * True while a request is in flight. The fetch and create methods return early while it is
     * set, so repeated taps or pulls do not stack requests, and the error view hooks below read it
     * too.
     */
    private boolean is_loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_action_details);
        setBackButton();
        setTitle("");

        Bundle b = getIntent().getExtras();
        if(b!=null){
            booking = (BookingObj)b.get("booking");
            rule = (AutomationRule)b.get("rule");
        }

        // Every request sends the booking's order id and the rule id, so the screen closes before
        // any fetch if either extra is missing.
        if(booking == null || rule == null){
            Log.e( "BookingOrderActionsListActivity ERROR" );
            Helper.showGeneralError();
            finish();
            return;
        }

        setTitle(rule.getDesc());

        adapter = new ActionsAdapter();

        if (segControl != null) {
            Helper.changeSegmentedGroupTint(segControl);
            // Starting on the send tab makes the first getData call fetch recipients. The tab is
            // checked before the listener is attached, so this first check does not run
            // changedSection.
            segControl.check(R.id.btn_send);

            segControl.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    changedSection();
                }
            });
        }

        getData();
    }

    private void changedSection() {
        // For example, moving to the history tab while historyArr is still null starts a history
        // fetch. Moving back to send with three cached recipients only redraws and removes any
        // error view, with no request.
        if((showSend() && !hasRecipients()) || (!showSend() && !hasHistory())){
            getData();
        }else{
            setupData();
            removeErrorView();
        }
    }

    private boolean showSend(){
        return segControl.getCheckedRadioButtonId() == R.id.btn_send;
    }

    /**
     * Switches between the loading view and the list. Turning loading off also stops the
     * pull-to-refresh spinner and rebuilds the sections from the cached lists. The error view is
     * then added or removed through the base hooks below, which depend on is_loading having been
     * set first.
     */
    private void showLoading(boolean val) {
        is_loading = val;
        Helper.setVisibilityTo(loading_view, val);
        Helper.setVisibilityTo(recycler, !val);
        if(!val){
            if(refreshControl.isRefreshing()) refreshControl.setRefreshing(false);
            setupData();
        }
        showHideErrorView();
    }

    /**
     * On the send tab with recipients, builds two sections: a titled recipients list, then a
     * section holding only the send button title. On the history tab with history, builds one
     * section with no title. In every other case the list stays empty, which leaves room for the
     * error view.
     */
    private void setupData() {
        sections = new ArrayList<>();

        if(showSend()) {
            if (hasRecipients()) {
                DetailSection section1 = new DetailSection();
                section1.setType(0);
                section1.setTitle(getResources().getString(R.string.RECIPIENTS));
                section1.setRecipients(recipientsArr);
                sections.add(section1);

                DetailSection section2 = new DetailSection();
                section2.setType(1);
                section2.setBtn_title(getResources().getString(R.string.SEND));
                sections.add(section2);
            }
        }else if(hasHistory()){
            DetailSection section1 = new DetailSection();
            section1.setHistory(historyArr);
            sections.add(section1);
        }

        Log.e("SECTIONS - " + sections);
        setupAdapter();
    }

    @Override
    protected String errorTitle() {
        return getResources().getString(showSend() ? R.string.RECIPIENTS_NOT_FOUND : R.string.NO_DATA_TO_SHOW);
    }

    @Override
    protected String errorText() {
        return null;
    }

    @Override
    protected boolean showErrorView() {
        // The error view is shown only when no request is running, the selected tab's list is null
        // or empty, and no error view exists yet, so repeated calls add at most one.
        boolean no_data = (showSend() && !hasRecipients()) || (!showSend() && !hasHistory());
        return (!is_loading && no_data && error_view == null);
    }

    @Override
    protected boolean shouldRemoveErrorView() {
        // Any existing error view is removed while a request is running.
        return is_loading;
    }

    @Override
    protected void errorTryAgainBlock() {
        getData();
    }


    /* SERVICE CALL */

    public void getData() {
        // Dispatches on the tab checked at the moment of the call. Pull-to-refresh and the error
        // view's retry also come through here.
        if(showSend()) {
            getRecipients();
        }else{
            getHistory();
        }
    }

    public void getRecipients() {
        // Returns early while another request runs, so a tab switch during loading starts no
        // fetch. The new tab is drawn from whatever is cached once the running request ends.
        if (is_loading) return;

        HashMap<String, String> requestData = new HashMap<>();
        // The two fetches and the create call send the same two keys, order_id and rule_id.
        Helper.addValueForKey(requestData, "order_id", booking.getOrder().getId());
        Helper.addValueForKey(requestData, "rule_id", rule.getId());

        showLoading(true);
        new RetrofitManager(this, new Observer<BookingActionsResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("getBookingActionRecipients ERROR: " + e.toString());
                Helper.showGeneralError();
                // Any failure closes the screen instead of leaving a partly loaded list.
                finish();
            }

            @Override
            public void onNext(BookingActionsResponse response) {
                Log.e("getBookingActionRecipients OK");

                recipientsArr = response.getRecipients();
                // setupView must run before showLoading(false) so the recycler has its layout
                // manager and adapter. Its own setupAdapter call still uses the previous sections,
                // and showLoading then rebuilds them from the new list.
                setupView();
                showLoading(false);
            }
        }).getBookingActionRecipients(requestData);
    }

    public void getHistory() {
        if (is_loading) return;

        HashMap<String, String> requestData = new HashMap<>();
        Helper.addValueForKey(requestData, "order_id", booking.getOrder().getId());
        Helper.addValueForKey(requestData, "rule_id", rule.getId());

        showLoading(true);
        new RetrofitManager(this, new Observer<BookingActionsResponse>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                Log.e("getBookingActionHistory ERROR: " + e.toString());
                Helper.showGeneralError();
                finish();
            }

            @Override
            public void onNext(BookingActionsResponse response) {
                Log.e("getBookingActionHistory OK");

                historyArr = response.getHistory();
                setupView();
                showLoading(false);
            }
        }).getBookingActionHistory(requestData);
    }


    /* SETUP */

    private boolean hasRecipients() {
        // An empty list counts as missing. An empty response therefore leads to the error view,
        // and to another fetch on the next switch to this tab.
        return (recipientsArr != null && recipientsArr.size() > 0);
    }

    private boolean hasHistory() {
        return (historyArr != null && historyArr.size() > 0);
    }

    private void setupView() {
        // The layout manager also serves as a first-run flag, so the layout manager, adapter and
        // refresh listener are attached only on the first successful response.
        if (llm == null) {
            llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            recycler.setLayoutManager(llm);
            recycler.setAdapter(adapter);

            refreshControl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    getData();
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


    private void setupAdapter(){
        // Clears every section first, so each call replaces the list rather than appending to it.
        adapter.removeAllSections();

        if (sections == null) return;
        for (DetailSection sec : sections) {
            adapter.addSection(new ActionsSection((sec)));
        }
        adapter.notifyDataSetChanged();
    }


    /* ADAPTERS */

    private class ActionsAdapter extends SectionedRecyclerViewAdapter {}

    /**
     * Holder for one adapter section. ActionsSection chooses how to draw the section from which
     * fields are set: a non-empty button title comes first, then a recipients list, then a history
     * list.
     */
    private class DetailSection implements Serializable {
        private int type;
        private String title;
        private String btn_title;
        private ArrayList<String> recipients;
        private ArrayList<BookingOrderAction> history;

        public String getBtn_title() {
            return Helper.safeString(btn_title);
        }

        public void setBtn_title(String btn_title) {
            this.btn_title = btn_title;
        }

        public String getTitle() {
            return Helper.safeString(title);
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public ArrayList<String> getRecipients() {
            return recipients;
        }

        public void setRecipients(ArrayList<String> recipients) {
            this.recipients = recipients;
        }

        public ArrayList<BookingOrderAction> getHistory() {
            return history;
        }

        public void setHistory(ArrayList<BookingOrderAction> history) {
            this.history = history;
        }
    }

    class ActionsSection extends StatelessSection {

        private DetailSection section;

        ActionsSection(DetailSection s) {
            // Every section uses the same row and header layouts. ActionItem shows or hides parts
            // of the row to make it a button, a recipient or a history row.
            super(new SectionParameters.Builder(R.layout.booking_order_detail_item)
                    .headerResourceId(R.layout.table_header)
                    .build());

            section = s;
        }

        private boolean is_button(){
            return section.getBtn_title().length() > 0;
        }

        private boolean is_recipients(){
            return section.getRecipients() != null;
        }

        private boolean is_history(){
            return section.getHistory() != null;
        }

        @Override
        public int getContentItemsTotal() {
            // For example, the send section reports one row, a section with three recipients
            // reports three rows, and a history section with five actions reports five rows.
            if(is_button()) return 1;
            if(is_recipients()) return section.getRecipients().size();
            if(is_history()) return section.getHistory().size();
            return 0;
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
            HeaderItem itemHolder = (HeaderItem) holder;

            itemHolder.title.setText(section.getTitle());
            Helper.setVisibilityToTextView(itemHolder.title);
        }

        @Override
        public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
            final ActionItem itemHolder = (ActionItem) holder;

            // Holders are recycled between row kinds, so every visibility is set on each bind. A
            // button row hides everything except the button, and the status dot is shown only for
            // history rows.
            boolean is_button = is_button();
            Helper.setVisibilityTo(itemHolder.button, is_button);
            Helper.setVisibilityTo(itemHolder.border1, !is_button);
            Helper.setVisibilityTo(itemHolder.border2, !is_button);
            Helper.setVisibilityTo(itemHolder.line_v_start, !is_button);
            Helper.setVisibilityTo(itemHolder.line_v_end, !is_button);
            Helper.setVisibilityTo(itemHolder.top_container, !is_button);
            Helper.setVisibilityTo(itemHolder.dot, is_history());

            if(is_button){
                itemHolder.button.setText(section.getBtn_title());
                // A button row gets a transparent background, while list rows get clr_bg1 below.
                // Both are set on every bind so a recycled holder does not keep the other row
                // kind's colour.
                itemHolder.root.setBackgroundColor(Helper.getResColor(BookingOrderActionDetailsActivity.this, android.R.color.transparent));

                itemHolder.button.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        createAction();
                    }
                });
                return;
            }

            itemHolder.root.setBackgroundColor(clr_bg1);

            String text1 = null;
            String text2 = null;
            String text3 = null;

            if(is_recipients()){
                text1 = section.getRecipients().get(position);
            }else if(is_history()){
                BookingOrderAction action = section.getHistory().get(position);
                // The dot stays transparent when the action is null or has an empty status colour.
                // Otherwise it is tinted from the hex string.
                int color = android.R.color.transparent;
                if(action != null){
                    // An action with an empty executed value shows only its subtitle, on the title
                    // line. An executed action shows its recipient, subtitle and sender on the
                    // three lines.
                    if(action.getExecuted().length() == 0){
                        text1 = action.getSubtitle();
                    }else{
                        text1 = action.getRecipient();
                        text2 = action.getSubtitle();
                        text3 = action.getFrom();
                    }

                    if(action.getStatus_color().length() > 0){
                        color = Helper.colorFromHEX(action.getStatus_color());
                    }
                }
                Helper.colorImage(BookingOrderActionDetailsActivity.this, itemHolder.dot, color, true);
            }

            // All three texts are set on every bind, including null ones, so a recycled row never
            // keeps text from an earlier item.
            itemHolder.title.setText(text1);
            itemHolder.subtitle.setText(text2);
            itemHolder.from.setText(text3);

            Helper.setVisibilityToTextView(itemHolder.title);
            Helper.setVisibilityToTextView(itemHolder.subtitle);
            Helper.setVisibilityToTextView(itemHolder.from);
        }

        class HeaderItem extends RecyclerView.ViewHolder {

            @BindView(R.id.root)
            View root;

            @BindView(R.id.title)
            TextView title;

            HeaderItem(View v) {
                super(v);
                ButterKnife.bind(this, v);

                // Text colours come from the base activity and are applied once, when the holder
                // is created.
                title.setTextColor(clr_text1);
            }
        }

        class ActionItem extends RecyclerView.ViewHolder {

            @BindView(R.id.root)
            View root;

            @BindView(R.id.title)
            TextView title;

            @BindView(R.id.subtitle)
            TextView subtitle;

            @BindView(R.id.from)
            TextView from;

            @BindView(R.id.dot)
            ImageView dot;

            @BindView(R.id.button)
            AppCompatButton button;

            @BindView(R.id.border1)
            View border1;

            @BindView(R.id.border2)
            View border2;

            @BindView(R.id.line_v_start)
            View line_v_start;

            @BindView(R.id.line_v_end)
            View line_v_end;

            @BindView(R.id.top_container)
            ViewGroup top_container;

            ActionItem(View v) {
                super(v);
                ButterKnife.bind(this, v);

                title.setTextColor(clr_text1);
                subtitle.setTextColor(clr_text2);
                from.setTextColor(clr_text2);
            }
        }

    }


    /* ACTIVITY */

    private void createAction() {
        // Uses the same in-flight guard as the fetches, so a second tap on send while a request
        // runs does nothing.
        if (is_loading) return;
        showLoading(true);

        HashMap<String, String> requestData = new HashMap<>();
        Helper.addValueForKey(requestData, "order_id", booking.getOrder().getId());
        Helper.addValueForKey(requestData, "rule_id", rule.getId());

        new RetrofitManager(this, new Observer<SimpleResponse>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Log.e("bookingActionCreate ERROR: " + e.toString());
                Helper.showGeneralError();
                finish();
            }

            @Override
            public void onNext(SimpleResponse resp) {
                Log.e("bookingActionCreate OK");
                String error = resp.getError();
                // A non-empty error string from the server is shown through the base class and the
                // screen stays open. Otherwise a confirmation dialog appears, and only its OK
                // button leads to finishing the screen.
                if (error.length() > 0) {
                    setErrorString(error);
                } else {
                    Helper.createAlertDialog(BookingOrderActionDetailsActivity.this, getResources().getString(R.string.ACTION_CREATED), null,
                            getResources().getString(R.string.OK),
                            null,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int id) {
                                    createdAction();
                                }
                            },
                            null);
                }
                // Runs after either branch. It clears is_loading so send can be tried again, and
                // it redraws the list behind the dialog or error.
                showLoading(false);
            }
        }).bookingActionCreate(requestData);
    }

    private void createdAction() {
        // Returns RESULT_OK with a reload extra of "1" so the caller can refresh after a new
        // action is created.
        Intent intent = new Intent();
        intent.putExtra("reload", "1");
        setResult(RESULT_OK, intent);
        finish();
    }
}
