package gr.brarofen.lodge.objects;

import gr.brarofen.lodge.Helper;

import java.io.Serializable;

/**
 * An automation rule of booking actions (BookingActionsResponse.automation_rules). JSON:
 * { id, desc }. The id is the key into BookingActionsResponse.actions.
 */
public class AutomationRule implements Serializable {

    private String id;
    private String desc;

    public String getId() {
        return Helper.safeString(id);
    }

    public String getDesc() {
        return Helper.safeString(desc);
    }
}
