package gr.brarofen.lodge.activities.Admin;

import gr.brarofen.lodge.activities.Admin._Root_.AdminRootLogoAndTextActivity;

/**
 * The earlier front desk check-in screen. It is kept only as the type of
 * Statics.admin_check_in_parent; nothing starts it, AdminCheckInInitialActivity is the screen in
 * use.
 */
public class AdminCheckInActivity_old extends AdminRootLogoAndTextActivity {
}
