/*
 * Binds LoginActivity's country picker, username and password fields, login button and loading bar
 * by id after the base binding; unbind nulls these five fields and then runs the base unbind.
 */
package gr.brarofen.lodge.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.internal.Utils;

import com.hbb20.CountryCodePicker;

import gr.brarofen.lodge.R;
import gr.brarofen.lodge.activities._BaseViews_.BaseActivity_ViewBinding;

/**
 * Binds the login form on top of the BaseActivity views.
 */
public class LoginActivity_ViewBinding extends BaseActivity_ViewBinding {
  /**
   * Kept until unbind, which sets it to null so that any later unbind throws.
   */
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The one-argument form searches the activity's decor view, which holds the login layout only
    // after setContentView has run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    super(target, source);

    this.target = target;

    // Every lookup is required: a missing id, or a view that is not of the named class, fails the
    // binding with an exception naming the field.
    target.ccp = Utils.findRequiredViewAsType(source, R.id.ccp, "field 'ccp'", CountryCodePicker.class);
    target.field_username = Utils.findRequiredViewAsType(source, R.id.field_username, "field 'field_username'", EditText.class);
    target.field_password = Utils.findRequiredViewAsType(source, R.id.field_password, "field 'field_password'", EditText.class);
    target.btn_login = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'btn_login'", AppCompatButton.class);
    target.loading_view = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loading_view'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ccp = null;
    target.field_username = null;
    target.field_password = null;
    target.btn_login = null;
    target.loading_view = null;

    // The base unbind runs last, after this class has dropped its own fields.
    super.unbind();
  }
}
