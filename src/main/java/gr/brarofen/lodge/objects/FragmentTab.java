package gr.brarofen.lodge.objects;

import gr.brarofen.lodge.fragments.BaseFragment;

/**
 * One tab of a tab screen: its title, icon resource, fragment and fragment id (also the id of its
 * bottom navigation item).
 */
public class FragmentTab {

    private String title;
    private int image_id;
    private BaseFragment fragment;
    private int fragment_id;

    public FragmentTab(String title, int image_id, BaseFragment fragment, int fragment_id) {
        this.title = title;
        this.image_id = image_id;
        this.fragment = fragment;
        this.fragment_id = fragment_id;
    }

    public String getTitle() {
        return title;
    }

    public int getImage_id() {
        return image_id;
    }

    public BaseFragment getFragment() {
        return fragment;
    }

    public int getFragment_id() {
        return fragment_id;
    }
}
