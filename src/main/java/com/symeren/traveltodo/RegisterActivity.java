/*
 * Registers a new member account through a remote XML web service, then fetches that member's data
 * so the user ends up signed in. The form is checked field by field and turned into a
 * CreateMemberAccountRQ document, which the CreateAccount task URL-encodes into a proxy URL and
 * sends. On success the ConnectMe task sends a GetMemberDataRQ built from the returned id and
 * email, stores the profile in the "Login" preferences and hands it back to the caller through the
 * result intent. Both tasks share the activity's url, dialog and result fields, so the login
 * request depends on account creation having filled accountResult first. When started with
 * Facebook profile extras, the form is prefilled and submitted at once.
 */
package com.symeren.traveltodo;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symeren.traveltodo.custom.MyProgressDialog;
import com.symeren.traveltodo.definitions.AccountResult;
import com.symeren.traveltodo.definitions.LoginInfo;
import com.symeren.traveltodo.parsers.AccountCreationParser;
import com.symeren.traveltodo.parsers.LoginResultParser;
import com.facebook.login.LoginManager;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class RegisterActivity extends AppCompatActivity {

    /**
     * Clicking this button runs submitForm, the same path the Facebook prefill triggers
     * automatically.
     */
    @BindView(R.id.btnCreateAccount)
    Button btnValidate;
    @BindView(R.id.rdMlle)
    RadioButton rdMlle;
    @BindView(R.id.rdMme)
    RadioButton rdMme;
    @BindView(R.id.rdMr)
    RadioButton rdMr;
    @BindView(R.id.edtFirstName)
    EditText edtFirst;
    @BindView(R.id.edtEmail)
    EditText edtEmail;
    @BindView(R.id.edtLastName)
    EditText edtLastName;
    @BindView(R.id.edtPhone)
    EditText edtPhone;
    @BindView(R.id.edtZip)
    EditText edtZip;
    @BindView(R.id.edtCity)
    EditText edtCity;
    @BindView(R.id.edtCin)
    EditText edtCin;
    @BindView(R.id.edtAddress)
    EditText edtAddress;
    @BindView(R.id.edtPassport)
    EditText edtPassport;

    /**
     * These layouts show the error messages for the four required fields: first name, last name,
     * email and phone.
     */
    @BindView(R.id.input_fn_layout)
    TextInputLayout tylFn;
    @BindView(R.id.input_ln_layout)
    TextInputLayout tylLn;
    @BindView(R.id.input_layout_email)
    TextInputLayout tylEmail;
    @BindView(R.id.input_layout_phone)
    TextInputLayout tylPhone;

    private FirebaseAnalytics mFirebaseAnalytics;
    /**
     * A fresh Bundle is assigned before every analytics event, so parameters from one event never
     * carry over to the next.
     */
    private Bundle bAnalyticsParams;

    /**
     * Set on the UI thread in a task's onPreExecute and read by the same task's doInBackground.
     * Both tasks write this one field, so it holds the request of whichever task prepared last.
     */
    String url = "";
    /**
     * Read from the "AppParams" preferences in onCreate, with an empty string when a key is
     * missing, and inserted into both XML requests.
     */
    String rqLogin, rqPass, rqLng, rqUser, rqCurr;
    /**
     * True from CreateAccount's onPreExecute until its onPostExecute, and submitForm starts no new
     * request while it is set. isLoginLoading plays the same role for ConnectMe.
     */
    Boolean isLoading = false;
    boolean isLoginLoading = false;
    ConnectionDetector cd;
    boolean connected = false;
    /**
     * The account XML built by submitForm just before CreateAccount runs; onPreExecute URL-encodes
     * it into url.
     */
    String regRequest = "";
    /**
     * Filled by CreateAccount in the background; its id and email are what buildLoginRequest
     * sends.
     */
    AccountResult accountResult;
    MyProgressDialog dialog = null;
    SharedPreferences sp;
    LoginInfo loginInfo;
    SharedPreferences.Editor stiEd;
    SharedPreferences storedinfo;

    /**
     * Filled only when the FBPARAMS extra is present and null otherwise. ConnectMe tests
     * facebookEmail to choose between the classic and the Facebook login record.
     */
    String facebookFName, facebookLName, facebookGender, facebookBirthday, facebookPicture, facebookEmail, facebookId;
    String accessToken;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature has to run before any content is set, so the window setup comes
        // before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        // Binding must follow setContentView, because the annotated views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);

        // Each Facebook value defaults to an empty string, so the later equalsIgnoreCase calls on
        // these fields cannot hit null here.
        if (getIntent().hasExtra("FBPARAMS")) {
            Bundle bExtra = getIntent().getBundleExtra("FBPARAMS");
            facebookEmail = bExtra.getString("FbEmail", "");
            facebookFName = bExtra.getString("FbFname", "");
            facebookLName = bExtra.getString("FbLname", "");
            facebookGender = bExtra.getString("FbGender", "");
            facebookBirthday = bExtra.getString("FbBirthDay", "");
            facebookId = bExtra.getString("FbId", "");
            facebookPicture = bExtra.getString("FbPicture", "");
            accessToken = bExtra.getString("FbAccessToken", "");

            edtEmail.setText(facebookEmail);
            edtFirst.setText(facebookFName);
            edtLastName.setText(facebookLName);
            // "male" selects Mr and "female" selects Mlle. Any other value leaves every radio
            // button unchecked, which makes buildRequest send an empty Civility.
            if (facebookGender.equalsIgnoreCase("male")) {
                rdMr.setChecked(true);
            } else if (facebookGender.equalsIgnoreCase("female")) {
                rdMlle.setChecked(true);
            }

            Toast.makeText(RegisterActivity.this, "Veuillez completer les informations obligatoires", Toast.LENGTH_LONG).show();
            // The form is submitted straight away. If a required field such as phone is still
            // empty, submitForm stops there, marks the field as required and focuses it, so the
            // user completes it and presses the button.
            submitForm();
        }

        cd = new ConnectionDetector(getApplicationContext());

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        sp = getApplication().getSharedPreferences("AppParams", MODE_PRIVATE);

        rqLogin = sp.getString("ReqLogin", "");
        rqPass = sp.getString("ReqPass", "");
        rqLng = sp.getString("Language", "");
        rqUser = sp.getString("Affiliate", "");
        rqCurr = sp.getString("Currency", "");

        // Only the email field gets live validation while typing; the other required fields are
        // checked on submit.
        edtEmail.addTextChangedListener(new MyTextWatcher(edtEmail));

        View.OnClickListener validateClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitForm();
            }
        };

        btnValidate.setOnClickListener(validateClickListener);
    }

    /**
     * Sends the account-creation request and, on success, chains into ConnectMe to log the new
     * member in.
     */
    private class CreateAccount extends AsyncTask<String, String, Boolean> {

        @Override
        protected void onPreExecute() {
            // The progress dialog and the loading flag are set on the UI thread before the
            // background work starts, so a second submit is ignored while this one is pending.
            dialog = MyProgressDialog.show(RegisterActivity.this, null, null);
            isLoading = true;
            try {
                // URLEncoder turns the XML into a single query value; for example "<" becomes
                // "%3C", a newline "%0A" and a space "+". UTF-8 is a charset every Java platform
                // must support.
                url = "https://backend.example/proxyws/proxy.php?wsrq=" + URLEncoder.encode(regRequest, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Any exception from fetching or parsing, including network failures, makes the task
            // report false, which onPostExecute shows as a generic error toast.
            try {
                AccountCreationParser rp = new AccountCreationParser(url);
                accountResult = new AccountResult();
                accountResult = rp.parseAccountResult();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
            return true;
        }

        protected void onPostExecute(Boolean response) {
            dialog.dismiss();
            isLoading = false;
            // An empty error string in the parsed result means the account was created; anything
            // else is a server-side refusal.
            if (response) {
                if (accountResult.getError().equalsIgnoreCase("")) {
                    // Prevents a second login request from starting if one is already running.
                    if (!isLoginLoading) {
                        bAnalyticsParams = new Bundle();
                        bAnalyticsParams.putString(FirebaseAnalytics.Param.LEVEL, "Register");
                        bAnalyticsParams.putString(FirebaseAnalytics.Param.VALUE, "Register Successful");

                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bAnalyticsParams);
                        // Connectivity is checked again before the login call, because it may have
                        // changed during account creation.
                        if (cd.isConnectingToInternet()) {
                            new ConnectMe().execute();
                        } else {
                            Toast.makeText(RegisterActivity.this, getString(R.string.err_no_connection), Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    bAnalyticsParams = new Bundle();
                    bAnalyticsParams.putString(FirebaseAnalytics.Param.LEVEL, "Register");
                    bAnalyticsParams.putString(FirebaseAnalytics.Param.VALUE, "Register Failed");

                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bAnalyticsParams);
                    // Error id "4016" gets a dedicated "email already used" message. Any other
                    // error shows the server's own text.
                    if (accountResult.getErrorId().equalsIgnoreCase("4016")) {
                        Toast.makeText(getApplicationContext(), "Email déjà utilisé !", Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(getApplicationContext(), accountResult.getError(), Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                Toast.makeText(getApplicationContext(), "Une erreur s'est produit, ré-essayez dans un moment !", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Fetches the newly created member's data, persists it and ends the activity with the result.
     */
    private class ConnectMe extends AsyncTask<String, String, Boolean> {
        @Override
        protected void onPreExecute() {
            dialog = MyProgressDialog.show(RegisterActivity.this, null, null);
            isLoginLoading = true;
            try {
                // buildLoginRequest reads accountResult, so this task may only start after
                // CreateAccount has parsed a successful result.
                url = "https://backend.example/proxyws/proxy.php?wsrq=" + URLEncoder.encode(buildLoginRequest(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Boolean doInBackground(String... params) {
            try {
                LoginResultParser rp = new LoginResultParser(url);
                loginInfo = new LoginInfo();
                loginInfo = rp.parseResults();
            } catch (Exception e) {
                return false;
            }
            return true;
        }

        protected void onPostExecute(Boolean response) {
            dialog.dismiss();
            // The login record goes into the "Login" preferences, separate from the "AppParams"
            // ones read in onCreate.
            storedinfo = getSharedPreferences("Login", MODE_PRIVATE);
            stiEd = storedinfo.edit();
            isLoginLoading = false;
            Intent intent = new Intent();
            // Success needs both a completed call and a parsed result without its error flag. The
            // && short-circuit keeps loginInfo from being read when the call threw.
            if (response && !loginInfo.getError()) {
                // Classic login: every Facebook key is blanked, so no Facebook data from an
                // earlier session stays in the stored record. The stored password is always empty.
                if (facebookEmail == null || facebookEmail.equalsIgnoreCase("")) {
                    intent.putExtra("loggedin", true);
                    stiEd.putString("LoginType", "CL");
                    stiEd.putString("FbAccessToken", "");
                    stiEd.putString("FbId", "");
                    stiEd.putString("FbEmail", "");
                    stiEd.putString("FbFname", "");
                    stiEd.putString("FbLname", "");
                    stiEd.putString("FbGender", "");
                    stiEd.putString("FbPicture", "");
                    stiEd.putString("FbBirthDay", "");
                    stiEd.putString("Id", loginInfo.getId());
                    stiEd.putString("FirstName", loginInfo.getFirstName());
                    stiEd.putString("LastName", loginInfo.getLastName());
                    stiEd.putString("Email", loginInfo.getEmail());
                    stiEd.putString("Password", "");
                    stiEd.putBoolean("Error", false);
                    // commit writes synchronously, so the record is on disk before finish runs.
                    stiEd.commit();
                    bAnalyticsParams = new Bundle();
                    bAnalyticsParams.putString(FirebaseAnalytics.Param.LEVEL, "Login");
                    bAnalyticsParams.putString(FirebaseAnalytics.Param.VALUE, "Login Successful");

                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bAnalyticsParams);
                    intent.putExtra("loggedin", true);
                    intent.putExtra("loginInfo", loginInfo);
                } else {
                    intent.putExtra("loggedin", true);
                    stiEd.putString("LoginType", "FB");
                    stiEd.putString("FbAccessToken", accessToken + "");
                    stiEd.putString("FbId", facebookId);
                    stiEd.putString("FbEmail", facebookEmail);
                    stiEd.putString("FbFname", facebookFName);
                    stiEd.putString("FbLname", facebookLName);
                    stiEd.putString("FbGender", facebookGender);
                    stiEd.putString("FbPicture", facebookPicture);
                    stiEd.putString("FbBirthDay", facebookBirthday);
                    stiEd.putString("Id", loginInfo.getId());
                    stiEd.putString("FirstName", loginInfo.getFirstName());
                    stiEd.putString("LastName", loginInfo.getLastName());
                    stiEd.putString("Email", loginInfo.getEmail());
                    stiEd.putString("Password", "");
                    stiEd.putBoolean("Error", false);
                    stiEd.commit();

                    // The Facebook fields are also copied into loginInfo so the caller gets them
                    // in the "loginInfo" extra, not only in preferences.
                    loginInfo.setLoginType("FB");
                    loginInfo.setFbAccessToken(accessToken);
                    loginInfo.setFbId(facebookId);
                    loginInfo.setFbFname(facebookFName);
                    loginInfo.setFbLname(facebookLName);
                    loginInfo.setFbPicture(facebookPicture);
                    loginInfo.setFbGender(facebookGender);
                    loginInfo.setFbEmail(facebookEmail);
                    loginInfo.setFbBday(facebookBirthday);

                    bAnalyticsParams = new Bundle();
                    bAnalyticsParams.putString(FirebaseAnalytics.Param.LEVEL, "Login");
                    bAnalyticsParams.putString(FirebaseAnalytics.Param.VALUE, "Login Successful");

                    mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bAnalyticsParams);
                }
                // Both success paths end with the same extras. Passing loginInfo through putExtra
                // requires LoginInfo to be Parcelable or Serializable.
                intent.putExtra("loggedin", true);
                intent.putExtra("loginInfo", loginInfo);
            } else {
                bAnalyticsParams = new Bundle();
                bAnalyticsParams.putString(FirebaseAnalytics.Param.LEVEL, "Login");
                bAnalyticsParams.putString(FirebaseAnalytics.Param.VALUE, "Login Failed");

                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.LOGIN, bAnalyticsParams);
                intent.putExtra("loggedin", false);
            }
            // RESULT_OK is returned even when login failed, so the caller has to read the
            // "loggedin" extra to tell the outcomes apart.
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back asks for confirmation. "No" only closes the dialog, and "Yes" cancels the
        // registration.
        new AlertDialog.Builder(this)
                .setTitle("Annuler la création du compte")
                .setMessage("Etes vous sur de vouloir annuler la création du compte")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        RegisterActivity.super.onBackPressed();
                        Intent intent = new Intent();
                        setResult(RESULT_CANCELED, intent);
                        // When the activity was opened with a Facebook email, cancelling also logs
                        // out of the Facebook SDK session.
                        if (!TextUtils.isEmpty(facebookEmail)) {
                            LoginManager.getInstance().logOut();
                        }
                        finish();
                    }
                }).create().show();
    }

    /**
     * Builds the member-data request from the stored credentials and the id and email returned by
     * account creation. The member password is sent empty while PassWordMemberIsOptional is false.
     */
    private String buildLoginRequest() {
        return "<GetMemberDataRQ>\n" +
                "\t<Credential>\n" +
                "\t\t<Login>" + rqLogin + "</Login>\n" +
                "\t\t<Password>" + rqPass + "</Password>\n" +
                "\t</Credential>\n" +
                "\t<Ilng>" + rqLng + "</Ilng>\n" +
                "\t<User>" + rqUser + "</User>\n" +
                "\t<Member>\n" +
                "\t\t<Id>" + accountResult.getId() + "</Id>\n" +
                "\t\t<Email>" + accountResult.getEmail() + "</Email>\n" +
                "\t\t<Password></Password>\n" +
                "\t\t<PassWordMemberIsOptional>false</PassWordMemberIsOptional>\n" +
                "\t</Member>\n" +
                "</GetMemberDataRQ>";
    }

    /**
     * Civility codes: Mlle gives "3", Mme "2" and Mr "1". With no button checked the element stays
     * empty; with Mr checked, for example, the request carries <Civility>1</Civility>.
     */
    private String buildRequest() {
        String civility = "";
        if (rdMlle.isChecked())
            civility = "3";
        else if (rdMme.isChecked())
            civility = "2";
        else if (rdMr.isChecked())
            civility = "1";

        // User input is escaped so it cannot alter the XML structure
        return "<CreateMemberAccountRQ>\n" +
                "\t<Credential>\n" +
                "\t\t<Login>" + rqLogin + "</Login>\n" +
                "\t\t<Password>" + rqPass + "</Password> \n" +
                "\t</Credential>\n" +
                "\t<IdUser>" + rqUser + "</IdUser>  \n" +
                "\t<Ilng>" + rqLng + "</Ilng>\n" +
                "\t<Curr>" + rqCurr + "</Curr>\n" +
                "\t<Member>\n" +
                "\t<Civility>" + civility + "</Civility>\n" +
                "\t<LastName>" + TextUtils.htmlEncode(edtLastName.getText().toString().trim()) + "</LastName>\n" +
                "\t<FirstName>" + TextUtils.htmlEncode(edtFirst.getText().toString().trim()) + "</FirstName>\n" +
                "\t<Email>" + TextUtils.htmlEncode(edtEmail.getText().toString().trim()) + "</Email>\n" +
                "\t<Mobile>+216" + TextUtils.htmlEncode(edtPhone.getText().toString()) + "</Mobile>\n" +
                "\t<Cin>" + TextUtils.htmlEncode(edtCin.getText().toString().trim()) + "</Cin>\n" +
                "\t<Passport>" + TextUtils.htmlEncode(edtPassport.getText().toString().trim()) + "</Passport>\n" +
                "\t<Address>" + TextUtils.htmlEncode(edtAddress.getText().toString().trim()) + "</Address> \n" +
                "\t<City>" + TextUtils.htmlEncode(edtCity.getText().toString().trim()) + "</City>\n" +
                "\t<Country>86</Country>\n" +
                "\t<PostalCode>" + TextUtils.htmlEncode(edtZip.getText().toString().trim()) + "</PostalCode>\n" +
                "\t<FidelityCardNumber></FidelityCardNumber>\n" +
                "\t</Member>\n" +
                "</CreateMemberAccountRQ>";
    }

    /**
     * Checks last name, first name, email and phone in that order and stops at the first failure,
     * so each attempt flags and focuses only one field.
     */
    private void submitForm() {
        if (!validateField(edtLastName, tylLn)) {
            return;
        }

        if (!validateField(edtFirst, tylFn)) {
            return;
        }

        if (!validateEmail()) {
            return;
        }

        if (!validateField(edtPhone, tylPhone)) {
            return;
        }

        // While a creation request is pending, the submit is dropped silently with no message.
        if (!isLoading) {
            if (cd.isConnectingToInternet()) {
                // The request is rebuilt on every submit, so edits made since a failed attempt are
                // sent.
                regRequest = "";
                regRequest = buildRequest();
                new CreateAccount().execute();
            } else {
                Toast.makeText(RegisterActivity.this, getString(R.string.err_no_connection), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Leading and trailing spaces are trimmed before checking. A valid address clears any earlier
     * error on the email layout.
     */
    private boolean validateEmail() {
        String email = edtEmail.getText().toString().trim();

        if (email.isEmpty() || !isValidEmail(email)) {
            tylEmail.setError(getString(R.string.err_email));
            requestFocus(edtEmail);
            return false;
        } else {
            tylEmail.setError(null);
        }

        return true;
    }

    /**
     * Text made only of whitespace counts as empty. The switch sets a message only for last name,
     * first name and phone; for any other id the field is still focused and false returned, but no
     * message is shown. Non-empty input clears the layout's error.
     */
    private boolean validateField(EditText ed, TextInputLayout tyl) {
        if (ed.getText().toString().trim().isEmpty()) {
            switch (ed.getId()) {
                case R.id.edtLastName:
                    tyl.setError(getString(R.string.err_required));
                    break;
                case R.id.edtFirstName:
                    tyl.setError(getString(R.string.err_required));
                    break;
                case R.id.edtPhone:
                    tyl.setError(getString(R.string.err_required));
                    break;
            }
            requestFocus(ed);
            return false;
        } else {
            tyl.setError(null);
        }
        return true;
    }

    /**
     * The empty check runs before the platform email pattern, so an empty string fails without
     * running the matcher.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The keyboard is forced visible only when the view actually took focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Re-validates the watched field after each edit, so its error appears or clears as the user
     * types. onCreate attaches it to the email field, so the email branch is the one that runs
     * there.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Chooses the check from the watched view's id; ids not listed here are ignored.
         */
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.edtFirstName:
                    validateField(edtFirst, tylFn);
                    break;
                case R.id.edtLastName:
                    validateField(edtLastName, tylLn);
                    break;
                case R.id.edtEmail:
                    validateEmail();
                    break;
                case R.id.edtPhone:
                    validateField(edtPhone, tylPhone);
                    break;
            }
        }
    }
}
