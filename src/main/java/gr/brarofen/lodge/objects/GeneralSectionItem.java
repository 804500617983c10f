package gr.brarofen.lodge.objects;

/**
 * One section of the admin bookings filters screen: its type (one of the section constants of
 * AdminBookingsFiltersVC) and its header title.
 */
public class GeneralSectionItem {

    private int type;
    private String title;

    public GeneralSectionItem(int type, String title) {
        this.type = type;
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }
}
