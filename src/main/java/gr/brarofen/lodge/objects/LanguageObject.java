package gr.brarofen.lodge.objects;

import gr.brarofen.lodge.Helper;

import java.io.Serializable;
import java.util.Locale;

/**
 * A language choice. JSON: { langCode: "en", value: "English" }. Built locally from a code alone,
 * the shown value is the language's own name, e.g. "el" gives "Ελληνικά".
 */
public class LanguageObject implements Serializable {

    private String langCode;
    private String value;

    public LanguageObject(String langCode) {
        this.langCode = langCode;
    }

    public String getLangCode() {
        return Helper.safeString(langCode);
    }

    public String getValue() {
        String result = Helper.safeString(value);
        if (result.length() == 0 && getLangCode().length() > 0) {
            Locale locale = new Locale(getLangCode());
            result = locale.getDisplayLanguage(locale);
            if (result.length() > 0) {
                result = result.substring(0, 1).toUpperCase(locale) + result.substring(1);
            }
        }
        return result;
    }
}
