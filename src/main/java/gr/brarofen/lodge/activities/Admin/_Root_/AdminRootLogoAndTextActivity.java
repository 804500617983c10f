package gr.brarofen.lodge.activities.Admin._Root_;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;

/**
 * Base of the full-screen admin screens that show the app logo with the page name above their
 * content. Leaving them goes through the admin PIN of AdminViewRootVC.
 */
public class AdminRootLogoAndTextActivity extends AdminViewRootVC {

    @BindView(R.id.logo) protected ImageView logo;
    @BindView(R.id.logo_text) protected TextView logo_text;
    @Nullable
    @BindView(R.id.loading_view) protected RelativeLayout loading_view;

    /**
     * Fills the logo with the app icon and the text with the page name.
     */
    protected void setLogo(ImageView logo, TextView logo_text) {
        if (logo != null) { logo.setImageResource(R.mipmap.ic_launcher); }
        if (logo_text != null) {
            logo_text.setText(Statics.getPageName());
            logo_text.setTextColor(clr_text1);
            Helper.setVisibilityToTextView(logo_text);
        }
    }

    protected void showLoading(boolean show) {
        is_loading = show;
        Helper.setVisibilityTo(loading_view, show);
    }
}
