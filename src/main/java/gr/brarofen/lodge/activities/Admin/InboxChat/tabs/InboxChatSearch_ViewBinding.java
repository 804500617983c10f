/*
 * Adds the search bar to the thread-list bindings of an InboxChatSearch. Construction binds the
 * parent's list, refresh and footer views first, and unbind clears the search bar before the
 * parent clears the rest.
 */
package gr.brarofen.lodge.activities.Admin.InboxChat.tabs;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SearchView;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities.Admin.InboxChat._Root_.InboxChatThreadsBaseVC_ViewBinding;

/**
 * Binds the search bar on top of the thread list bindings.
 */
public class InboxChatSearch_ViewBinding extends InboxChatThreadsBaseVC_ViewBinding {
  private InboxChatSearch target;

  @UiThread
  public InboxChatSearch_ViewBinding(InboxChatSearch target, View source) {
    super(target, source);

    this.target = target;

    target.search_bar = Utils.findRequiredViewAsType(source, R.id.search_bar, "field 'search_bar'", SearchView.class);
  }

  @Override
  public void unbind() {
    InboxChatSearch target = this.target;
    // Throws on a repeated unbind, once target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search_bar = null;

    super.unbind();
  }
}
