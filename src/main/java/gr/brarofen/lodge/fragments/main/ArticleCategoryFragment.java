/*
 * Lists the entries of the category the tab holds. setupView binds the adapter, fills it once from
 * the_category and shows the empty text when the list has no rows.
 */
package gr.brarofen.lodge.fragments.main;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.fragments.BaseFragment;
import gr.brarofen.lodge.fragments.RowListAdapter;
import gr.brarofen.lodge.objects.GeneralObject;

/**
 * Tab 4, an article category: the articles (entries) of the DetailObj category the tab was made
 * with. A tap opens the article.
 */
public class ArticleCategoryFragment extends BaseFragment {
    @BindView(R.id.list_recycler) RecyclerView list_recycler;

    /**
     * Each row shows the entry's title, subtitle and first image.
     */
    private final RowListAdapter<GeneralObject> adapter = new RowListAdapter<GeneralObject>() {
        @Override
        protected String titleFor(GeneralObject item) { return item.getTitle(); }

        @Override
        protected String subtitleFor(GeneralObject item) { return item.getSubtitle(); }

        @Override
        protected String imageFor(GeneralObject item) { return item.getFirstImage(); }

        @Override
        protected void onRowTapped(GeneralObject item, int position, View row) {
            // The tapped row's view is passed along with the item to the article screen.
            Helper.showArticleDetail(getActivity(), row, item);
        }
    };

    @Override
    protected int layoutResourceID() { return R.layout.fragment_article_category; }

    @Override
    protected void setupView(View v) {
        super.setupView(v);
        empty_text = v.findViewById(R.id.empty_text);

        list_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        list_recycler.setAdapter(adapter);

        // A null the_category leaves the adapter with no items.
        if (the_category != null) adapter.setItems(the_category.getEntries());
        // The empty text shows for a null category and for a category with no entries.
        Helper.setVisibilityTo(empty_text, adapter.getItemCount() == 0);
    }
}
