/*
 * Supplies the inbox tab of the admin chat screen: its title, icon and layout, plus the observer
 * that handles one page of conversation threads. dataResponseObserver captures the list state
 * before the request runs, so the observer can compare it afterwards. afterResponse then drops or
 * re-adds the infinite scroller and refreshes the nav bar items after the first load.
 */
package gr.brarofen.lodge.activities.Admin.InboxChat.tabs;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities.Admin.InboxChat._Root_.InboxChatThreadsBaseVC;
import gr.brarofen.lodge.objects.ConversationThreadsResponse;

import rx.Observer;

import trikita.log.Log;

public class InboxChatInbox extends InboxChatThreadsBaseVC {

    @Override
    public String vcTitle() {
        return Helper.getResString(getContext(), R.string.INBOX_CHAT);
    }

    @Override
    public int vcIcon() {
        return R.drawable.inbox;
    }

    protected int layoutResourceID() {
        return R.layout.activity_inbox_chat_inbox;
    }


    /**
     * These values are captured before the response arrives. count is the current list size,
     * first_time is true when the list is empty, and start is true for offset 0. For example, with
     * 20 threads loaded and offset 20, count is 20, first_time is false and start is false.
     */
    protected Observer<ConversationThreadsResponse> dataResponseObserver(final int offset) {
        final int count = viewModel().itemCount();
        final boolean first_time = (count == 0);
        final boolean start = (offset == 0);
        return new Observer<ConversationThreadsResponse>() {
            public void onError(Throwable throwable) {
                Log.e("getConversationThreads ERROR - " + throwable.getMessage());
                setErrorString(throwable.getLocalizedMessage());
                afterResponse(count, first_time, start, request_error);
                showLoading(false);
            }

            public void onNext(ConversationThreadsResponse response) {
                showLoading(false);
                // A non-empty error string counts as a failure: the list is left untouched and a
                // general message is shown instead of the server text.
                if (response.getError().length() > 0) {
                    setErrorString(Helper.generalErrorMessage());
                } else {
                    Log.e("getConversationThreads OK");
                    // A page at offset 0 replaces the list, so the list is cleared before the
                    // threads are added.
                    if (start) {
                        viewModel().reset_andNotify(false);
                    }
                    viewModel().addObjects(response.getThreads());
                    if (first_time) {
                        viewModel().gotoNewMessage();
                    }
                }
                // Passing request_error on failure keeps afterResponse from reading the unchanged
                // count as the end of the data.
                afterResponse(count, first_time, start, response.getError().length() > 0 ? request_error : null);
            }

            public void onCompleted() {
            }
        };
    }



    private void afterResponse(int count, boolean first_time, boolean start, String error) {
        showLoading(false);
        // The data is exhausted when the request succeeded but the count did not grow. For
        // example, 20 items before and 20 after means an empty page. A start page is excluded
        // because the list was reset, so it re-adds the scroller instead.
        boolean no_more = ((error == null) && (count == viewModel().itemCount()));
        if ((no_more) && (!start)) {
            removeInfiniteScroller();
        }
        if (start) {
            addInfiniteScroller();
        }
        if (first_time) {
            updateNavBarItems();
        }
    }

}
