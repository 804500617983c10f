package gr.brarofen.lodge.objects;

import java.util.ArrayList;

/**
 * The accounts of an email. JSON: { <SimpleResponse>, single: UserObject (when there is just
 * one account), accounts: [UserObject] (when there are several) }.
 */
public class UserLoginCheck extends SimpleResponse {

    private UserObject single;
    private ArrayList<UserObject> accounts;

    public UserObject getSingle() {
        return single;
    }

    public ArrayList<UserObject> getAccounts() {
        return accounts;
    }
}
