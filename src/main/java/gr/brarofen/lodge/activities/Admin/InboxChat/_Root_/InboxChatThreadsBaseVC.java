/*
 * Drives a paged list of conversation threads inside a fragment. Setup fixes the page size,
 * creates the view model over the recycler, wires pull-to-refresh and an end-of-list scroll
 * listener, and then starts the first load. Every load funnels through loadNextData, which picks
 * the offset (zero on reset, otherwise the current item count) and hands the limit and offset to a
 * network request. That request's observer comes from dataResponseObserver. showLoading decides
 * which of the full loading view, the pull spinner and the bottom footer are visible, using the
 * isLoadingMore and refreshing flags that the other paths set. Selecting a thread opens the chat
 * screen for it.
 */
package gr.brarofen.lodge.activities.Admin.InboxChat._Root_;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities.Admin.InboxChat.ChatView.ChatViewActivity;
import gr.brarofen.lodge.activities.Admin.InboxChat.ViewModel.InboxChatViewModel;
import gr.brarofen.lodge.networking.RetrofitManager;
import gr.brarofen.lodge.objects.ConversationThread;
import gr.brarofen.lodge.objects.ConversationThreadsResponse;
import gr.brarofen.lodge.objects.UserObject;

import rx.Observer;

import trikita.log.Log;

public class InboxChatThreadsBaseVC extends InboxChatBaseVC implements InboxChatViewModel.InboxChatDelegate {
    @BindView(R.id.list_recycler) protected RecyclerView list_recycler;
    @BindView(R.id.refreshControl) protected SwipeRefreshLayout refreshControl;
    @BindView(R.id.loading_more_layout) protected ViewGroup loading_more_layout;

    private RecyclerView.OnScrollListener scroll_listener;

    private InboxChatViewModel _viewModel;

    /**
     * Unread thread count last pushed to the list; onResume compares it with the current count so
     * the list is redrawn only when the count changes.
     */
    private int unread_count = 0;

    @Override
    protected void setupView(View view) {
        super.setupView(view);

        this.initial = true;
        // Page size per request is 50 items, or 15 in debug builds, which reaches the end-of-list
        // trigger sooner.
        this.the_limit = 50;
        if (Helper.isDebug())
            this.the_limit = 15;

        // Created before startNow because showLoading and loadNextData read the view model's item
        // count and loading flag.
        viewModel(); // init it

        startNow();
    }

