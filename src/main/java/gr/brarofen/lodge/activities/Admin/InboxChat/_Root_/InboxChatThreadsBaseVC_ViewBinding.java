/*
 * Wires the thread-list views into an InboxChatThreadsBaseVC and releases them again. The
 * constructor first lets the parent binding fill its own fields from the same source view, then
 * looks up three more views by id. unbind nulls those three and then hands off to the parent,
 * which clears the rest.
 */
package gr.brarofen.lodge.activities.Admin.InboxChat._Root_;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

/**
 * Binds the thread list, its pull-to-refresh and its paging footer on top of InboxChatBaseVC's
 * bindings.
 */
public class InboxChatThreadsBaseVC_ViewBinding extends InboxChatBaseVC_ViewBinding {
  private InboxChatThreadsBaseVC target;

  @UiThread
  public InboxChatThreadsBaseVC_ViewBinding(InboxChatThreadsBaseVC target, View source) {
    super(target, source);

    this.target = target;

    target.list_recycler = Utils.findRequiredViewAsType(source, R.id.list_recycler, "field 'list_recycler'", RecyclerView.class);
    target.refreshControl = Utils.findRequiredViewAsType(source, R.id.refreshControl, "field 'refreshControl'", SwipeRefreshLayout.class);
    target.loading_more_layout = Utils.findRequiredViewAsType(source, R.id.loading_more_layout, "field 'loading_more_layout'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    InboxChatThreadsBaseVC target = this.target;
    // A second unbind fails here instead of quietly nulling fields on a target that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list_recycler = null;
    target.refreshControl = null;
    target.loading_more_layout = null;

    super.unbind();
  }
}
