/*
 * Sets ChatViewActivity's lbl_subtitle and list_recycler from its view tree after the base
 * bindings. On unbind it clears them before handing back to the base, and only one unbind is
 * allowed.
 */
package gr.brarofen.lodge.activities.Admin.InboxChat.ChatView;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity_ViewBinding;

/**
 * Binds the thread's subtitle and its messages list.
 */
public class ChatViewActivity_ViewBinding extends BaseActivity_ViewBinding {
  private ChatViewActivity target;

  @UiThread
  public ChatViewActivity_ViewBinding(ChatViewActivity target) {
    // The decor view is the root of the activity's window, so both ids are searched through
    // everything setContentView placed.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChatViewActivity_ViewBinding(ChatViewActivity target, View source) {
    super(target, source);

    this.target = target;

    target.lbl_subtitle = Utils.findRequiredViewAsType(source, R.id.lbl_subtitle, "field 'lbl_subtitle'", TextView.class);
    target.list_recycler = Utils.findRequiredViewAsType(source, R.id.list_recycler, "field 'list_recycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ChatViewActivity target = this.target;
    // The null check makes a repeated unbind throw rather than null fields that are already
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lbl_subtitle = null;
    target.list_recycler = null;

    super.unbind();
  }
}
