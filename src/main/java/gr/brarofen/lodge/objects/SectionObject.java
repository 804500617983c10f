/*
 * Groups SectionItem rows under one title, taken either from a string resource via
 * Helper.getResString at construction or as given. The entries list is stored and returned as the
 * same reference, so changes to it show through. toString prints the title and each entry's own
 * toString.
 */
package gr.brarofen.lodge.objects;

import android.content.Context;

import gr.brarofen.lodge.Helper;

import java.util.ArrayList;

public class SectionObject {

    private String title;
    private ArrayList<SectionItem> entries;

    public SectionObject(Context ctx, int titleResId, ArrayList<SectionItem> entries) {
        this.title = Helper.getResString(ctx, titleResId);
        this.entries = entries;
    }

    public SectionObject(String custom_title, ArrayList<SectionItem> entries) {
        this.title = custom_title;
        this.entries = entries;
    }

    public String getTitle() {
        return Helper.safeString(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public ArrayList<SectionItem> getEntries() {
        return entries;
    }

    public void setEntries(ArrayList<SectionItem> entries) {
        this.entries = entries;
    }

    @Override
    public String toString() {
        return "SectionObject{" +
                "title='" + title + '\'' +
                ", entries=" + entries +
                '}';
    }
}
