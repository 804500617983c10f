/*
 * Fills root, title and subtitle of ChatViewActivity's message row holder. The holder's
 * constructor calls ButterKnife.bind(this, view), which finds this class by the holder's binary
 * name plus _ViewBinding, and then colours these three views, so all of them must be set by the
 * time this constructor returns.
 */
package gr.brarofen.lodge.activities.Admin.InboxChat.ChatView;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

/**
 * Binds a message row (chat_view_message_item) by id.
 */
public class ChatViewActivity$MessagesAdapter$MessageItem_ViewBinding implements Unbinder {
  private ChatViewActivity.MessagesAdapter.MessageItem target;

  public ChatViewActivity$MessagesAdapter$MessageItem_ViewBinding(
      ChatViewActivity.MessagesAdapter.MessageItem target, View source) {
    this.target = target;

    // Each lookup throws if chat_view_message_item lacks the id or the view there has another
    // type.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
  }

  @Override
  public void unbind() {
    ChatViewActivity.MessagesAdapter.MessageItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.title = null;
    target.subtitle = null;
  }
}
