/*
 * Butter Knife binding for a row of the pick list. The constructor fills every view field of the
 * row holder from its inflated view, and unbind sets them all back to null. unbind may run only
 * once; the target reference is the guard.
 */
package gr.brarofen.lodge.activities._BaseViews_;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

/**
 * Binds the row cell's views by id. Butter Knife's required lookups throw if tableview_cell lacks
 * any of them.
 */
public class TableSelectVC$TableSection$TableCell_ViewBinding implements Unbinder {
    private TableSelectVC.TableSection.TableCell target;

    /**
     * The lookups run in field order, and the first missing id throws, so no fields are set after
     * it.
     */
    public TableSelectVC$TableSection$TableCell_ViewBinding(TableSelectVC.TableSection.TableCell target, View root_view) {
        this.target = target;
        // Subtitle, image container and checkmark are required too, so every row must carry them
        // even when they are not used.
        target.title = Utils.findRequiredViewAsType(root_view, R.id.title, "field 'title'", TextView.class);
        target.subtitle = Utils.findRequiredViewAsType(root_view, R.id.subtitle, "field 'subtitle'", TextView.class);
        target.image_container = Utils.findRequiredViewAsType(root_view, R.id.image_container, "field 'image_container'", ViewGroup.class);
        target.checkmark = Utils.findRequiredViewAsType(root_view, R.id.checkmark, "field 'checkmark'", ImageView.class);
        // The two divider lines are bound as plain View with no type cast, so any view kind with
        // these ids fits.
        target.line_v_start = Utils.findRequiredView(root_view, R.id.line_v_start, "field 'line_v_start'");
        target.line_v_end = Utils.findRequiredView(root_view, R.id.line_v_end, "field 'line_v_end'");
        // Root and container are both required, as separate views.
        target.root = Utils.findRequiredViewAsType(root_view, R.id.root, "field 'root'", ViewGroup.class);
        target.container = Utils.findRequiredViewAsType(root_view, R.id.container, "field 'container'", ViewGroup.class);
    }

    @Override public void unbind() {
        TableSelectVC.TableSection.TableCell target = this.target;
        // A second unbind throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.title = null;
        target.subtitle = null;
        target.image_container = null;
        target.checkmark = null;
        target.line_v_start = null;
        target.line_v_end = null;
        target.root = null;
        target.container = null;
    }
}
