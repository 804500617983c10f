/*
 * Finds the header cell's title, root and two padding views by id in the given root view and
 * assigns them to the cell's fields. findRequiredView throws if an id is missing from the layout.
 * unbind nulls all four fields, and a second unbind throws IllegalStateException.
 */
package gr.brarofen.lodge.activities._BaseViews_;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import gr.brarofen.lodge.R;

public class TableSelectVC$TableSection$TableHeaderCell_ViewBinding implements Unbinder {
    private TableSelectVC.TableSection.TableHeaderCell target;

    public TableSelectVC$TableSection$TableHeaderCell_ViewBinding(TableSelectVC.TableSection.TableHeaderCell target, View root_view) {
        this.target = target;
        target.title = Utils.findRequiredViewAsType(root_view, R.id.title, "field 'title'", TextView.class);
        target.root = Utils.findRequiredViewAsType(root_view, R.id.root, "field 'root'", ViewGroup.class);
        target.padding_view = Utils.findRequiredView(root_view, R.id.padding_view, "field 'padding_view'");
        target.padding_view2 = Utils.findRequiredView(root_view, R.id.padding_view2, "field 'padding_view2'");
    }

    @Override public void unbind() {
        TableSelectVC.TableSection.TableHeaderCell target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared."); }
        // Nulling target first makes any later unbind fail fast instead of clearing again.
        this.target = null;

        target.title = null;
        target.root = null;
        target.padding_view = null;
        target.padding_view2 = null;
    }
}
