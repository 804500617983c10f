package gr.brarofen.lodge.activities;

import android.os.Bundle;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.Statics;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity;

/**
 * The login screen, opened by gotoUserView when no user is logged in. While it is open it is
 * Statics.login_parent. The login form itself is not here yet.
 */
public class LoginActivity extends BaseActivity {

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setBackButton();
        setTitle(getString(R.string.LOGIN));
        Statics.login_parent = this;
    }

    @Override protected void onDestroy() {
        if (Statics.login_parent == this) { Statics.login_parent = null; }
        super.onDestroy();
    }
}
