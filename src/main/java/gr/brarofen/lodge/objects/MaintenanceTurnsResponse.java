package gr.brarofen.lodge.objects;

import java.util.ArrayList;

/**
 * The answer of the maintenance turn requests (lists, single turn and actions). JSON:
 * { <SimpleResponse>, maintenance_turns: [MaintenanceTurn], properties: [GeneralObject] }; the
 * properties are those the turns can be filtered by.
 */
public class MaintenanceTurnsResponse extends SimpleResponse {

    private ArrayList<MaintenanceTurn> maintenance_turns;
    private ArrayList<GeneralObject> properties;

    public ArrayList<MaintenanceTurn> getMaintenance_turns() {
        return maintenance_turns;
    }

    public ArrayList<GeneralObject> getProperties() {
        return properties;
    }
}
