/*
 * Signs a member in, either with the typed email and password or with the email read from a
 * Facebook profile, or asks the backend to send a forgotten password. Each path builds an XML
 * request from the app values in the AppParams preferences, URL-encodes it into a proxy URL, and
 * runs it in an AsyncTask whose parser fills loginInfo or rememPassResult. The shared isLoading
 * flag stops a new request from starting while one is marked as running. A successful sign-in
 * writes the member and Facebook fields to the Login preferences, returns a loggedin extra to the
 * caller and finishes. A failed Facebook sign-in opens registration instead, and onActivityResult
 * relays that result back.
 */
package com.symeren.traveltodo;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.symeren.traveltodo.custom.MyProgressDialog;
import com.symeren.traveltodo.definitions.LoginInfo;
import com.symeren.traveltodo.parsers.LoginResultParser;
import com.symeren.traveltodo.parsers.RememberPassParser;
import com.devspark.robototextview.widget.RobotoTextView;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends AppCompatActivity {

	private Bundle bAnalyticsParams;
	private FirebaseAnalytics mFirebaseAnalytics;

	/**
	 * Request code shared by the create-account button and the Facebook fallback; onActivityResult
	 * relays only results that carry it.
	 */
	private static final int REG_REQUEST = 120;

	SharedPreferences sp;

	/**
	 * Read once in onCreate and inserted into every request; a missing key becomes the empty
	 * string.
	 */
	String rqLogin, rqPass, rqLng, rqUser, rqCurrency;

	SharedPreferences storedinfo;

	SharedPreferences.Editor stiEd;

	/**
	 * Proxy URL rebuilt in each task's onPreExecute and read in its doInBackground, so both tasks
	 * share this field.
	 */
	String url = "";

	private ConnectionDetector cd;
	@BindView(R.id.input_email)
	EditText edtEmail;
	@BindView(R.id.input_password)
	EditText edtPassword;
	@BindView(R.id.btnConnect)
	Button btnConnect;
	@BindView(R.id.btnCreateAccount)
	Button btnCreateAccount;
	@BindView(R.id.input_layout_email)
	TextInputLayout tylEmail;
	@BindView(R.id.input_layout_password)
	TextInputLayout tylPass;
	@BindView(R.id.lblRememberPassword)
	RobotoTextView btnRememberPass;
	/**
	 * Set true when either task starts; submitForm, submitRemember and the Facebook callback send
	 * nothing while it is true, and ConnectMe clears it when it completes.
	 */
	private Boolean isLoading = false;

	boolean connected = false;

	/**
	 * Replaced by the parser's result in ConnectMe or by the registration result in
	 * onActivityResult; onPostExecute reads its error flag to choose the outcome.
	 */
	LoginInfo loginInfo = new LoginInfo();

	/**
	 * XML bodies built just before their task starts; each task's onPreExecute encodes one of them
	 * into url.
	 */
	String loginRequest = "";
	String passRequest = "";

	MyProgressDialog dialog = null;
	String rememPassResult;

	//-----Facebook Variables-----//
	@BindView(R.id.login_button)
	LoginButton loginButton;
	CallbackManager callbackManager;
	/**
	 * Copied from the Graph response; ConnectMe stores them in preferences on success or forwards
	 * them to registration on failure.
	 */
	String facebookName, facebookId, facebookEmail, facebookBirthday, facebookFName, facebookLName, facebookGender, facebookPicture;
	AccessToken accessToken;
	AccessTokenTracker accessTokenTracker;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Remove title bar
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Remove notification bar
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// requestWindowFeature above must run before setContentView, and the SDK is initialised
		// before inflation so the layout's LoginButton has it ready.
		super.onCreate(savedInstanceState);
		FacebookSdk.sdkInitialize(getApplicationContext());
		setContentView(R.layout.activity_login);

		// Binding must follow setContentView because it looks up the annotated views in the
		// inflated layout; every listener below uses those fields.
		ButterKnife.bind(this);

		cd = new ConnectionDetector(getApplicationContext());

		// Obtain the firebase analytics instance.
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

		sp = getApplication()
				.getSharedPreferences("AppParams", MODE_PRIVATE);

		rqLogin = sp.getString("ReqLogin", "");
		rqPass = sp.getString("ReqPass", "");
		rqLng = sp.getString("Language", "");
		rqUser = sp.getString("Affiliate", "");
		rqCurrency = sp.getString("Currency", "");

		// Each watcher re-validates its own field after every edit, so an error message clears as
		// soon as the input becomes valid.
		edtEmail.addTextChangedListener(new MyTextWatcher(edtEmail));
		edtPassword.addTextChangedListener(new MyTextWatcher(edtPassword));

		btnConnect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitForm();
			}
		});

		btnRememberPass.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitRemember();
			}
		});

		btnCreateAccount.setOnClickListener(new View.OnClickListener() {
			Intent in;
			@Override
			public void onClick(View v) {
				in = new Intent(LoginActivity.this, RegisterActivity.class);
				// The registration result comes back to onActivityResult under REG_REQUEST.
				startActivityForResult(in, REG_REQUEST);
			}
		});

		//-------FACEBOOK CODE-------//
		callbackManager = CallbackManager.Factory.create();
		// The email permission matters because the Graph callback signs in by email and shows a
		// toast instead when the profile has none.
		loginButton.setReadPermissions(Arrays.asList(
				"public_profile", "email"));

		loginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				accessToken = AccessToken.getCurrentAccessToken();

				if (accessToken != null) {
					GraphRequest request = GraphRequest.newMeRequest(
							accessToken,
							new GraphRequest.GraphJSONObjectCallback() {
								@Override
								public void onCompleted(
										JSONObject object,
										GraphResponse response) {
									try {
										JSONObject profile = response.getJSONObject();
										// A null JSON body is reported as a connection failure.
										if (profile == null) {
											Toast.makeText(LoginActivity.this, getString(R.string.err_no_connection), Toast.LENGTH_SHORT).show();
											return;
										}
										facebookName = profile.getString("name");
										facebookId = profile.getString("id");
										// optString gives an empty string when the field is
										// absent, which the branch below tests; the getString
										// calls throw into the catch when their field is missing.
										facebookEmail = profile.optString("email");
										facebookBirthday = "";
										facebookFName = profile.getString("first_name");
										facebookLName = profile.getString("last_name");
										facebookGender = "";
										facebookPicture = "http://graph.facebook.com/" + facebookId + "/picture";

										// Facebook sign-in sends only the email, marked
										// password-optional, and runs ConnectMe in mode 1 so the
										// result is stored as a Facebook login.
										if(!isLoading && !facebookEmail.isEmpty()) {
											loginRequest = "";
											loginRequest = buildRequest(facebookEmail, "", 1);
											new ConnectMe(1).execute();
											Log.v("FBLOGIN", "OK");
										} else if(facebookEmail.isEmpty()) {
											Toast.makeText(LoginActivity.this, "Votre compte Facebook ne peut pas fournir d'email, veuillez vous connecter normalement.", Toast.LENGTH_LONG).show();
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}
							});

					Bundle parameters = new Bundle();
					// Field list for the Graph me request; only name, id, email, first_name and
					// last_name are read back.
					parameters.putString("fields",
							"id, name, first_name, last_name, gender, picture, link, email, birthday");
					request.setParameters(parameters);
					request.executeAsync();
				}
			}

			@Override
			public void onCancel() {

			}

			@Override
			public void onError(FacebookException e) {
				e.printStackTrace();
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent dataToSend) {
		super.onActivityResult(requestCode, resultCode, dataToSend);
		// Forwarding to the callback manager delivers the Facebook login button's result to the
		// callback registered in onCreate.
		callbackManager.onActivityResult(requestCode, resultCode, dataToSend);

		Intent sendInfo = new Intent();

		// Every registration outcome closes this screen with RESULT_OK: on RESULT_OK the
		// registration intent is returned unchanged, on RESULT_CANCELED an intent with loggedin
		// false, otherwise an empty intent.
		if(requestCode == REG_REQUEST) {
			if(resultCode == RESULT_OK) {
				// A registration that also signed in carries a serialized LoginInfo, used here
				// only for the welcome message.
				if(dataToSend.getBooleanExtra("loggedin", false)) {
					loginInfo = (LoginInfo) dataToSend.getSerializableExtra("loginInfo");

					Toast.makeText(getApplicationContext(), getString(R.string.msg_welcome)
							+ " " + loginInfo.getFirstName() + " " + loginInfo.getLastName(), Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), "Compte crée, veuillez recevoir votre mot de passe par email et reconnecter", Toast.LENGTH_SHORT).show();
				}
				// Pass the registration result on unchanged
				sendInfo = dataToSend;
			} else if(resultCode == RESULT_CANCELED) {
				sendInfo.putExtra("loggedin", false);
			}

			setResult(RESULT_OK, sendInfo);
			finish();
		}
	}

	private String buildRequest(String email, String password, int loginType) {
		String result = "";

		if(loginType == 0) {
			result = "<GetMemberDataRQ>\n" +
					"\t<Credential>\n" +
					"\t\t<Login>"+rqLogin+"</Login>\n" +
					"\t\t<Password>"+rqPass+"</Password>\n" +
					"\t</Credential>\n" +
					"\t<Ilng>"+rqLng+"</Ilng>\n" +
					"\t<User>"+rqUser+"</User>\n" +
					"\t<Member>\n" +
					"\t\t<Id></Id>\n" +
					"\t\t<Email>"+TextUtils.htmlEncode(email)+"</Email>\n" +
					"\t\t<Password>"+TextUtils.htmlEncode(password)+"</Password>\n" +
					"\t\t<PasswordMemberIsOptional>false</PasswordMemberIsOptional>\n" +
					"\t</Member>\n" +
					"</GetMemberDataRQ>";
		} else if(loginType == 1) {
			result = "<GetMemberDataRQ>\n" +
					"\t<Credential>\n" +
					"\t\t<Login>"+rqLogin+"</Login>\n" +
					"\t\t<Password>"+rqPass+"</Password>\n" +
					"\t</Credential>\n" +
					"\t<Ilng>"+rqLng+"</Ilng>\n" +
					"\t<User>"+rqUser+"</User>\n" +
					"\t<Member>\n" +
					"\t\t<Id></Id>\n" +
					"\t\t<Email>"+TextUtils.htmlEncode(email)+"</Email>\n" +
					"\t\t<Password></Password>\n" +
					"\t\t<PasswordMemberIsOptional>true</PasswordMemberIsOptional>\n" +
					"\t</Member>\n" +
					"</GetMemberDataRQ>";
		}

		return result;
	}

	/**
	 * Same credential header as buildRequest, plus the currency, with the affiliate sent as IdUser
	 * and only the email escaped.
	 */
	private String rememberPassRequest(String email) {
		return "<GetMemberPasswordRQ>\n" +
				"\t<Credential>\n" +
				"\t\t<Login>"+rqLogin+"</Login>\n" +
				"\t\t<Password>"+rqPass+"</Password>\n" +
				"\t</Credential>\n" +
				"\t<Ilng>"+rqLng+"</Ilng>\n" +
				"\t<IdUser>"+rqUser+"</IdUser>\n" +
				"\t<Curr>"+rqCurrency+"</Curr>\n" +
				"\t<Member>\n" +
				"\t\t<Email>"+TextUtils.htmlEncode(email)+"</Email>\n" +
				"\t</Member>\n" +
				"</GetMemberPasswordRQ>";
	}

	/**
	 * The email is checked first, so an invalid email returns before the password is checked and
	 * focus stays on the email field.
	 */
	private void submitForm() {
		// validate
		if (!validateEmail()) {
			return;
		}

		if (!validatePassword()) {
			return;
		}

		if(!isLoading) {
			if (cd.isConnectingToInternet()) {
				loginRequest = "";

				// The raw field text is sent, while validation only checks the trimmed text.
				loginRequest = buildRequest(edtEmail.getText().toString(), edtPassword.getText().toString(), 0);
				new ConnectMe(0).execute();
			} else {
				Toast.makeText(this, getString(R.string.err_no_connection), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * A password reminder needs only a valid email, so the password field is not validated.
	 */
	private void submitRemember() {
		if (!validateEmail()) {
			return;
		}

		if(!isLoading) {
			if (cd.isConnectingToInternet()) {
				passRequest = "";

				passRequest = rememberPassRequest(edtEmail.getText().toString());
				new RememberPass().execute();
			} else {
				Toast.makeText(this, getString(R.string.err_no_connection), Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Sets or clears the layout error and moves focus to the field on failure; returns whether the
	 * trimmed text is a valid email.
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

	private boolean validatePassword() {
		if (edtPassword.getText().toString().trim().isEmpty()) {
			tylPass.setError(getString(R.string.err_pass));
			requestFocus(edtPassword);
			return false;
		} else {
			tylPass.setError(null);
		}

		return true;
	}

	/**
	 * The pattern must match the whole string; TextUtils.isEmpty also returns true for null, so
	 * null yields false.
	 */
	private static boolean isValidEmail(String email) {
		return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}

	/**
	 * The keyboard is forced visible only when focus actually moved to the view.
	 */
	private void requestFocus(View view) {
		if (view.requestFocus()) {
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		}
	}

	/**
	 * Keeps the watched view so one class serves both inputs; the view id selects which validation
	 * runs.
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

		public void afterTextChanged(Editable editable) {
			switch (view.getId()) {
				case R.id.input_email:
					validateEmail();
					break;
				case R.id.input_password:
					validatePassword();
					break;
			}
		}
	}

	/**
	 * Fetches the password reminder off the main thread; whatever doInBackground returns,
	 * onPostExecute shows rememPassResult, logs an analytics event and closes the screen with
	 * loggedin false.
	 */
	private class RememberPass extends AsyncTask<String, String, Boolean> {

		@Override
		protected void onPreExecute() {
			isLoading = true;

			dialog = MyProgressDialog.show(LoginActivity.this, null, null);

			try {
				// The XML goes URL-encoded into the wsrq query parameter so its angle brackets and
				// newlines survive the query string; for example < becomes %3C.
				url = "https://api.backend.example/proxyws/proxy.php?wsrq=" + URLEncoder.encode(passRequest,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Boolean doInBackground(String... args) {
			try {
				// Any exception from creating or running the parser becomes false and leaves
				// rememPassResult as it was.
				RememberPassParser parser = new RememberPassParser(url);

				rememPassResult = parser.parseResults();

				return true;
			} catch (Exception e) {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean success) {
			dialog.dismiss();

			//firebase analytics
			bAnalyticsParams = new Bundle();
			bAnalyticsParams.putString("level", "Login");
			bAnalyticsParams.putString("value", "Remember Password");
			mFirebaseAnalytics.logEvent("login", bAnalyticsParams);

			Toast.makeText(getApplicationContext(), rememPassResult, Toast.LENGTH_SHORT).show();

			Intent sendInfo = new Intent();
			sendInfo.putExtra("loggedin", false);
			setResult(RESULT_OK, sendInfo);
			finish();
		}
	}

	/**
	 * Runs the member lookup for a password login (mode 0) or a Facebook login (mode 1), then
	 * picks the outcome on the main thread from loginInfo's error flag.
	 */
	private class ConnectMe extends AsyncTask<String, String, Boolean> {
		private int loginType;

		public ConnectMe(int mode) {
			this.loginType = mode;
		}

		@Override
		protected void onPreExecute() {
			dialog = MyProgressDialog.show(LoginActivity.this,null,null);

			isLoading = true;

			try {
				url = "https://api.backend.example/proxyws/proxy.php?wsrq=" + URLEncoder.encode(loginRequest,"UTF-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Boolean doInBackground(String... args) {
			try {
				LoginResultParser parser = new LoginResultParser(url);

				loginInfo = new LoginInfo();
				// Written on the background thread and read in onPostExecute, which AsyncTask runs
				// after doInBackground returns.
				loginInfo = parser.parseResults();

				return true;
			} catch (Exception e) {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			dialog.dismiss();

			// Both success branches write the full set of Login keys and commit synchronously
			// before finishing; a password login sets every Facebook key to an empty string.
			storedinfo = getSharedPreferences("Login", MODE_PRIVATE);
			stiEd = storedinfo.edit();

			isLoading = false;

			Intent sendInfo = new Intent();

			if(!loginInfo.getError()) {
				if(loginType == 0) {
					sendInfo.putExtra("loggedin", true);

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
					stiEd.commit();

					//firebase analytics
					bAnalyticsParams = new Bundle();
					bAnalyticsParams.putString("level", "Login");
					bAnalyticsParams.putString("value", "Login Successful");
					mFirebaseAnalytics.logEvent("login", bAnalyticsParams);

					Toast.makeText(getApplicationContext(), getString(R.string.msg_welcome) + " " + loginInfo.getFirstName() + " " + loginInfo.getLastName(), Toast.LENGTH_SHORT).show();
				} else if(loginType == 1) {
					sendInfo.putExtra("loggedin", true);

					stiEd.putString("LoginType", "FB");
					// String.valueOf stores the token object's text form, or "null" when the field
					// is null.
					stiEd.putString("FbAccessToken", String.valueOf(accessToken));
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

					//firebase analytics
					bAnalyticsParams = new Bundle();
					bAnalyticsParams.putString("level", "Login");
					bAnalyticsParams.putString("value", "Login Successful");
					mFirebaseAnalytics.logEvent("login", bAnalyticsParams);

					Toast.makeText(getApplicationContext(), getString(R.string.msg_welcome) + " " + facebookName, Toast.LENGTH_SHORT).show();
				}

				setResult(RESULT_OK, sendInfo);
				finish();
			} else {
				// A failed password login closes the screen with loggedin false; a failed Facebook
				// login keeps it open and passes the profile to registration in the FBPARAMS
				// bundle, whose result arrives in onActivityResult.
				if(loginType == 0) {
					//firebase analytics
					bAnalyticsParams = new Bundle();
					bAnalyticsParams.putString("level", "Login");
					bAnalyticsParams.putString("value", "Login Failed");
					mFirebaseAnalytics.logEvent("login", bAnalyticsParams);

					Toast.makeText(getApplicationContext(), getString(R.string.err_login), Toast.LENGTH_SHORT).show();

					sendInfo.putExtra("loggedin", false);
					setResult(RESULT_OK, sendInfo);
					finish();
				} else if(loginType == 1) {
					Intent sendReg = new Intent(LoginActivity.this, RegisterActivity.class);
					Bundle sendParams = new Bundle();

					sendParams.putString("FbAccessToken", String.valueOf(accessToken));
					sendParams.putString("FbId", facebookId);
					sendParams.putString("FbEmail", facebookEmail);
					sendParams.putString("FbFname", facebookFName);
					sendParams.putString("FbLname", facebookLName);
					sendParams.putString("FbGender", facebookGender);
					sendParams.putString("FbPicture", facebookPicture);
					sendParams.putString("FbBirthDay", facebookBirthday);

					sendReg.putExtra("FBPARAMS", sendParams);
					startActivityForResult(sendReg, REG_REQUEST);
				}
			}
		}
	}
}
