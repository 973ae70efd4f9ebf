/*
 * ButterKnife binding for RegisterActivity. The constructor looks up 17 form controls by id and
 * assigns them to the activity's fields: the create-account button, three title radio buttons,
 * nine text fields and four TextInputLayout wrappers. unbind nulls every one of them and clears
 * target, refusing to run twice.
 */
package com.symeren.traveltodo;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputLayout;

public class RegisterActivity_ViewBinding implements Unbinder {
  private RegisterActivity target;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set when
    // this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target, View source) {
    this.target = target;

    // Field names and view ids do not always match (btnValidate is the btnCreateAccount view).
    // findRequiredViewAsType fails when an id is absent or has another type, naming the field in
    // its message.
    target.btnValidate = Utils.findRequiredViewAsType(source, R.id.btnCreateAccount, "field 'btnValidate'", Button.class);
    target.rdMlle = Utils.findRequiredViewAsType(source, R.id.rdMlle, "field 'rdMlle'", RadioButton.class);
    target.rdMme = Utils.findRequiredViewAsType(source, R.id.rdMme, "field 'rdMme'", RadioButton.class);
    target.rdMr = Utils.findRequiredViewAsType(source, R.id.rdMr, "field 'rdMr'", RadioButton.class);
    // edtFirst is bound to the edtFirstName view.
    target.edtFirst = Utils.findRequiredViewAsType(source, R.id.edtFirstName, "field 'edtFirst'", EditText.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edtEmail, "field 'edtEmail'", EditText.class);
    target.edtLastName = Utils.findRequiredViewAsType(source, R.id.edtLastName, "field 'edtLastName'", EditText.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edtPhone, "field 'edtPhone'", EditText.class);
    target.edtZip = Utils.findRequiredViewAsType(source, R.id.edtZip, "field 'edtZip'", EditText.class);
    target.edtCity = Utils.findRequiredViewAsType(source, R.id.edtCity, "field 'edtCity'", EditText.class);
    target.edtCin = Utils.findRequiredViewAsType(source, R.id.edtCin, "field 'edtCin'", EditText.class);
    target.edtAddress = Utils.findRequiredViewAsType(source, R.id.edtAddress, "field 'edtAddress'", EditText.class);
    target.edtPassport = Utils.findRequiredViewAsType(source, R.id.edtPassport, "field 'edtPassport'", EditText.class);
    // The four TextInputLayouts wrap the first-name, last-name, email and phone inputs, going by
    // their ids.
    target.tylFn = Utils.findRequiredViewAsType(source, R.id.input_fn_layout, "field 'tylFn'", TextInputLayout.class);
    target.tylLn = Utils.findRequiredViewAsType(source, R.id.input_ln_layout, "field 'tylLn'", TextInputLayout.class);
    target.tylEmail = Utils.findRequiredViewAsType(source, R.id.input_layout_email, "field 'tylEmail'", TextInputLayout.class);
    target.tylPhone = Utils.findRequiredViewAsType(source, R.id.input_layout_phone, "field 'tylPhone'", TextInputLayout.class);
  }

  @Override
  public void unbind() {
    RegisterActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind fails on the check above.
    this.target = null;

    // Every field assigned in the constructor is nulled here, so the activity holds no views once
    // unbound.
    target.btnValidate = null;
    target.rdMlle = null;
    target.rdMme = null;
    target.rdMr = null;
    target.edtFirst = null;
    target.edtEmail = null;
    target.edtLastName = null;
    target.edtPhone = null;
    target.edtZip = null;
    target.edtCity = null;
    target.edtCin = null;
    target.edtAddress = null;
    target.edtPassport = null;
    target.tylFn = null;
    target.tylLn = null;
    target.tylEmail = null;
    target.tylPhone = null;
  }
}
