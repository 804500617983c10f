/*
 * Binds TextDetailActivity's WebView and ProgressBar by id after the BaseActivity views, and
 * clears both in unbind before the superclass clears the rest; a missing id or a view of another
 * type throws IllegalStateException at construction.
 */
package gr.brarofen.lodge.activities;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity_ViewBinding;

/**
 * Binds the text view on top of the BaseActivity views.
 */
public class TextDetailActivity_ViewBinding extends BaseActivity_ViewBinding {
  private TextDetailActivity target;

  @UiThread
  public TextDetailActivity_ViewBinding(TextDetailActivity target) {
    // Searches the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TextDetailActivity_ViewBinding(TextDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    target.web_view = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'web_view'", WebView.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    TextDetailActivity target = this.target;
    // Throws on a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.web_view = null;
    target.progress = null;

    super.unbind();
  }
}
