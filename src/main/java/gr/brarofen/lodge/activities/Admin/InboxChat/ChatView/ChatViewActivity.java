/*
 * Takes a ConversationThread from the intent and shows it read-only: its title in the bar and its
 * subtitle above a vertical list whose rows are the thread's entries in stored order.
 * MessagesAdapter reads the thread field directly for both the count and each row, so the list
 * mirrors thread.getEntries() as it stands after onCreate. As the last step, the thread's id is
 * removed through Helper, whose unreadThreadIDs the inbox list checks for its unread dot and
 * unread_only filter.
 */
package gr.brarofen.lodge.activities.Admin.InboxChat.ChatView;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity;
import gr.brarofen.lodge.objects.ConversationThread;
import gr.brarofen.lodge.objects.GeneralObject;

/**
 * Shows the conversation thread passed as the "thread" extra: its title as the screen title, its
 * subtitle, and its entries (title and description each) as the messages. Opening it marks the
 * thread as read.
 */
public class ChatViewActivity extends BaseActivity {

    @BindView(R.id.lbl_subtitle) TextView lbl_subtitle;
    @BindView(R.id.list_recycler) RecyclerView list_recycler;

    private ConversationThread thread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_view);
        setBackButton();

        // The caller must put a ConversationThread under "thread"; with no extras or no thread,
        // this line or the next throws.
        thread = (ConversationThread) getIntent().getExtras().get("thread");
        setTitle(thread.getTitle());

        lbl_subtitle.setTextColor(clr_text2);
        lbl_subtitle.setText(thread.getSubtitle());
        Helper.setVisibilityToTextView(lbl_subtitle);

        list_recycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        // thread is already set above, so the adapter's first count call finds it.
        list_recycler.setAdapter(new MessagesAdapter());

        Helper.unreadThreadIDsRemove(thread.getId());
    }

    class MessagesAdapter extends RecyclerView.Adapter<MessagesAdapter.MessageItem> {

        @NonNull @Override
        public MessageItem onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.chat_view_message_item, parent, false);
            return new MessageItem(view);
        }

        @Override
        public void onBindViewHolder(@NonNull MessageItem holder, int position) {
            // Position indexes the entries directly, and getItemCount returns the same list's
            // size, so positions stay in range as long as that list is not changed.
            GeneralObject message = thread.getEntries().get(position);
            holder.title.setText(message.getTitle());
            holder.subtitle.setText(message.getDescription());
            Helper.setVisibilityToTextView(holder.title);
            Helper.setVisibilityToTextView(holder.subtitle);
        }

        @Override
        public int getItemCount() {
            return thread.getEntries().size();
        }

        class MessageItem extends RecyclerView.ViewHolder {
            @BindView(R.id.root) ViewGroup root;
            @BindView(R.id.title) TextView title;
            @BindView(R.id.subtitle) TextView subtitle;

            MessageItem(View view) {
                super(view);
                // Must run before the styling below, because the bound fields are null until then.
                // The colours come from the enclosing activity, which is reachable because both
                // nested classes are inner classes.
                ButterKnife.bind(this, view);
                root.setBackgroundColor(clr_bg1);
                title.setTextColor(clr_text1);
                subtitle.setTextColor(clr_text2);
            }
        }
    }
}
