package gr.brarofen.lodge.fragments.main;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;
import gr.brarofen.lodge.fragments.BaseFragment;
import gr.brarofen.lodge.fragments.RowListAdapter;
import gr.brarofen.lodge.objects.DetailObj;

import java.util.ArrayList;

/**
 * Tab 3, discover: the page's points of interest and map locations (Statics.getPoisListMap()),
 * nearest to the user first. A tap opens the item's article.
 */
public class DiscoverFragment extends BaseFragment {
    @BindView(R.id.list_recycler) RecyclerView list_recycler;

    private final RowListAdapter<DetailObj> adapter = RowListAdapter.articles(this);

    @Override
    protected int layoutResourceID() { return R.layout.fragment_discover; }

    @Override
    protected void setupView(View v) {
        super.setupView(v);
        empty_text = v.findViewById(R.id.empty_text);

        list_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        list_recycler.setAdapter(adapter);

        // A copy is sorted, so the shared list in Statics keeps its order.
        ArrayList<DetailObj> pois = new ArrayList<>();
        if (Statics.getPoisListMap() != null) pois.addAll(Statics.getPoisListMap());
        Helper.sortPOIs(pois);

        adapter.setItems(pois);
        Helper.setVisibilityTo(empty_text, pois.isEmpty());
    }
}
