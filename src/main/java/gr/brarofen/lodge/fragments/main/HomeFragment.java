package gr.brarofen.lodge.fragments.main;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import butterknife.BindView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;
import gr.brarofen.lodge.fragments.BaseFragment;
import gr.brarofen.lodge.fragments.RowListAdapter;
import gr.brarofen.lodge.objects.ImageObject;
import gr.brarofen.lodge.objects.Property;
import gr.brarofen.lodge.utilities.ImageDL;

import java.util.ArrayList;

/**
 * Tab 1, the home tab: the page's details (Statics.getPageDetails()) as a header image, a title
 * and a text. A tap on the image opens the image gallery.
 */
public class HomeFragment extends BaseFragment {
    @BindView(R.id.image) ImageView image;
    @BindView(R.id.lbl_title) TextView lbl_title;
    @BindView(R.id.lbl_text) TextView lbl_text;

    @Override
    protected int layoutResourceID() { return R.layout.fragment_home; }

    /**
     * The property whose details are shown.
     */
    protected Property shownProperty() { return Statics.getPageDetails(); }

    @Override
    protected void setupView(View v) {
        super.setupView(v);

        lbl_title.setTextColor(clr_text1);
        lbl_text.setTextColor(clr_text2);

        Property details = shownProperty();
        if (details == null) {
            Helper.setVisibilityTo(image, false);
            return;
        }

        lbl_title.setText(details.getTranslation().getTitle());
        // The description is the text; an empty one falls back to the body. Either may hold simple
        // HTML.
        String text = details.getTranslation().getDescription();
        if (text.length() == 0) text = details.getTranslation().getBody();
        lbl_text.setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY));
        Helper.setVisibilityToTextView(lbl_title);
        Helper.setVisibilityToTextView(lbl_text);

        final ArrayList<ImageObject> images = details.getImages();
        String url = RowListAdapter.firstImage(images);
        Helper.setVisibilityTo(image, url.length() > 0);
        if (url.length() > 0) {
            ImageDL.get().setImage(Statics.imageFrom(images.get(0), false), image);
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Helper.showGallery(HomeFragment.this, null, images, 0);
                }
            });
        }
    }
}
