/*
 * Holds one order action's id, subtitle, sender, recipient and delivery-state fields as strings.
 * Each field has a getter that reads it through Helper.safeString and a setter that stores it. No
 * getter adds a default or derived value, and nothing here parses these strings.
 * BookingObj.getOrder_action creates an empty instance of this class when none is set.
 */
package gr.brarofen.lodge.objects;

import gr.brarofen.lodge.Helper;

import java.io.Serializable;

/**
 * Must stay Serializable, because a BookingObj that holds it is serialized together with it.
 */
public class BookingOrderAction implements Serializable {

    /**
     * All thirteen fields are strings, including the ones that read like states or flags, such as
     * opened, dropped and hard_bounce. The setters store what they are given without validation.
     */
    private String id, subtitle, recipient, from, created, executed, arranged, delivered, opened, dropped, hard_bounce, send_status, status_color;

    public String getId() {
        return Helper.safeString(id);
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubtitle() {
        return Helper.safeString(subtitle);
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getRecipient() {
        return Helper.safeString(recipient);
    }

    public void setRecipient(String recipient) {
        this.recipient = recipient;
    }

    public String getFrom() {
        return Helper.safeString(from);
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getCreated() {
        return Helper.safeString(created);
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getExecuted() {
        return Helper.safeString(executed);
    }

    public void setExecuted(String executed) {
        this.executed = executed;
    }

    public String getArranged() {
        return Helper.safeString(arranged);
    }

    public void setArranged(String arranged) {
        this.arranged = arranged;
    }

    public String getDelivered() {
        return Helper.safeString(delivered);
    }

    public void setDelivered(String delivered) {
        this.delivered = delivered;
    }

    public String getOpened() {
        return Helper.safeString(opened);
    }

    public void setOpened(String opened) {
        this.opened = opened;
    }

    public String getDropped() {
        return Helper.safeString(dropped);
    }

    public void setDropped(String dropped) {
        this.dropped = dropped;
    }

    public String getHard_bounce() {
        return Helper.safeString(hard_bounce);
    }

    public void setHard_bounce(String hard_bounce) {
        this.hard_bounce = hard_bounce;
    }

    public String getSend_status() {
        return Helper.safeString(send_status);
    }

    public void setSend_status(String send_status) {
        this.send_status = send_status;
    }

    public String getStatus_color() {
        return Helper.safeString(status_color);
    }

    public void setStatus_color(String status_color) {
        this.status_color = status_color;
    }

}
