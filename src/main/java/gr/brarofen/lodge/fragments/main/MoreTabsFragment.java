/*
 * Lists the tabs in more_tabs and shows a tapped tab's fragment in more_container. showTab and
 * showList each switch which of the two views is visible and turn backCallback on or off. While
 * the list shows, the callback is off and Back is handled as usual. While a tab shows, Back
 * returns to the list.
 */
package gr.brarofen.lodge.fragments.main;

import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.fragments.BaseFragment;
import gr.brarofen.lodge.fragments.RowListAdapter;
import gr.brarofen.lodge.objects.FragmentTab;

/**
 * Tab 28, "more": lists the tabs that did not fit in the tab bar. A tap shows that tab's fragment
 * in place of the list; Back returns to the list.
 */
public class MoreTabsFragment extends BaseFragment {
    @BindView(R.id.list_recycler) RecyclerView list_recycler;
    @BindView(R.id.more_container) ViewGroup more_container;

    /**
     * Enabled only while a folded tab is shown.
     */
    private final OnBackPressedCallback backCallback = new OnBackPressedCallback(false) {
        // Runs only while a tab is shown, because showTab enables the callback and showList
        // disables it.
        @Override
        public void handleOnBackPressed() { showList(); }
    };

    private final RowListAdapter<FragmentTab> adapter = new RowListAdapter<FragmentTab>() {
        @Override
        protected String titleFor(FragmentTab item) { return item.getTitle(); }

        @Override
        protected int imageResFor(FragmentTab item) { return item.getImage_id(); }

        @Override
        protected void onRowTapped(FragmentTab item, int position, View row) { showTab(item); }
    };

    @Override
    protected int layoutResourceID() { return R.layout.fragment_more_tabs; }

    @Override
    protected void setupView(View v) {
        super.setupView(v);

        list_recycler.setLayoutManager(new LinearLayoutManager(getContext()));
        list_recycler.setAdapter(adapter);
        adapter.setItems(more_tabs);

        // Tied to the view's lifecycle, so the callback is removed when the view is destroyed and
        // is not added twice when the view is made again.
        requireActivity().getOnBackPressedDispatcher().addCallback(getViewLifecycleOwner(), backCallback);
    }

    private void showTab(FragmentTab tab) {
        // replace swaps out any tab already in the container, so at most one child tab is held at
        // a time.
        getChildFragmentManager().beginTransaction().replace(R.id.more_container, tab.getFragment()).commit();
        Helper.setVisibilityTo(more_container, true);
        Helper.setVisibilityTo(list_recycler, false);
        backCallback.setEnabled(true);
    }

    private void showList() {
        BaseFragment shown = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.more_container);
        // Nothing is removed when no tab is in the container.
        if (shown != null) getChildFragmentManager().beginTransaction().remove(shown).commit();
        Helper.setVisibilityTo(more_container, false);
        Helper.setVisibilityTo(list_recycler, true);
        // Once disabled, Back goes to the next handler or the activity instead of this fragment.
        backCallback.setEnabled(false);
    }
}
