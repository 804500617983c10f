package gr.brarofen.lodge.objects;

/**
 * A delivery (FAB) menu of a page. JSON: { id, title, translation, show_always: bool }.
 */
public class FABMenuObject extends GeneralObject {

    private boolean show_always;

    public boolean isShow_always() {
        return show_always;
    }
}
