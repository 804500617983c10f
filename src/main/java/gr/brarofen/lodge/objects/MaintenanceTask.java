/*
 * Holds one task read from JSON; the text getters return each field through Helper.safeString, and
 * setCompleted offers the only way to change a field after reading.
 */
package gr.brarofen.lodge.objects;

import gr.brarofen.lodge.Helper;

import java.io.Serializable;

/**
 * One task of a maintenance turn (MaintenanceTurn.tasks). JSON:
 * { id, title, description, completed: bool }.
 */
public class MaintenanceTask implements Serializable {

    private String id;
    private String title;
    private String description;
    /**
     * Starts as false, as any boolean field does, until it is set.
     */
    private boolean completed;

    public String getId() {
        return Helper.safeString(id);
    }

    public String getTitle() {
        return Helper.safeString(title);
    }

    public String getDescription() {
        return Helper.safeString(description);
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }
}
