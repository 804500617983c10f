/*
 * Describes one row in a sectioned form or table. A row is identified either by a UserDetailsRow
 * type or by a TableSectionRow value, and each constructor sets one or the other. Fields a
 * constructor leaves out stay null or false until a setter runs. Titles given as resource ids are
 * resolved once, at construction, through Helper.getResString and then stored as plain strings, so
 * later changes to resources do not reach an existing row.
 */
package gr.brarofen.lodge.objects;

import android.content.Context;

import gr.brarofen.lodge.Helper;

public class SectionItem {

    /**
     * Fixed rows for check-in date, check-out date and guest count, set by the constructors that
     * take no UserDetailsRow.
     */
    public enum TableSectionRow {
        TableRowCheckInDate,
        TableRowCheckOutDate,
        TableRowGuestsNumber
    }

    /**
     * extra and show_documents_btn are set only through their setters; no constructor touches
     * them.
     */
    private Translation extra;
    private String title;
    private UserDetailsRow type;
    private String value;
    private boolean optional;
    private TableSectionRow table_row;
    private boolean last_text_field;
    private boolean show_documents_btn;

    /**
     * The only constructor that sets optional; the four-argument form sets only last_text_field,
     * and the three-argument forms leave both false.
     */
    public SectionItem(Context ctx, int titleResId, UserDetailsRow type, boolean optional, boolean last_text_field) {
        this.title = Helper.getResString(ctx, titleResId);
        this.type = type;
        this.optional = optional;
        this.last_text_field = last_text_field;
    }

    public SectionItem(Context ctx, int titleResId, UserDetailsRow type, boolean last_text_field) {
        this.title = Helper.getResString(ctx, titleResId);
        this.type = type;
        this.last_text_field = last_text_field;
    }

    public SectionItem(Context ctx, int titleResId, UserDetailsRow type) {
        this.title = Helper.getResString(ctx, titleResId);
        this.type = type;
    }

    public SectionItem(Context ctx, int titleResId, TableSectionRow table_row) {
        this.title = Helper.getResString(ctx, titleResId);
        this.table_row = table_row;
    }

    /**
     * Stores the title exactly as given, without a resource lookup, and sets only table_row.
     */
    public SectionItem(Context ctx, String title, TableSectionRow table_row) {
        this.title = title;
        this.table_row = table_row;
    }

    /**
     * Takes the title as a ready string and sets only type, leaving table_row null.
     */
    public SectionItem(Context ctx, String custom_title, UserDetailsRow type) {
        this.title = custom_title;
        this.type = type;
    }

    public Translation getExtra() {
        return extra;
    }

    public void setExtra(Translation extra) {
        this.extra = extra;
    }

    public String getValue() {
        return Helper.safeString(value);
    }

    public void setValue(String value) {
        this.value = value;
    }

    public TableSectionRow getTable_row() {
        return table_row;
    }

    public void setTable_row(TableSectionRow table_row) {
        this.table_row = table_row;
    }

    public boolean isLast_text_field() {
        return last_text_field;
    }

    public void setLast_text_field(boolean last_text_field) {
        this.last_text_field = last_text_field;
    }

    public boolean isOptional() {
        return optional;
    }

    public void setOptional(boolean optional) {
        this.optional = optional;
    }

    public String getTitle() {
        return Helper.safeString(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public UserDetailsRow getType() {
        return type;
    }

    public void setType(UserDetailsRow type) {
        this.type = type;
    }

    public boolean isShow_documents_btn() {
        return show_documents_btn;
    }

    public void setShow_documents_btn(boolean show_documents_btn) {
        this.show_documents_btn = show_documents_btn;
    }

    /**
     * Prints the raw title field rather than getTitle, plus the type, so a row built with a
     * TableSectionRow shows type=null.
     */
    @Override
    public String toString() {
        return "SectionItem{" +
                "title='" + title + '\'' +
                ", type=" + type +
                '}';
    }
}
