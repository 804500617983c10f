package gr.brarofen.lodge.activities.Admin.InboxChat.tabs;

import android.view.View;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities.Admin.InboxChat._Root_.InboxChatBaseVC;

/**
 * Inbox chat notifications tab (854): its title and icon in the tab bar, and an empty page saying there is
 * nothing to show.
 */
public class InboxChatNotifications extends InboxChatBaseVC {

    @Override
    public String vcTitle() {
        return Helper.getResString(getContext(), R.string.NOTIFICATIONS);
    }

    @Override
    public int vcIcon() {
        return R.drawable.ic_notifications_24dp;
    }

    @Override
    protected int layoutResourceID() {
        return R.layout.fragment_inbox_chat_tab;
    }

    @Override
    protected void setupView(View view) {
        super.setupView(view);
        empty_text = view.findViewById(R.id.empty_text);
        empty_text.setText(R.string.NO_DATA_TO_SHOW);
    }
}
