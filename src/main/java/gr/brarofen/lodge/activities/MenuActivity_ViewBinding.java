/*
 * Looks up the menu screen's views by id in a root view and stores them in MenuActivity's fields,
 * after the superclass constructor has bound the BaseActivity views; unbind clears them again.
 * Each lookup goes through ButterKnife's Utils.findRequiredViewAsType, which throws
 * IllegalStateException naming the field when the id is absent or the view has another type.
 */
package gr.brarofen.lodge.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity_ViewBinding;

/**
 * Binds the menu screen's basket bar and loading view.
 */
public class MenuActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Held only so unbind can reach the activity's fields; it is null once unbound.
   */
  private MenuActivity target;

  public MenuActivity_ViewBinding(MenuActivity target) {
    // Searches the whole window, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public MenuActivity_ViewBinding(MenuActivity target, View source) {
    super(target, source);

    this.target = target;

    target.basket_view = Utils.findRequiredViewAsType(source, R.id.basket_view, "field 'basket_view'", LinearLayout.class);
    target.basket_count = Utils.findRequiredViewAsType(source, R.id.basket_count, "field 'basket_count'", TextView.class);
    target.basket_total = Utils.findRequiredViewAsType(source, R.id.basket_total, "field 'basket_total'", TextView.class);
    target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", RelativeLayout.class);
    target.menu_recycler = Utils.findRequiredViewAsType(source, R.id.menu_recycler, "field 'menu_recycler'", RecyclerView.class);
    target.empty_text = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'empty_text'", TextView.class);
  }

  @Override
  public void unbind() {
    MenuActivity target = this.target;
    // A second unbind fails here, because the first one clears this field on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.basket_view = null;
    target.basket_count = null;
    target.basket_total = null;
    target.loading_view = null;
    target.menu_recycler = null;
    target.empty_text = null;

    super.unbind();
  }
}
