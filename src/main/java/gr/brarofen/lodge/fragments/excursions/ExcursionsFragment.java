/*
 * Lists the excursions of the page details held in Statics. setupView binds the adapter, fills it
 * once and shows the empty text when the list has no rows.
 */
package gr.brarofen.lodge.fragments.excursions;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;
import gr.brarofen.lodge.fragments.BaseFragment;
import gr.brarofen.lodge.fragments.RowListAdapter;
import gr.brarofen.lodge.objects.Excursion;
import gr.brarofen.lodge.objects.Property;

/**
 * Tab 7, excursions: the page's excursions (allExcursions() of the page details). A tap opens the
 * excursion's screen.
 */
public class ExcursionsFragment extends BaseFragment {
    @BindView(R.id.list_recycler) RecyclerView list_recycler;

    private final RowListAdapter<Excursion> adapter = RowListAdapter.articles(this);

    @Override
    protected int layoutResourceID() { return R.layout.fragment_excursions; }

    @Override
    protected void setupView(View v) {
        super.setupView(v);
        empty_text = v.findViewById(R.id.empty_text);

        list_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        list_recycler.setAdapter(adapter);

        Property details = Statics.getPageDetails();
        // Without page details the adapter gets no items.
        if (details != null) adapter.setItems(details.allExcursions());
        // The empty text shows when the adapter has no rows, whether details are missing or there
        // are no excursions.
        Helper.setVisibilityTo(empty_text, adapter.getItemCount() == 0);
    }
}
