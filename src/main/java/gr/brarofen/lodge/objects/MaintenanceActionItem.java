package gr.brarofen.lodge.objects;

/**
 * One entry of the maintenance action menu: the shown title (null when the action runs without a
 * menu) and the action id (626 start, 627 stop, 628 complete, 629 edit notes, 630 cancel).
 */
public class MaintenanceActionItem {

    private String title;
    private int action_id;

    public MaintenanceActionItem(String title, int action_id) {
        this.title = title;
        this.action_id = action_id;
    }

    public String getTitle() {
        return title;
    }

    public int getAction_id() {
        return action_id;
    }
}
