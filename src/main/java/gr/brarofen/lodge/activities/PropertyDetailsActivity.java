package gr.brarofen.lodge.activities;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity;
import gr.brarofen.lodge.objects.Property;
import gr.brarofen.lodge.utilities.ImageDL;

/**
 * A property (Helper.showPropertyDetailsActivity): its first image, title and HTML description.
 * Extras: "SelectedItem" Property, optional "SelectedItemIndex" int (its position in the list it
 * came from; -1 when absent).
 */
public class PropertyDetailsActivity extends BaseActivity {

    @BindView(R.id.image) ImageView image;
    @BindView(R.id.title) TextView title;
    @BindView(R.id.web_view) WebView web_view;
    @BindView(R.id.progress) ProgressBar progress;

    private Property property;
    private int property_index;


    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_details);
        setBackButton();
        setTitle("");

        Bundle extras = getIntent().getExtras();
        property = (Property) extras.getSerializable("SelectedItem");
        property_index = extras.getInt("SelectedItemIndex", -1);

        title.setTextColor(clr_text1);
        title.setText(property.getTitle());
        String url = property.getFirstImage(false);
        Helper.setVisibilityTo(image, url.length() > 0);
        if (url.length() > 0) { ImageDL.get().setImage(url, image); }
        Helper.setupWebView(this, web_view, progress, property.getDescription());
    }
}