    protected void startNow() {
        refreshControl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                getData();
            }
        });

        addInfiniteScroller();
        addRefreshControl();

        showLoading(true, true);

        getData();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads only when should_refresh has been set, and the flag is cleared first so one
        // request runs per set.
        refreshData();

        if (Helper.unreadThreadIDs().size() != unread_count) {
            // Update the list
            setUnreadCount();
            viewModel().notifyUpdated();
        }

        if (parent != null && parent instanceof InboxChat_RootVC)
            ((InboxChat_RootVC)parent).updateBottomBadges();
    }

    public void setUnreadCount() {
        unread_count = Helper.unreadThreadIDs().size();
    }

    @Override
    protected void showLoading(boolean is_loading, boolean silent) {
        // The full loading view shows only for a load that is neither a scroll-triggered page nor
        // a pull refresh. For example, is_loading true, isLoadingMore false and not refreshing
        // gives hide_loading_view false; the other two cases rely on their own footer or spinner
        // instead.
        boolean hide_loading_view = !(is_loading && !this.isLoadingMore && !refreshControl.isRefreshing());
        Helper.setVisibilityTo(this.loading_view, !hide_loading_view);

        Log.e("show: " + is_loading + " - isLoadingMore: " + this.isLoadingMore + " - isRefreshing: " + refreshControl.isRefreshing());
        Log.e("hide_loading_view: " + hide_loading_view);

        this.is_loading = is_loading;
        // Silent calls skip the view model's loading state, as the first load from startNow does.
        if (!silent)
            viewModel().showLoading(is_loading);

        boolean is_empty = (viewModel().itemCount() == 0);

        this.showHideErrorView();

        // While the first page loads into an empty list the refresh layout is hidden, so only the
        // loading view shows.
        Helper.setVisibilityTo(this.refreshControl, !(is_loading && is_empty));

        final boolean show_list_recycler = (!(is_loading && is_empty));
        Log.e("show_list_recycler: !(" + is_loading + " && " + is_empty + ") => " + show_list_recycler);

        // A finished load clears both the footer and the pull spinner, whichever path started it.
        if (!is_loading) {
            this.showLoadingMore(false);
            if (refreshControl.isRefreshing())
                refreshControl.setRefreshing(false);
        }

    }

    @Override
    protected void errorTryAgainBlock() {
        getData();
    }

    protected void showLoadingMore(boolean isLoadingMore) {
        this.isLoadingMore = isLoadingMore;
        Helper.setVisibilityTo(this.loading_more_layout, isLoadingMore);
    }

    public void reloadList() {
        // Update the list
        setUnreadCount();
        viewModel().notifyUpdated();
    }

    private void refreshData() {
        if (!should_refresh)
            return;

        should_refresh = false;

        this.getData();
    }

    protected void getData() {
        removeErrorView();
        this.loadNextDataReset();
    }


    protected InboxChatViewModel viewModel() {
        if (_viewModel == null)
            _viewModel = new InboxChatViewModel(this, list_recycler);
        return _viewModel;
    }

    protected void loadNextDataReset() {
        loadNextData(true);
    }

    protected void loadNextData() {
        loadNextData(false);
    }

    protected void loadNextData(boolean reset) {
        // A reset always proceeds, even during a load. A paging request is dropped while the view
        // model reports a load in flight, so scrolling cannot stack duplicate requests.
        if (viewModel().is_loading && !reset)
            return;

        // Example: with 50 threads shown, the next page asks for offset 50, while a reset restarts
        // at 0.
        this.the_offset = (reset) ? 0 : viewModel().itemCount();
        showLoading(true);
        loadNextNow(this.the_limit, this.the_offset);
    }

    protected void loadNextNow(int limit, int offset) {

        Observer<ConversationThreadsResponse> observer = dataResponseObserver(offset);
        // No observer means no request is sent.
        if (observer == null)
            return;

        RetrofitManager manager = new RetrofitManager(getContext(), observer);
        manager.getConversationThreads(UserObject.get().getId(), limit, offset);
    }

    protected Observer<ConversationThreadsResponse> dataResponseObserver(final int offset) {
        // Returns null here, so loadNextNow sends nothing unless a subclass overrides this with an
        // observer for the page at the given offset.
        return null;
    }

    protected void addRefreshControl() {
        this.refreshControl.setEnabled(true);
    }

    protected void removeRefreshControl() {
        if (this.refreshControl != null)
            this.refreshControl.setEnabled(false);
    }

    protected void addInfiniteScroller() {
        // Keeps a single listener attached; removeInfiniteScroller clears the field so the
        // listener can be added again.
        if (this.scroll_listener != null)
            return;

        LinearLayoutManager layoutManager = (LinearLayoutManager) list_recycler.getLayoutManager();

        scroll_listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only downward scrolls count, and not while a page is already being fetched.
                if (layoutManager != null && (!isLoadingMore) && dy > 0) {

                    int visibleItemCount = layoutManager.getChildCount();
                    int totalItemCount = layoutManager.getItemCount();
                    int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

                    // True once the last item is on screen, e.g. 15 items, first visible at 8 and
                    // 7 visible gives 15 >= 15.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                        // Loading more...
                        showLoadingMore(true);

                        loadNextData();
                    }
                }
            }
        };

        list_recycler.addOnScrollListener(scroll_listener);
    }

    protected void removeInfiniteScroller() {
        if (this.list_recycler != null) {
            this.list_recycler.removeOnScrollListener(this.scroll_listener);
            this.scroll_listener = null;
        }
    }

    @Override
    public void onThreadSelected(ConversationThread thread) {
        Intent intent = new Intent(getContext(), ChatViewActivity.class);
        // The selected thread travels to ChatViewActivity as the extra named thread.
        intent.putExtra("thread", thread);
        startActivity(intent);
    }
}
