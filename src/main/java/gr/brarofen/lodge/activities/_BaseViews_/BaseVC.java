/*
 * Base activity that binds annotated views each time a layout is set and manages an error overlay.
 * showHideErrorView adds an ErrorView into the view with id root when showErrorView returns true,
 * and removes it when shouldRemoveErrorView returns true. Subclasses override the hooks for the
 * title, text, button title and retry action.
 */
package gr.brarofen.lodge.activities._BaseViews_;

import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.libraries.error_view.ErrorView;

public class BaseVC extends AppCompatActivity
{
    protected String request_error;
    protected ErrorView error_view;


    @Override public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        ButterKnife.bind(this);
    }

    protected void showHideErrorView() {
        if (showErrorView()) { addErrorView(); }
        // The two checks are independent: with the defaults (false, true) the overlay is removed,
        // and if both return true it is added and then removed in the same call.
        if (shouldRemoveErrorView()) { removeErrorView(); } }

    protected boolean showErrorView() { return false; }

    // callbacks
    protected void errorTryAgainBlock() { }
    protected String errorButtonTitle() { return null; }


    private ViewGroup getRoot() { return findViewById(R.id.root); }
    /**
     * A message stored through setErrorString takes precedence over the default text.
     */
    protected String errorText() { return (request_error == null) ? defaultErrorText() : request_error; }
    protected String errorTitle() { return defaultErrorTitle(); }

    //region DEFAULTS
    protected String defaultErrorTitle() { return Helper.getResString(this, R.string.ERROR); }
    protected String defaultErrorText() { return "NO_DATA_TO_SHOW"; }
    protected void setErrorString(String error) { request_error = error; }
    //endregion


    protected boolean shouldRemoveErrorView() { return true; }
    protected void addErrorView() {
        // Only the first call creates the view. Later calls just refresh its subtitle with the
        // current error text.
        if (error_view == null) {
            error_view = ErrorView.addTo(this, errorTitle(), errorText(), errorButtonTitle(), new Runnable() { @Override public void run() { errorTryAgainBlock(); } });
            ViewGroup root = getRoot();
            if (root != null) { root.addView(error_view); }
        } else { error_view.lbl_subtitle.setText(errorText()); }
    }
    protected void removeErrorView() {
        ViewGroup root = getRoot();
        // The reference is cleared only when the root container is found. Otherwise error_view
        // keeps pointing at the old view.
        if (root != null) { root.removeView(error_view); error_view = null; } }
}
