/*
 * Extends BaseFragment's bindings with InboxChatBaseVC's loading view, and on unbind clears it
 * before the base fields.
 */
package gr.brarofen.lodge.activities.Admin.InboxChat._Root_;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.fragments.BaseFragment_ViewBinding;

/**
 * Binds the optional loading view on top of BaseFragment's bindings.
 */
public class InboxChatBaseVC_ViewBinding extends BaseFragment_ViewBinding {
  private InboxChatBaseVC target;

  @UiThread
  public InboxChatBaseVC_ViewBinding(InboxChatBaseVC target, View source) {
    super(target, source);

    this.target = target;

    // The optional lookup leaves loading_view null, rather than throwing, when a tab's layout has
    // no R.id.loading_view, so every use of the field must allow for null.
    target.loading_view = Utils.findOptionalViewAsType(source, R.id.loading_view, "field 'loading_view'", View.class);
  }

  @Override
  public void unbind() {
    InboxChatBaseVC target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loading_view = null;

    super.unbind();
  }
}
