package gr.brarofen.lodge.objects;

import android.graphics.drawable.Drawable;

/**
 * One entry of the app menu: its menu identifier (index), title, icon and the object it opens
 * (a DetailObj or FABMenuObject, or null).
 */
public class BrarofenAppObj {

    private int index;
    private String title;
    private Drawable image;
    private Object object;

    public BrarofenAppObj(int index, String title, Drawable image) {
        this(index, title, image, null);
    }

    public BrarofenAppObj(int index, String title, Drawable image, Object object) {
        this.index = index;
        this.title = title;
        this.image = image;
        this.object = object;
    }

    public int getIndex() {
        return index;
    }

    public String getTitle() {
        return title;
    }

    public Drawable getImage() {
        return image;
    }

    public Object getObject() {
        return object;
    }
}
