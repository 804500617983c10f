package gr.brarofen.lodge.activities.Admin.InboxChat._Root_;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.fragments.BaseFragment;

/**
 * Base of the inbox chat tabs: loading and paging state, a loading view, and an error view that
 * shows once loading ends with an empty list (R.id.list_recycler) and is removed when a load
 * starts or the list has rows.
 */
public class InboxChatBaseVC extends BaseFragment {

    @Nullable
    @BindView(R.id.loading_view) protected View loading_view;

    protected boolean initial;
    protected boolean is_loading;
    protected boolean should_refresh;
    protected boolean isLoadingMore;
    protected int the_limit;
    protected int the_offset;

    protected void showLoading(boolean show) {
        showLoading(show, false);
    }

    /**
     * silent leaves the list's own loading state untouched; subclasses with a list use it.
     */
    protected void showLoading(boolean show, boolean silent) {
        is_loading = show;
        Helper.setVisibilityTo(loading_view, show);
    }

    /**
     * Rebuilds the host activity's options menu.
     */
    protected void updateNavBarItems() {
        if (getActivity() == null) { return; }
        getActivity().invalidateOptionsMenu();
    }

    @Override
    protected boolean showErrorView() {
        return !is_loading && error_view == null && listIsEmpty();
    }

    @Override
    protected boolean shouldRemoveErrorView() {
        return is_loading || !listIsEmpty();
    }

    /**
     * A tab without a list (or whose list has no adapter yet) counts as empty.
     */
    private boolean listIsEmpty() {
        View view = getView();
        RecyclerView list = (view == null) ? null : view.findViewById(R.id.list_recycler);
        return list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0;
    }
}
