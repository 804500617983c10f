package gr.brarofen.lodge.activities;

import android.view.Menu;
import android.view.View;

import gr.brarofen.lodge.objects.SectionItem;
import gr.brarofen.lodge.objects.UserDetailsRow;

/**
 * Base of the account's change screens (UserChange_Email, _Mobile, _Password): the account form with its fields
 * always editable, no row taps and no options menu.
 */
public abstract class UserChangeActivity extends UserMyAccountActivity {

    @Override
    protected boolean enableTextField() {
        return true;
    }

    @Override
    protected boolean textFieldDisabled(UserDetailsRow type) {
        return false;
    }

    @Override
    protected View.OnClickListener clickListener(SectionItem item) {
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
