/*
 * Keeps the picker's working state in adults and kids_ages, copied from the given count when the
 * view is built. The buttons change only those fields. Every tap ends in update, which rewrites
 * both counters and rebuilds one age row per child, so the child count is always kids_ages.size().
 * setUse_existing and setGuestsCount must be called before the view is created, and block must be
 * set before Apply is tapped.
 */
package gr.brarofen.lodge.fragments.properties_filters;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.objects.GuestsCount;
import gr.brarofen.lodge.utilities.RunnableArg;

import java.util.ArrayList;

/**
 * Guests count picker: adults (at least one), children and each child's age (0 to 17). With
 * use_existing it starts from the given GuestsCount, otherwise from one adult. Apply runs block
 * with the new GuestsCount and closes the dialog; the given count itself is not changed.
 */
public class SetGuestsFilterDialog extends DialogFragment {
    @BindView(R.id.lbl_title) TextView lbl_title;
    @BindView(R.id.lbl_adults_title) TextView lbl_adults_title;
    @BindView(R.id.lbl_adults) TextView lbl_adults;
    @BindView(R.id.btn_adults_minus) AppCompatButton btn_adults_minus;
    @BindView(R.id.btn_adults_plus) AppCompatButton btn_adults_plus;
    @BindView(R.id.lbl_children_title) TextView lbl_children_title;
    @BindView(R.id.lbl_children) TextView lbl_children;
    @BindView(R.id.btn_children_minus) AppCompatButton btn_children_minus;
    @BindView(R.id.btn_children_plus) AppCompatButton btn_children_plus;
    @BindView(R.id.kids_container) LinearLayout kids_container;
    @BindView(R.id.btn_apply) AppCompatButton btn_apply;

    /**
     * Called with a single GuestsCount argument when Apply is tapped.
     */
    public RunnableArg block;

    private boolean use_existing;
    /**
     * Read only in onCreateView and never modified here.
     */
    private GuestsCount guestsCount;

    private int adults;
    /**
     * Holds one entry per child, in order; its size is the child count.
     */
    private final ArrayList<Integer> kids_ages = new ArrayList<>();

    /**
     * Upper bound for a child's age; ages start at 0.
     */
    private static final int MAX_KID_AGE = 17;

    public void setUse_existing(boolean use_existing) { this.use_existing = use_existing; }

    public void setGuestsCount(GuestsCount guestsCount) { this.guestsCount = guestsCount; }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_set_guests_filter_dialog, container, false);
        ButterKnife.bind(this, v);

        v.setBackgroundColor(Helper.bg1_color());
        for (TextView lbl : new TextView[]{lbl_title, lbl_adults_title, lbl_adults, lbl_children_title, lbl_children}) {
            lbl.setTextColor(Helper.text1_color());
        }

        // Reset each time the view is created, so a rebuilt view starts again from the given count
        // or from one adult.
        adults = 1;
        kids_ages.clear();
        if (use_existing && guestsCount != null) {
            adults = guestsCount.getAdults();
            // One age per child; a child without a stored age gets 0.
            ArrayList<Integer> ages = guestsCount.getKids_ages();
            // For example, 2 children with stored ages [6] give [6, 0]; stored ages beyond the
            // child count are dropped.
            for (int i = 0; i < guestsCount.getChildren(); i++) kids_ages.add(i < ages.size() ? ages.get(i) : 0);
        }

        btn_adults_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adults never drop below 1; the tap still redraws.
                if (adults > 1) adults--;
                update();
            }
        });
        btn_adults_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adults and children have no upper limit.
                adults++;
                update();
            }
        });
        btn_children_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removes the last child's age; with no children, nothing changes.
                if (kids_ages.size() > 0) kids_ages.remove(kids_ages.size() - 1);
                update();
            }
        });
        btn_children_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new child starts at age 0.
                kids_ages.add(0);
                update();
            }
        });
        btn_apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GuestsCount count = new GuestsCount(getContext());
                count.setAdults(adults);
                count.setChildren(kids_ages.size());
                // A copy, so the list handed out is separate from this dialog's working list.
                count.setKids_ages(new ArrayList<>(kids_ages));
                block.run(count);
                // block runs before the dialog closes.
                dismiss();
            }
        });

        update();
        return v;
    }

    private void update() {
        lbl_adults.setText(String.valueOf(adults));
        lbl_children.setText(String.valueOf(kids_ages.size()));

        // One row per child, with its age.
        kids_container.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < kids_ages.size(); i++) {
            // Captured per row, so each row's buttons change only that child's age.
            final int index = i;
            View row = inflater.inflate(R.layout.fragment_set_guests_filter_age_row, kids_container, false);
            TextView lbl_age = row.findViewById(R.id.lbl_age);
            lbl_age.setTextColor(Helper.text2_color());
            // For example, a second child aged 7 reads as the CHILD string, then "2: 7", then the
            // YEARS_OF string.
            lbl_age.setText(String.format("%s %d: %d %s", getString(R.string.CHILD), i + 1, kids_ages.get(i), getString(R.string.YEARS_OF)));
            row.findViewById(R.id.btn_age_minus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ages stay between 0 and MAX_KID_AGE; every change rebuilds all the rows.
                    if (kids_ages.get(index) > 0) kids_ages.set(index, kids_ages.get(index) - 1);
                    update();
                }
            });
            row.findViewById(R.id.btn_age_plus).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (kids_ages.get(index) < MAX_KID_AGE) kids_ages.set(index, kids_ages.get(index) + 1);
                    update();
                }
            });
            kids_container.addView(row);
        }
    }
}
