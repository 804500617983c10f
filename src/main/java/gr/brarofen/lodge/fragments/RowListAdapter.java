package gr.brarofen.lodge.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;
import gr.brarofen.lodge.objects.GeneralObject;
import gr.brarofen.lodge.objects.ImageObject;
import gr.brarofen.lodge.utilities.ImageDL;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Plain list adapter shared by the list fragments: one fragment_row_item row per item, with an
 * optional image, a title and an optional subtitle. A tap on a row goes to onRowTapped.
 */
public abstract class RowListAdapter<T> extends RecyclerView.Adapter<RowListAdapter.RowHolder> {
    protected final ArrayList<T> items = new ArrayList<>();

    public void setItems(Collection<? extends T> list) {
        items.clear();
        if (list != null) items.addAll(list);
        notifyDataSetChanged();
    }

    protected abstract String titleFor(T item);

    protected String subtitleFor(T item) { return null; }

    /**
     * An image URL for the row; null or "" shows no image.
     */
    protected String imageFor(T item) { return null; }

    /**
     * A drawable resource for the row; 0 means none, and imageFor is used instead.
     */
    protected int imageResFor(T item) { return 0; }

    protected abstract void onRowTapped(T item, int position, View row);

    /**
     * Rows of articles (title and first image); a tap opens the article's screen.
     */
    public static <T extends GeneralObject> RowListAdapter<T> articles(final Fragment fragment) {
        return new RowListAdapter<T>() {
            @Override protected String titleFor(T item) { return item.getTitle(); }

            @Override protected String imageFor(T item) { return firstImage(item.getImages()); }

            @Override protected void onRowTapped(T item, int position, View row) { Helper.showArticleDetail(fragment.getActivity(), row, item); }
        };
    }

    /**
     * The thumbnail URL of the first image, or "" when there is none.
     */
    public static String firstImage(List<ImageObject> images) {
        return (images == null || images.isEmpty()) ? "" : Statics.imageFrom(images.get(0));
    }

    @Override
    public int getItemCount() { return items.size(); }

    @NonNull
    @Override
    public RowHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_row_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final RowHolder holder, int position) {
        T item = items.get(position);

        holder.title.setText(titleFor(item));
        holder.title.setTextColor(Helper.text1_color());

        String subtitle = Helper.safeString(subtitleFor(item));
        holder.subtitle.setText(subtitle);
        holder.subtitle.setTextColor(Helper.text2_color());
        Helper.setVisibilityTo(holder.subtitle, subtitle.length() > 0);

        int imageRes = imageResFor(item);
        String url = Helper.safeString(imageFor(item));
        // A recycled row drops its old image, and its tag, so a late download for it is ignored.
        holder.image.setTag(null);
        holder.image.setImageDrawable(null);
        if (imageRes != 0) {
            holder.image.setImageResource(imageRes);
        } else if (url.length() > 0) {
            ImageDL.get().setImage(url, holder.image);
        }
        Helper.setVisibilityTo(holder.image, imageRes != 0 || url.length() > 0);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at tap time, so it stays right after the list changes.
                int pos = holder.getAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) onRowTapped(items.get(pos), pos, v);
            }
        });
    }

    public static class RowHolder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView subtitle;

        RowHolder(View v) {
            super(v);
            image = v.findViewById(R.id.image);
            title = v.findViewById(R.id.title);
            subtitle = v.findViewById(R.id.subtitle);
        }
    }
}
