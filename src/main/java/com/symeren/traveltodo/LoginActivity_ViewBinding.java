/*
 * Binds LoginActivity's annotated view fields to the views in its layout and sets them back to
 * null on unbind. The one-argument constructor searches from the window's decor view. Each lookup
 * requires a view of the given type under the given id, and unbind may run once per binding.
 */
package com.symeren.traveltodo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.devspark.robototextview.widget.RobotoTextView;
import com.facebook.login.widget.LoginButton;
import com.google.android.material.textfield.TextInputLayout;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view is the search root, so the whole window hierarchy is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // A missing view or one of the wrong type fails here, and the quoted field name identifies it
    // in the error.
    target.tylEmail = Utils.findRequiredViewAsType(source, R.id.input_layout_email, "field 'tylEmail'", TextInputLayout.class);
    target.tylPass = Utils.findRequiredViewAsType(source, R.id.input_layout_password, "field 'tylPass'", TextInputLayout.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.input_email, "field 'edtEmail'", EditText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.input_password, "field 'edtPassword'", EditText.class);
    target.btnConnect = Utils.findRequiredViewAsType(source, R.id.btnConnect, "field 'btnConnect'", Button.class);
    target.btnCreateAccount = Utils.findRequiredViewAsType(source, R.id.btnCreateAccount, "field 'btnCreateAccount'", Button.class);
    target.btnRememberPass = Utils.findRequiredViewAsType(source, R.id.lblRememberPassword, "field 'btnRememberPass'", RobotoTextView.class);
    target.loginButton = Utils.findRequiredViewAsType(source, R.id.login_button, "field 'loginButton'", LoginButton.class);
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // The target is cleared before the fields, so a second unbind call throws instead of clearing
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tylEmail = null;
    target.tylPass = null;
    target.edtEmail = null;
    target.edtPassword = null;
    target.btnConnect = null;
    target.btnCreateAccount = null;
    target.btnRememberPass = null;
    target.loginButton = null;
  }
}
