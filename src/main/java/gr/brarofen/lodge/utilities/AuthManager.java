package gr.brarofen.lodge.utilities;

import gr.brarofen.lodge.Helper;

/**
 * Keeps the signed-in user's authorisation data (tokens, role and, in the loggiaapp flavor, the
 * admin flag) in the preferences. Used by Helper.storeUserData when AUTH_V2 is on.
 */
public class AuthManager {
    private static final String AUTH_TOKENS = "AUTH_TOKENS";
    private static final String AUTH_ROLE = "AUTH_ROLE";
    private static final String AUTH_ADMIN = "AUTH_ADMIN";

    private static AuthManager instance;

    public static AuthManager get() {
        if (instance == null) instance = new AuthManager();
        return instance;
    }

    /**
     * A null value removes that entry.
     */
    public void setData(String tokens, String role, String admin) {
        Helper.storeValueInPrefs(AUTH_TOKENS, tokens);
        Helper.storeValueInPrefs(AUTH_ROLE, role);
        Helper.storeValueInPrefs(AUTH_ADMIN, admin);
    }
}
