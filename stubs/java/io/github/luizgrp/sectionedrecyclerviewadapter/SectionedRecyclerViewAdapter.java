// Replacement for the library io.github.luizgrp.sectionedrecyclerviewadapter, written for this project.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * A RecyclerView adapter that shows its sections one after another, each as its optional header
 * followed by its items. A row's view type is the id of the layout it inflates.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final ArrayList<StatelessSection> sections = new ArrayList<>();

    public void addSection(StatelessSection section) {
        sections.add(section);
    }

    public void removeAllSections() {
        sections.clear();
    }

    private int rowsOf(StatelessSection section) {
        return (section.hasHeader() ? 1 : 0) + section.getContentItemsTotal();
    }

    @Override public int getItemCount() {
        int count = 0;
        for (StatelessSection section : sections) count += rowsOf(section);
        return count;
    }

    /** The section that holds the adapter position. */
    private StatelessSection sectionAt(int position) {
        int start = 0;
        for (StatelessSection section : sections) {
            start += rowsOf(section);
            if (position < start) return section;
        }
        throw new IndexOutOfBoundsException("No row at position " + position);
    }

    /** The position within its section: -1 for the header, otherwise the item index. */
    private int positionInSection(int position) {
        int start = 0;
        for (StatelessSection section : sections) {
            int rows = rowsOf(section);
            if (position < start + rows) return position - start - (section.hasHeader() ? 1 : 0);
            start += rows;
        }
        throw new IndexOutOfBoundsException("No row at position " + position);
    }

    @Override public int getItemViewType(int position) {
        StatelessSection section = sectionAt(position);
        return (positionInSection(position) == -1) ? section.headerResourceId : section.itemResourceId;
    }

    @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        for (StatelessSection section : sections) {
            if (section.itemResourceId == viewType) return section.getItemViewHolder(view);
            if (section.hasHeader() && section.headerResourceId == viewType) return section.getHeaderViewHolder(view);
        }
        throw new IllegalStateException("No section uses layout " + viewType);
    }

    @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        StatelessSection section = sectionAt(position);
        int inSection = positionInSection(position);
        if (inSection == -1) section.onBindHeaderViewHolder(holder);
        else section.onBindItemViewHolder(holder, inSection);
    }
}
