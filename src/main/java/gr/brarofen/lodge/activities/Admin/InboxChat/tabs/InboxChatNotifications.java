package gr.brarofen.lodge.activities.Admin.InboxChat.tabs;

import android.view.View;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;

/**
 * Inbox chat notifications tab (854): the same thread list as the inbox, narrowed to the threads
 * with an unread message (Helper.unreadThreadIDs, marked by the chat pushes).
 */
public class InboxChatNotifications extends InboxChatInbox {

    @Override
    public String vcTitle() {
        return Helper.getResString(getContext(), R.string.NOTIFICATIONS);
    }

    @Override
    public int vcIcon() {
        return R.drawable.ic_notifications_24dp;
    }

    @Override
    protected void setupView(View view) {
        super.setupView(view);
        viewModel().unread_only = true;
    }

    /**
     * The pager keeps this tab alive, so it is not resumed when shown: the unread threads are read
     * again each time it becomes the shown page, as a chat push may have marked one meanwhile.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            reloadList();
            showHideErrorView();
        }
    }
}
