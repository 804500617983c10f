package gr.brarofen.lodge.objects;

import java.util.ArrayList;

/**
 * A language setting row: its id ("app_translations" or "content_translations"), its title as a
 * translation, the languages offered and the index of the selected one.
 */
public class SettingsObject extends GeneralObject {

    private ArrayList<LanguageObject> translations;
    private int selection;

    public ArrayList<LanguageObject> getTranslations() {
        return translations;
    }

    public void setTranslations(ArrayList<LanguageObject> translations) {
        this.translations = translations;
    }

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }
}
