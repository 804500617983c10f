package gr.brarofen.lodge.objects;

import java.io.Serializable;

/**
 * Check-in settings of the app data (MainAppObject.check_in_options). JSON:
 * { check_in_children: bool, check_in_address_optional: bool, gdpr: Translation or absent }.
 */
public class CheckInOptions implements Serializable {

    private boolean check_in_children;
    private boolean check_in_address_optional;
    private Translation gdpr;

    public boolean isCheck_in_children() {
        return check_in_children;
    }

    public boolean isCheck_in_address_optional() {
        return check_in_address_optional;
    }

    /**
     * The consent text; null when the page asks for no consent.
     */
    public Translation getGdpr() {
        return gdpr;
    }
}
