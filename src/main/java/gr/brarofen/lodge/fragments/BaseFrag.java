package gr.brarofen.lodge.fragments;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.libraries.error_view.ErrorView;

/**
 * Fragment twin of BaseVC: can overlay an error view on the R.id.root container of the
 * fragment's own view.
 */
public class BaseFrag extends Fragment {
    protected String request_error;
    protected ErrorView error_view;

    protected void showHideErrorView() {
        // Removal runs after adding, as in BaseVC. A subclass that shows the error must also return
        // false from shouldRemoveErrorView, or the view is removed in the same call.
        if (showErrorView()) { addErrorView(); }
        if (shouldRemoveErrorView()) { removeErrorView(); } }

    protected boolean showErrorView() { return false; }

    // callbacks
    protected void errorTryAgainBlock() { }
    protected String errorButtonTitle() { return null; }


    private ViewGroup getRoot() {
        View v = getView();
        return (v == null) ? null : v.findViewById(R.id.root); }
    /**
     * A stored request error takes precedence over the default text.
     */
    protected String errorText() { return (request_error == null) ? defaultErrorText() : request_error; }
    protected String errorTitle() { return defaultErrorTitle(); }

    //region DEFAULTS
    protected String defaultErrorTitle() { return Helper.getResString(getContext(), R.string.ERROR); }
    protected String defaultErrorText() { return Helper.getResString(getContext(), R.string.NO_DATA_TO_SHOW); }
    protected void setErrorString(String error) { request_error = error; }
    //endregion


    protected boolean shouldRemoveErrorView() { return true; }
    protected void addErrorView() {
        ViewGroup root = getRoot();
        // Before the view exists (e.g. during onCreateView) nothing is created, so a later call can
        // still add it.
        if (root == null) { return; }
        if (error_view == null) {
            error_view = ErrorView.addTo(getActivity(), errorTitle(), errorText(), errorButtonTitle(), new Runnable() { @Override public void run() { errorTryAgainBlock(); } });
            root.addView(error_view);
        } else { error_view.lbl_subtitle.setText(errorText()); }
    }
    protected void removeErrorView() {
        ViewGroup root = getRoot();
        // Without a root, error_view is not cleared.
        if (root != null) { root.removeView(error_view); error_view = null; } }
}
