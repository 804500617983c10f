/*
 * Holds the result of a booking-actions request on top of SimpleResponse: automation rules, a
 * history list, a keyed map of actions and a list of recipient strings. Each getter returns the
 * stored reference itself, so callers share and can change the same collection, and a field that
 * was never set reads as null.
 */
package gr.brarofen.lodge.objects;

import java.util.ArrayList;
import java.util.HashMap;

public class BookingActionsResponse extends SimpleResponse {

    private ArrayList<AutomationRule> automation_rules;
    private ArrayList<BookingOrderAction> history;
    /**
     * Keyed by String; looking up an absent key in this HashMap yields null, as does the whole map
     * when it was never set.
     */
    private HashMap<String, BookingOrderAction> actions;
    private ArrayList<String> recipients;

    public ArrayList<AutomationRule> getAutomation_rules() {
        return automation_rules;
    }

    public void setAutomation_rules(ArrayList<AutomationRule> automation_rules) {
        this.automation_rules = automation_rules;
    }

    public ArrayList<BookingOrderAction> getHistory() {
        return history;
    }

    public void setHistory(ArrayList<BookingOrderAction> history) {
        this.history = history;
    }

    public HashMap<String, BookingOrderAction> getActions() {
        return actions;
    }

    public void setActions(HashMap<String, BookingOrderAction> actions) {
        this.actions = actions;
    }

    public ArrayList<String> getRecipients() {
        return recipients;
    }

    public void setRecipients(ArrayList<String> recipients) {
        this.recipients = recipients;
    }
}
