/*
 * Binds BookingCalendarFragment's property button and list recycler on top of the fields that
 * BaseFragment_ViewBinding binds. The base binding runs first in the constructor and its unbind
 * runs last, so this class's fields are set after the base ones and cleared before them.
 */
package gr.brarofen.lodge.fragments.booking;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.fragments.BaseFragment_ViewBinding;

/**
 * Butter Knife binding for BookingCalendarFragment: binds its views by id. findRequiredViewAsType
 * throws when a view is missing or has another type.
 */
public class BookingCalendarFragment_ViewBinding extends BaseFragment_ViewBinding {
  private BookingCalendarFragment target;

  @UiThread
  public BookingCalendarFragment_ViewBinding(BookingCalendarFragment target, View source) {
    // The base fields are bound from the same source before this class's own.
    super(target, source);

    // This class's private copy, typed as BookingCalendarFragment so unbind can reach btn_property
    // and list_recycler.
    this.target = target;

    target.btn_property = Utils.findRequiredViewAsType(source, R.id.btn_property, "field 'btn_property'", AppCompatButton.class);
    target.list_recycler = Utils.findRequiredViewAsType(source, R.id.list_recycler, "field 'list_recycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    BookingCalendarFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_property = null;
    target.list_recycler = null;

    super.unbind();
  }
}
