/*
 * Fills the five views of an inbox thread row for InboxChatViewModel's ThreadItem holder. That
 * holder binds itself in its constructor and then sets the container's ripple and the colours, so
 * all five must be set before this returns. unbind nulls them and may run only once.
 */
package gr.brarofen.lodge.activities.Admin.InboxChat.ViewModel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

/**
 * Binds a thread row (inbox_chat_thread_item) by id.
 */
public class InboxChatViewModel$ThreadsAdapter$ThreadItem_ViewBinding implements Unbinder {
  private InboxChatViewModel.ThreadsAdapter.ThreadItem target;

  public InboxChatViewModel$ThreadsAdapter$ThreadItem_ViewBinding(
      InboxChatViewModel.ThreadsAdapter.ThreadItem target, View source) {
    this.target = target;

    // A missing id or a wrong view type throws. unread_dot must be an ImageView, since the adapter
    // shows or hides it per row by whether the thread's id is unread.
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", ViewGroup.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.unread_dot = Utils.findRequiredViewAsType(source, R.id.unread_dot, "field 'unread_dot'", ImageView.class);
  }

  @Override
  public void unbind() {
    InboxChatViewModel.ThreadsAdapter.ThreadItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.container = null;
    target.title = null;
    target.subtitle = null;
    target.unread_dot = null;
  }
}
