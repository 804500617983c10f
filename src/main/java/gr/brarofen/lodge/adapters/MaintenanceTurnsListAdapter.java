/*
 * Holds a growing list of maintenance turns and renders each as a row. It also keeps filter state
 * for the screen: the properties offered and the chosen property id. The screen pages by passing
 * each batch to addObjects and calls reset to start over, so getItemCount gives the offset of the
 * next request. Taps on a row or on its action area go to the listener with the turn at the tapped
 * position. The action tap always passes -1 as action_available. is_loading is only recorded: it
 * adds no row and changes no count.
 */
package gr.brarofen.lodge.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.objects.GeneralObject;
import gr.brarofen.lodge.objects.MaintenanceTurn;

import java.util.ArrayList;

/**
 * The rows of the maintenance turns lists (pending, or completed for the log): title, property,
 * time and an action button coloured by the turn's status. The item count is the number of turns,
 * which is also the offset of the next page. It also keeps the properties offered by the filter
 * and the selected one.
 */
public class MaintenanceTurnsListAdapter extends RecyclerView.Adapter {

    public interface OnMaintenanceActionTappedInterface {
        void OnMaintenanceTapped(MaintenanceTurn maintenanceTurn);
        void OnMaintenanceActionTapped(View anchor_view, MaintenanceTurn maintenanceTurn, int action_available);
    }

    /**
     * null means no property filter.
     */
    public String selected_property_id = null;
    public boolean is_loading = false;

    private final Context context;
    private final boolean for_completed;
    private final OnMaintenanceActionTappedInterface listener;
    /**
     * Owned by the adapter: rows are added only through addObjects and cleared only through reset.
     */
    private final ArrayList<MaintenanceTurn> turns = new ArrayList<>();
    /**
     * Stored as given. The adapter never reads it itself and only hands it back through
     * getProperties.
     */
    private ArrayList<GeneralObject> properties;

    /**
     * for_completed lists done turns, whose rows show when the work was done instead of when it is
     * due.
     */
    public MaintenanceTurnsListAdapter(Context context, boolean for_completed, OnMaintenanceActionTappedInterface listener) {
        this.context = context;
        this.for_completed = for_completed;
        this.listener = listener;
    }

    /**
     * Only sets the flag; no row is inserted or removed and nothing is redrawn.
     */
    public void showLoading(boolean loading) {
        is_loading = loading;
    }

    /**
     * Redraws the rows, e.g. when the location they depend on becomes known.
     */
    public void notifyUpdated() {
        notifyDataSetChanged();
    }

    /**
     * With notify false the data is empty while the RecyclerView still holds the old count.
     * Binding an old position before addObjects or notifyUpdated would then read past the empty
     * list.
     */
    public void reset(boolean notify) {
        turns.clear();
        if (notify) notifyDataSetChanged();
    }

    public void addObjects(ArrayList<MaintenanceTurn> objects) {
        // Redraws everything even when objects is null, so addObjects(null) after reset(false)
        // shows an empty list.
        if (objects != null) turns.addAll(objects);
        notifyDataSetChanged();
    }

    public void setProperties(ArrayList<GeneralObject> properties) {
        this.properties = properties;
    }

    public ArrayList<GeneralObject> getProperties() {
        return properties;
    }

    /**
     * Returns true when the selection changed; null selects every property.
     */
    public boolean setSelectedProperty(String property_id) {
        // Examples: current null, new null gives false; null to "7" gives true; "7" to "7" gives
        // false; "7" to null gives true.
        boolean changed = property_id == null ? selected_property_id != null : !property_id.equals(selected_property_id);
        selected_property_id = property_id;
        return changed;
    }

    @Override
    public int getItemCount() {
        return turns.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.maintenance_turns_list_item, parent, false);
        return new TurnItem(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TurnItem item = (TurnItem) holder;
        MaintenanceTurn turn = turns.get(position);

        item.title.setText(turn.getMaintenance_title());
        item.property.setText(turn.getProperty_title());
        // Pending rows join date and time with a space, and trim removes the stray space when
        // either part is empty.
        item.date.setText(for_completed ? turn.getCheckInOutString() : (turn.getDateAsString() + " " + turn.getTimeString()).trim());
        Helper.setVisibilityToTextView(item.title);
        Helper.setVisibilityToTextView(item.property);
        Helper.setVisibilityToTextView(item.date);

        // status_id must be a numeric string; null or non-numeric text throws
        // NumberFormatException during binding.
        int status_id = Integer.parseInt(turn.getStatus_id());
        int action_image_id = MaintenanceTurn.imageIDForAction(turn.actionAvailable(), false);
        // -1 from imageIDForAction is treated as no action, and the whole action area is then
        // hidden.
        boolean has_action = action_image_id != -1;
        Helper.setVisibilityTo(item.action_image_container, has_action);
        // Colours, image and alpha are set only while visible. A recycled row showing a turn
        // without an action keeps the old values but stays hidden.
        if (has_action) {
            item.action_image_container.setBackgroundColor(Helper.colorFromHEX(MaintenanceTurn.bgColorForStatus(status_id)));
            item.action_image.setImageResource(action_image_id);
            Helper.colorImage(context, item.action_image, Helper.colorFromHEX(MaintenanceTurn.textColorForStatus(status_id)), false);
            // Dimmed while the turn's action is not allowed yet (e.g. away from the property).
            item.action_image_container.setAlpha(turn.actionError(context) == null ? 1.0f : 0.3f);
        }
    }

    class TurnItem extends RecyclerView.ViewHolder {
        @BindView(R.id.root) ViewGroup root;
        @BindView(R.id.title) TextView title;
        @BindView(R.id.property) TextView property;
        @BindView(R.id.date) TextView date;
        @BindView(R.id.action_image_container) ViewGroup action_image_container;
        @BindView(R.id.action_image) ImageView action_image;

        TurnItem(View view) {
            super(view);
            ButterKnife.bind(this, view);

            title.setTextColor(Helper.text1_color());
            property.setTextColor(Helper.text2_color());
            date.setTextColor(Helper.text2_color());

            // Set once per holder. Each listener fetches the turn at its current position when
            // tapped, so it follows recycling without being set again on bind.
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) listener.OnMaintenanceTapped(turns.get(position));
                }
            });
            action_image_container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) listener.OnMaintenanceActionTapped(action_image_container, turns.get(position), -1);
                }
            });
        }
    }
}
