package gr.brarofen.lodge.activities.Admin.InboxChat.tabs;

import android.view.View;

import androidx.appcompat.widget.SearchView;

import butterknife.BindView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;

/**
 * Inbox search tab (855): the same thread list as the inbox, narrowed to the threads whose title
 * or subtitle contains the text typed in its search bar.
 */
public class InboxChatSearch extends InboxChatInbox {

    @BindView(R.id.search_bar) SearchView search_bar;

    @Override
    public String vcTitle() {
        return Helper.getResString(getContext(), R.string.SEARCH);
    }

    @Override
    public int vcIcon() {
        return R.drawable.ic_search_white_24dp;
    }

    @Override
    protected int layoutResourceID() {
        return R.layout.activity_inbox_chat_search;
    }

    @Override
    protected void setupView(View view) {
        super.setupView(view);

        Helper.setSearchBarTheme(search_bar);
        search_bar.setQueryHint(getResources().getString(R.string.SEARCH));
        search_bar.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override public boolean onQueryTextSubmit(String query) { return false; }
            @Override public boolean onQueryTextChange(String newText) {
                viewModel().searchFor(newText);
                return true;
            } });
    }
}
