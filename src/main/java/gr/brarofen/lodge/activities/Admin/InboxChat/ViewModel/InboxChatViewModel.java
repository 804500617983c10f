package gr.brarofen.lodge.activities.Admin.InboxChat.ViewModel;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.objects.ConversationThread;

import java.util.ArrayList;

/**
 * Holds the loaded conversation threads of an inbox tab and shows them in its list: title,
 * subtitle and a dot on threads still unread (Helper.unreadThreadIDs). A search text narrows the
 * rows shown to the threads whose title or subtitle contains it, and unread_only to the unread ones;
 * paging still counts every loaded thread.
 */
public class InboxChatViewModel {

    public interface InboxChatDelegate {
        void onThreadSelected(ConversationThread thread);
    }

    private ArrayList<ConversationThread> dataArray = new ArrayList<>();
    private ArrayList<ConversationThread> searchResults = new ArrayList<>();
    private String query = "";
    private ThreadsAdapter adapter;
    private InboxChatDelegate delegate;

    public boolean is_loading;
    /**
     * Shows only the threads still unread (the notifications tab).
     */
    public boolean unread_only;

    public InboxChatViewModel(InboxChatDelegate delegate, RecyclerView recyclerView) {
        this.delegate = delegate;
        adapter = new ThreadsAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Every loaded thread, whatever the search text: the next page starts at this offset.
     */
    public int itemCount() {
        return dataArray.size();
    }

    public void addObjects(ArrayList<ConversationThread> threads) {
        if (threads == null) { return; }
        dataArray.addAll(threads);
    }

    public void reset_andNotify(boolean andNotify) {
        dataArray.clear();
        if (andNotify) { notifyUpdated(); }
    }

    public void showLoading(boolean show) {
        is_loading = show;
        notifyUpdated();
    }

    public void searchFor(String theQuery) {
        query = (theQuery == null) ? "" : theQuery.toLowerCase();
        notifyUpdated();
    }

    /**
     * Recomputes the search rows from the loaded threads and redraws the list.
     */
    public void notifyUpdated() {
        searchResults.clear();
        for (ConversationThread thread : dataArray) {
            if (query.length() > 0 && !thread.getTitle().toLowerCase().contains(query) && !thread.getSubtitle().toLowerCase().contains(query)) continue;
            if (unread_only && !Helper.unreadThreadIDs().containsKey(thread.getId())) continue;
            searchResults.add(thread);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Opens the thread of the last communicator push (Helper.latest_notification_thread_id) when
     * it is among the loaded threads. The id is cleared, so it opens once.
     */
    public void gotoNewMessage() {
        String thread_id = Helper.safeString(Helper.latest_notification_thread_id);
        if (thread_id.length() == 0) { return; }
        for (ConversationThread thread : dataArray) {
            if (thread_id.equals(thread.getId())) {
                Helper.latest_notification_thread_id = null;
                delegate.onThreadSelected(thread);
                return;
            }
        }
    }

    private ArrayList<ConversationThread> sourceArray() {
        return (query.length() > 0 || unread_only) ? searchResults : dataArray;
    }

    class ThreadsAdapter extends RecyclerView.Adapter<ThreadsAdapter.ThreadItem> {

        @NonNull @Override
        public ThreadItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.inbox_chat_thread_item, parent, false);
            return new ThreadItem(view);
        }

        @Override
        public void onBindViewHolder(@NonNull ThreadItem holder, int position) {
            final ConversationThread thread = sourceArray().get(position);
            holder.title.setText(thread.getTitle());
            holder.subtitle.setText(thread.getSubtitle());
            Helper.setVisibilityToTextView(holder.title);
            Helper.setVisibilityToTextView(holder.subtitle);
            Helper.setVisibilityTo(holder.unread_dot, Helper.unreadThreadIDs().containsKey(thread.getId()));
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) { delegate.onThreadSelected(thread); }
            });
        }

        @Override
        public int getItemCount() {
            return sourceArray().size();
        }

        class ThreadItem extends RecyclerView.ViewHolder {
            @BindView(R.id.root) ViewGroup root;
            @BindView(R.id.container) ViewGroup container;
            @BindView(R.id.title) TextView title;
            @BindView(R.id.subtitle) TextView subtitle;
            @BindView(R.id.unread_dot) ImageView unread_dot;

            ThreadItem(View view) {
                super(view);
                ButterKnife.bind(this, view);
                Helper.setRippleToView(container);
                root.setBackgroundColor(Helper.bg1_color());
                title.setTextColor(Helper.text1_color());
                subtitle.setTextColor(Helper.text2_color());
            }
        }
    }
}
