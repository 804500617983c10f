/*
 * Looks up main_pager in the source view and stores it in Maintenance_RootVC.pager, in addition to
 * the parent binding's work. unbind clears that field and then the parent's bindings.
 */
package gr.brarofen.lodge.activities.Maintainer._Root_;

import android.view.View;

import butterknife.internal.Utils;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities.Admin.Bookings._Root_.AdminBookings_RootVC_ViewBinding;
import gr.brarofen.lodge.custom_views.CustomViewPager;

public class Maintenance_RootVC_ViewBinding extends AdminBookings_RootVC_ViewBinding {
    private Maintenance_RootVC target;

    /**
     * With no source view given, the window's decor view is searched for the pager.
     */
    public Maintenance_RootVC_ViewBinding(Maintenance_RootVC target) { this(target, target.getWindow().getDecorView());
    }
    public Maintenance_RootVC_ViewBinding(Maintenance_RootVC target, View source) {
        super(target, source);

        this.target = target;

        target.pager = Utils.findRequiredViewAsType(source, R.id.main_pager, "field 'pager'", CustomViewPager.class);
    }


    @Override public void unbind() {
        Maintenance_RootVC target = this.target;
        // A second unbind throws, because target is nulled on the first call.
        if (target == null) { throw new IllegalStateException("Bindings already cleared."); }
        this.target = null;

        target.pager = null;

        super.unbind();
    } }
