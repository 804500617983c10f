package gr.brarofen.lodge.objects;

import java.util.ArrayList;

/**
 * The languages of a delivery menu. JSON: { <SimpleResponse>, languages: [LanguageObject] }.
 */
public class LanguagesResponse extends SimpleResponse {

    private ArrayList<LanguageObject> languages;

    public ArrayList<LanguageObject> getLanguages() {
        return languages;
    }
}
