/*
 * Shows one maintenance turn: a colored action button for its status, then a list of detail rows
 * followed by the turn's tasks. The turn passed in the intent is used to fetch the current copy
 * from the server. setup then builds the view from whichever turn is held when the call ends.
 * Actions and task check changes go to the server while showLoading blocks further taps. Any
 * accepted change sets should_refresh, which is returned to the caller in the result intent when
 * the screen closes.
 */
package gr.brarofen.lodge.activities.Maintainer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity;
import gr.brarofen.lodge.networking.RetrofitManager;
import gr.brarofen.lodge.objects.MaintenanceTask;
import gr.brarofen.lodge.objects.MaintenanceTurn;
import gr.brarofen.lodge.objects.MaintenanceTurnsResponse;
import gr.brarofen.lodge.objects.SimpleResponse;
import gr.brarofen.lodge.objects.UserObject;
import gr.brarofen.lodge.utilities.RunnableArg;

import java.util.ArrayList;

import rx.Observer;

import trikita.log.Log;

public class MaintenanceTurnDetailActivity extends BaseActivity {
    /**
     * Set only by showLoading; while it is true, the action button ignores taps.
     */
    protected boolean is_loading = false;

    @BindView(R.id.root) View root;
    @BindView(R.id.details_recycler) RecyclerView details_recycler;
    @BindView(R.id.action_image_container) View action_image_container;
    @BindView(R.id.action_image) ImageView action_image;
    @BindView(R.id.loading_view) RelativeLayout loading_view;

    /**
     * Replaced by the server's copy after getTurn and after an action returns updated data. The
     * adapter reads tasks and in-progress state from this field, not from its constructor
     * argument.
     */
    private MaintenanceTurn turn;

