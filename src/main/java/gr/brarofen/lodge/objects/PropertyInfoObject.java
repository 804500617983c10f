/*
 * Describes one row of property information: a title and a value, a separate value_spanned string,
 * flags for bold display and for marking a control, an optional list of string entries, and an
 * attached Translation. Both flags start false. The string getters pass through Helper.safeString,
 * while entries and translation are returned as stored.
 */
package gr.brarofen.lodge.objects;

import gr.brarofen.lodge.Helper;

import java.io.Serializable;
import java.util.ArrayList;

public class PropertyInfoObject implements Serializable {
    private boolean bold = false;
    private String title;
    private String value;
    /**
     * Kept apart from value; each has its own getter and setter, and neither is derived from the
     * other.
     */
    private String value_spanned;
    private boolean control = false;
    private ArrayList<String> entries;
    private Translation translation;

    public PropertyInfoObject() {}

    public boolean isBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public String getTitle() {
        return Helper.safeString(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return Helper.safeString(value);
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getValue_spanned() {
        return Helper.safeString(value_spanned);
    }

    public void setValue_spanned(String value_spanned) {
        this.value_spanned = value_spanned;
    }

    public boolean isControl() {
        return control;
    }

    public void setControl(boolean control) {
        this.control = control;
    }

    public ArrayList<String> getEntries() {
        return entries;
    }

    public void setEntries(ArrayList<String> entries) {
        this.entries = entries;
    }

    public Translation getTranslation() {
        return translation;
    }

    public void setTranslation(Translation translation) {
        this.translation = translation;
    }
}
