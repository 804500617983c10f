/*
 * Shows a list of ImageObjects full screen in a swipeable ViewPager. newInstance packs the list
 * and the start index into the fragment arguments, and onCreate picks a title-less full-screen
 * theme. onCreateView reads the arguments back, gives the pager an adapter that builds one
 * ImageView per page on demand, and jumps to the start index. Each page's picture is loaded by
 * ImageDL from the source that Statics.imageFrom returns for its ImageObject.
 */
package gr.brarofen.lodge.fragments.secondary;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;
import gr.brarofen.lodge.objects.ImageObject;
import gr.brarofen.lodge.utilities.ImageDL;

import java.util.ArrayList;

/**
 * Full-screen image gallery: a pager of the given images, opened at the given position. A tap on
 * an image closes it.
 */
public class ImageViewDialogFragment extends DialogFragment {
    @BindView(R.id.pager) ViewPager pager;

    public static ImageViewDialogFragment newInstance(ArrayList<ImageObject> images, int position) {
        ImageViewDialogFragment fragment = new ImageViewDialogFragment();
        Bundle args = new Bundle();
        // The list is stored as a Serializable under "images", and onCreateView reads it back with
        // the same key and casts it.
        args.putSerializable("images", images);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect before the dialog is created, which is why it sits in
        // onCreate and not in onCreateView.
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @SuppressWarnings("unchecked")
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_image_view_dialog, container, false);
        ButterKnife.bind(this, v);

        // A missing "images" entry reads back as null, and getCount then reports 0 pages, so the
        // pager stays empty.
        final ArrayList<ImageObject> images = (ArrayList<ImageObject>) requireArguments().getSerializable("images");
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() { return images == null ? 0 : images.size(); }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) { return view == object; }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(container.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageDL.get().setImage(Statics.imageFrom(images.get(position), false), image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) { dismiss(); }
                });
                // ViewPager does not add page views itself, so the view must be added here;
                // destroyItem removes the same view when the page is dropped.
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Passing false skips the scroll animation, so the gallery opens straight on the chosen
        // image; ViewPager clamps a position past the last page.
        pager.setCurrentItem(requireArguments().getInt("position"), false);
        return v;
    }
}
