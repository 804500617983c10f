/*
 * ButterKnife binding for BookingEditNotesActivity. It lets the parent binding bind its views
 * first, then finds btn_save in the given view, or in the window's decor view when none is given.
 * unbind clears the button before the parent's fields. A second unbind throws
 * IllegalStateException.
 */
package gr.brarofen.lodge.activities;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

public class BookingEditNotesActivity_ViewBinding extends UserMyAccountActivity_ViewBinding {
    private BookingEditNotesActivity target;

    public BookingEditNotesActivity_ViewBinding(BookingEditNotesActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BookingEditNotesActivity_ViewBinding(BookingEditNotesActivity target, View source) {
        super(target, source);

        this.target = target;

        // findRequiredViewAsType fails if the layout has no btn_save of type AppCompatButton.
        target.btn_save = Utils.findRequiredViewAsType(source, R.id.btn_save, "field 'btn_save'", AppCompatButton.class);
    }

    @Override
    public void unbind() {
        BookingEditNotesActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btn_save = null;

        super.unbind();
    }
}
