/*
 * Tracks the guest counts for a stay (adults, children and children's ages) and formats them into
 * localized text through a Context. The Context is transient, so it is null after deserialization,
 * and the text methods then pass null to Helper.getResString. getTotalGuestsCount counts children
 * only when the current app data's check-in options say to.
 */
package gr.brarofen.lodge.objects;

import android.content.Context;
import android.text.TextUtils;

import gr.brarofen.lodge.Helper;
import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;

import java.io.Serializable;
import java.util.ArrayList;

public class GuestsCount implements Serializable {

    private transient Context context;

    private int adults;

    private int children;

    private ArrayList<Integer> kids_ages;

    /**
     * Starts with one adult and no children; kids_ages stays null until getKids_ages creates it.
     */
    public GuestsCount(Context pContext) {
        context = pContext;
        adults = 1;
        children = 0;
    }

    public String getAdultsText() {
        // The singular label is used only for exactly 1, so 0 adults takes the plural string.
        return String.format("%s %s", adults, Helper.getResString(context, adults == 1 ? R.string.ADULT : R.string.ADULTS));
    }

    public String getChildrenText() {
        return String.format("%s %s", children, Helper.getResString(context, children == 1 ? R.string.CHILD : R.string.CHILDREN));
    }

    public String getText() {
        return String.format("%s, %s", getAdultsText(), getChildrenText());
    }

    public String getKidsAges() {
        // Joins the ages with commas, for example [4, 7] becomes "4,7"; it returns null rather
        // than an empty string when there are no ages.
        if (getKids_ages().size() > 0) {
            return TextUtils.join(",", getKids_ages());
        }
        return null;
    }

    public int getTotalGuestsCount() {
        int result = getAdults();
        // With 2 adults and 1 child, the total is 3 only if check-in options exist and enable
        // children; otherwise it is 2.
        CheckInOptions cIn = Statics.currentAppData().getCheck_in_options();
        if (cIn != null && cIn.isCheck_in_children())
            result += getChildren();
        return result;
    }

    public int getAdults() {
        return adults;
    }

    public void setAdults(int adults) {
        this.adults = adults;
    }

    public int getChildren() {
        return children;
    }

    public void setChildren(int children) {
        this.children = children;
    }

    public ArrayList<Integer> getKids_ages() {
        // Created on demand so callers can add ages without checking for null.
        if (kids_ages == null) {
            kids_ages = new ArrayList<>();
        }
        return kids_ages;
    }

    public void setKids_ages(ArrayList<Integer> kids_ages) {
        this.kids_ages = kids_ages;
    }

    @Override
    public String toString() {
        return "GuestsCount{" +
                "adults=" + adults +
                ", children=" + children +
                '}';
    }
}