    /**
     * Becomes true after an accepted action or task update and is never reset to false.
     */
    private boolean should_refresh = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_maintenance_turn_detail);
        setBackButton();
        setTitle(getResources().getString(R.string.MAINTENANCE_TURN));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            turn = (MaintenanceTurn) extras.get("turn");
        }
        // Without a turn in the extras, the screen closes at once and reports should_refresh as
        // "0".
        if (turn != null) {
            getTurn();
        } else {
            returnFromThis();
        }
    }


    private void getTurn() {
        showLoading(true);
        RetrofitManager myCall = new RetrofitManager(this, new Observer<MaintenanceTurnsResponse>() {
            public void onError(Throwable throwable) {
                Log.e("fetchFilteredProperties", throwable.toString());
                // On failure the turn from the intent is shown as it is.
                setup();
            }
            public void onNext(MaintenanceTurnsResponse obj) {
                Log.v("fetchFilteredProperties OK");
                // A missing or empty list keeps the turn already held.
                if ((obj.getMaintenance_turns() != null) && (obj.getMaintenance_turns().size() > 0)) {
                    turn = obj.getMaintenance_turns().get(0);
                }
                setup();
            }
            public void onCompleted() {
            }
        });
        myCall.getSingleMaintenanceTurn(turn.getId());
    }


    private void setup() {
        showLoading(false);

        // Integer.parseInt throws NumberFormatException for a null or non-numeric status.
        int status_id = Integer.parseInt(turn.getStatus_id());
        int action = turn.actionAvailable();
        String color_bg = MaintenanceTurn.bgColorForStatus(status_id);

        Helper.changeViewBackgroundDrawableColor(action_image_container, Helper.colorFromHEX(color_bg));

        int action_image_id = MaintenanceTurn.imageIDForAction(action, true);
        // A result of -1 means the action has no image, so the container is hidden and gets no
        // click listener.
        boolean has_action = (action_image_id != -1);
        Helper.setVisibilityTo(action_image_container, has_action);
        if (has_action) {
            action_image.setImageResource(action_image_id);
            Helper.colorImage(this, action_image, Helper.colorFromHEX(MaintenanceTurn.textColorForStatus(status_id)), false);
            action_image_container.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
                if (!is_loading) {
                    // The shared action handler receives the loading runnables so it can block
                    // this screen during its request. It receives runAfterRunnable so it can
                    // report the outcome.
                    MaintenanceTurnsList.maintenanceActionTapped(MaintenanceTurnDetailActivity.this,
                            action_image_container, turn, -1,
                            showLoadingRunnable, hideLoadingRunnable, runAfterRunnable);
                }
            }});
        }

        // A new adapter is built each time setup runs, so the detail rows reflect the latest turn.
        TurnDetailsAdapter adapter = new TurnDetailsAdapter(turn);
        details_recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        details_recycler.setAdapter(adapter);
    }


    @Override
    public void onBackPressed() {
        // The result must be set before super.onBackPressed finishes the activity, or the caller
        // would not receive it.
        setResultIntent();
        super.onBackPressed();
    }


    private void returnFromThis() {
        setResultIntent();
        finish();
    }


    private void setResultIntent() {
        Intent returnIntent = new Intent();
        // The flag is sent as the string "1" or "0", not as a boolean extra.
        returnIntent.putExtra("should_refresh", (should_refresh ? "1" : "0"));
        setResult(Activity.RESULT_OK, returnIntent);
    }



    protected void showLoading(boolean show) {
        is_loading = show;
        Helper.setVisibilityTo(loading_view, show);
        // The action button is hidden while loading so it cannot be tapped. setup calls this
        // before applying its own visibility, so its has_action check decides there.
        Helper.setVisibilityTo(action_image_container, !show);
    }


    Runnable showLoadingRunnable = new Runnable() {
        public void run() { showLoading(true); }
    };

    Runnable hideLoadingRunnable = new Runnable() {
        public void run() { showLoading(false); }
    };

    /**
     * Runs after an action finishes. If the first argument is a MaintenanceTurnsResponse with at
     * least one turn, that turn replaces the held one and the view is rebuilt. Otherwise,
     * including a failed cast caught below, the screen closes with should_refresh true.
     */
    RunnableArg runAfterRunnable =  new RunnableArg() {
        public void run() {
            should_refresh = true;
            if (getArgCount() > 0) {
                Object[] args = getArgs();
                try {
                    MaintenanceTurnsResponse updated_data = (MaintenanceTurnsResponse) args[0];
                    if ((updated_data != null) && (updated_data.getMaintenance_turns() != null) && (updated_data.getMaintenance_turns().size() > 0)) {
                        turn = updated_data.getMaintenance_turns().get(0);
                        setup();
                        return;
                    }
                } catch (Exception e) { }
            }
            returnFromThis();
        }
    };

    /**
     * Positions run through the detail rows first and then the tasks. With 3 detail rows and 2
     * tasks, positions 0 to 2 are details, and positions 3 and 4 map to tasks 0 and 1 through
     * taskPosition.
     */
    class TurnDetailsAdapter extends RecyclerView.Adapter {

        private ArrayList<TurnDetailObject> details_list = new ArrayList<>();

        /**
         * Detail rows are fixed at construction from the given turn, and each row is added only
         * when its text is non-empty.
         */
        TurnDetailsAdapter(MaintenanceTurn turn) {
            super();

            String title = turn.getMaintenance_title();
            // The id is appended before the empty check, so in debug builds the title row is
            // always present.
            if (Helper.isDebug()) { title += " (#" + turn.getId() + ")"; }      // Debug builds also show the turn id
            if ((title != null) && (title.length() > 0)) {
                // An image id of -1 means the row is drawn without an icon.
                details_list.add(new TurnDetailObject(-1, title, null));
            }

            // The staff row appears only for admin users.
            if (UserObject.get().isAdmin() && (turn.getStaff() != null)) {
                details_list.add(new TurnDetailObject(R.drawable.user_icon, turn.getStaff().fullName(), null));
            }
            if (turn.getProperty_title().length() > 0) {
                details_list.add(new TurnDetailObject(R.drawable.icon_location, turn.getProperty_title(), null));
            }
            if (turn.getDateAsString().length() > 0) {
                details_list.add(new TurnDetailObject(R.drawable.icon_access_time, turn.getDateAsString(), turn.getTimeString()));
            }
            if (turn.getNotes().length() > 0) {
                TurnDetailObject item = new TurnDetailObject(R.drawable.icon_edit, turn.getNotes(), null);
                item.setText_style(Typeface.ITALIC);
                details_list.add(item);
            }
            if (turn.getNotes_staff().length() > 0) {
                TurnDetailObject item = new TurnDetailObject(R.drawable.icon_chat, turn.getNotes_staff(), null);
                item.setText_style(Typeface.ITALIC);
                details_list.add(item);
            }
            if ((turn.getCheckInOutString()).length() > 0) {
                details_list.add(new TurnDetailObject(R.drawable.icon_timer, turn.getCheckInOutString(), turn.getTurnDurationString()));
            }
        }


        private final int ITEM_VIEW_TYPE_DETAIL = 0;
        private final int ITEM_VIEW_TYPE_TASK = 1;


        private boolean isDetail(int position) { return (position < details_list.size()); }

        private int taskPosition(int position) { return (position - details_list.size()); }

        @Override
        public int getItemViewType(int position) {
            return (isDetail(position)) ? ITEM_VIEW_TYPE_DETAIL : ITEM_VIEW_TYPE_TASK;
        }

        @Override
        public int getItemCount() {
            // Tasks are counted from the held turn, the same source onBindViewHolder reads, so the
            // count and the bound rows agree.
            return (((details_list != null) ? details_list.size() : 0) +
                    ((turn.getTasks() != null) ? turn.getTasks().size() : 0));
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // The view type picks both the layout and the holder class. onBindViewHolder casts by
            // position, so it relies on getItemViewType using the same isDetail test.
            boolean is_details = (viewType == ITEM_VIEW_TYPE_DETAIL);

            View view = inflater.inflate(is_details ? R.layout.maintenance_turn_detail_item : R.layout.maintenance_turn_task_item,
                    parent, false);
            return is_details ? (new TurnDetailItem(view)) : (new TurnTaskItem(view));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            if (isDetail(position)) {
                TurnDetailItem item = (TurnDetailItem) holder;
                TurnDetailObject obj = details_list.get(position);
                item.title.setText(obj.getTitle());
                item.subtitle.setText(obj.getSubtitle());
                int image_id = obj.getImage_id();
                if (image_id == -1) {
                    item.image.setImageDrawable(null);
                } else {
                    item.image.setImageResource(image_id);
                }
                // The row's style, italic for both kinds of notes, is applied on top of the
                // current typeface.
                item.title.setTypeface(item.title.getTypeface(), obj.getText_style());
                // The icon is tinted with the subtitle's text color so the two match.
                Helper.colorImage(MaintenanceTurnDetailActivity.this, item.image, item.subtitle.getCurrentTextColor(), false);
                Helper.setVisibilityToTextView(item.title);
                Helper.setVisibilityToTextView(item.subtitle);
            } else {
                TurnTaskItem item = (TurnTaskItem) holder;
                MaintenanceTask obj = turn.getTasks().get(taskPosition(position));
                item.title.setText(obj.getTitle());
                item.subtitle.setText(obj.getDescription());
                // The listener is cleared before setChecked. Otherwise restoring a recycled
                // checkbox would fire the previous row's listener and send an update.
                item.checkbox.setOnCheckedChangeListener(null);
                item.checkbox.setChecked(obj.isCompleted());
                // Only in-progress turns get a listener, so checkboxes of other turns cannot
                // trigger updates.
                if (turn.isInProgress()) {
                    item.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        public void onCheckedChanged(CompoundButton compoundButton, boolean completed) {
                            // The adapter position is read when the box changes, not the bound
                            // position, so the row stays correct after the list shifts.
                            updateTaskAt(holder.getAdapterPosition(), completed);
                        }
                    });
                }
                Helper.setVisibilityToTextView(item.title);
                Helper.setVisibilityToTextView(item.subtitle);
            }
        }


        /**
         * position is an adapter position past the detail rows; taskPosition turns it into an
         * index into the turn's tasks.
         */
        private void updateTaskAt(final int position, final boolean completed) {
            final MaintenanceTask obj = turn.getTasks().get(taskPosition(position));
            if (obj == null) { return; }
            // Loading is shown before the request, so the action button stays blocked until a
            // response arrives.
            showLoading(true);

            RetrofitManager myCall = new RetrofitManager(MaintenanceTurnDetailActivity.this, new Observer<SimpleResponse>() {
                public void onError(Throwable throwable) {
                    Log.e("MaintenanceTurnTaskUpdate Error: " + throwable.toString());
                    Helper.showGeneralError();
                    // The rebind puts the checkbox back to the task's stored state.
                    notifyItemChanged(position);
                    showLoading(false);
                }
                public void onNext(SimpleResponse result) {
                    // Local state changes only after the server accepts the update, and the
                    // caller is then told to refresh; notifyItemChanged rebinds the checkbox,
                    // back to the stored state when the server refused.
                    if (result.getError().length() > 0) {
                        Helper.showToastError(result.getError());
                    } else {
                        obj.setCompleted(completed);
                        turn.getTasks().set(taskPosition(position), obj);
                        should_refresh = true;
                    }
                    notifyItemChanged(position);
                    showLoading(false);
                }
                public void onCompleted() {
                }
            });
            myCall.maintenanceTurnTaskUpdate(turn.getId(), obj.getId(), completed);
        }



        class TurnTaskItem extends RecyclerView.ViewHolder {
            @BindView(R.id.root) LinearLayout root;
            @BindView(R.id.title) TextView title;
            @BindView(R.id.subtitle) TextView subtitle;
            @BindView(R.id.checkbox) CheckBox checkbox;

            TurnTaskItem(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                root.setBackgroundColor(clr_bg1);
                title.setTextColor(clr_text1);
                subtitle.setTextColor(clr_text2);

                // The choice is made once, when the holder is created, from the held turn.
                // In-progress turns make the whole row toggle the task, and other turns get a
                // disabled checkbox.
                if (turn.isInProgress()) {
                    root.setOnClickListener(new View.OnClickListener() { public void onClick(View v) {
                        // The click asks for the opposite of the box's current state. The box
                        // changes only when the rebind after the response shows the stored result.
                        updateTaskAt(getAdapterPosition(), !checkbox.isChecked());
                    }});
                } else {
                    checkbox.setEnabled(false);
                }
            }
        }


        class TurnDetailItem extends RecyclerView.ViewHolder {
            @BindView(R.id.root) LinearLayout root;
            @BindView(R.id.title) TextView title;
            @BindView(R.id.subtitle) TextView subtitle;
            @BindView(R.id.image) ImageView image;

            TurnDetailItem(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
                root.setBackgroundColor(clr_bg1);
                title.setTextColor(clr_text1);
                subtitle.setTextColor(clr_text2);
            }
        }


        /**
         * One detail row: an icon id (-1 for none), a title, an optional subtitle and a typeface
         * style that defaults to normal. The getters pass title and subtitle through
         * Helper.safeString before binding.
         */
        private class TurnDetailObject {
            private String title;
            private String subtitle;
            private int image_id;
            private int text_style = Typeface.NORMAL;

            TurnDetailObject(int image_id, String title, String subtitle) {
                this.image_id = image_id;
                this.title = title;
                this.subtitle = subtitle;
            }
            String getTitle() { return Helper.safeString(title); }
            void setTitle(String title) { this.title = title; }
            String getSubtitle() { return Helper.safeString(subtitle); }
            void setSubtitle(String subtitle) { this.subtitle = subtitle; }
            int getImage_id() { return image_id; }
            int getText_style() { return text_style; }
            void setText_style(int text_style) { this.text_style = text_style; }
        }

    }

}
