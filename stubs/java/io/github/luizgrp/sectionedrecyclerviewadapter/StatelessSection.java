// Replacement for the library io.github.luizgrp.sectionedrecyclerviewadapter, written for this project.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One section of a {@link SectionedRecyclerViewAdapter}: a header row (when its parameters name a
 * header layout) followed by getContentItemsTotal() item rows. The adapter inflates the layouts and
 * asks the section for the ViewHolders and for binding them.
 */
public abstract class StatelessSection {

    final int itemResourceId;
    final Integer headerResourceId;

    public StatelessSection(SectionParameters sectionParameters) {
        this.itemResourceId = sectionParameters.itemResourceId;
        this.headerResourceId = sectionParameters.headerResourceId;
    }

    boolean hasHeader() { return headerResourceId != null; }

    /** Number of rows in the section, header not counted. */
    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    /** Binds the item row at position, counted from 0 within this section. */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    public abstract RecyclerView.ViewHolder getHeaderViewHolder(View view);

    public abstract void onBindHeaderViewHolder(RecyclerView.ViewHolder holder);
}
