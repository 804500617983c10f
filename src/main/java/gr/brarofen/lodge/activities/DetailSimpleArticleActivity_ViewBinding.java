/*
 * Connects the image and title fields of DetailSimpleArticleActivity to their views under a root,
 * after the base class binds its own. The one-argument constructor uses the window's decor view as
 * the root. unbind nulls the target reference and both fields, then calls the base unbind; a
 * second call throws.
 */
package gr.brarofen.lodge.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity_ViewBinding;

/**
 * Binds the article's image and title on top of the BaseActivity views.
 */
public class DetailSimpleArticleActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Null once unbound; used to detect a repeated unbind.
   */
  private DetailSimpleArticleActivity target;

  @UiThread
  public DetailSimpleArticleActivity_ViewBinding(DetailSimpleArticleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DetailSimpleArticleActivity_ViewBinding(DetailSimpleArticleActivity target, View source) {
    super(target, source);

    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    DetailSimpleArticleActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;

    super.unbind();
  }
}
