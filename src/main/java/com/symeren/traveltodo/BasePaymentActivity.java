/*
 * Shared checkout flow for payment screens. Subclasses supply the summary, base amount, booking
 * and ticket issuing; this class handles the customer block, the affiliate's payment options, and
 * payment online through a WebView gateway or offline at a chosen payment point. initPayment reads
 * request credentials, fills the screen and starts FetchAffiliate, whose result reveals the
 * options and their prices. pay validates the form, and CreateBooking then books in the
 * background. An online order is remembered and opened in the gateway; the gateway's redirect
 * starts CheckPayment, which confirms the payment, calls issuePaid, then onIssued.
 */
package com.symeren.traveltodo;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.devspark.robototextview.widget.RobotoTextView;
import com.symeren.traveltodo.custom.MyProgressDialog;
import com.symeren.traveltodo.definitions.Affiliate;
import com.symeren.traveltodo.definitions.OnlinePaymentStatus;
import com.symeren.traveltodo.definitions.PaymentPoint;
import com.symeren.traveltodo.parsers.AffiliateParser;
import com.symeren.traveltodo.parsers.OnlinePaymentStatusParser;
import com.symeren.traveltodo.parsers.PaymentPointParser;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Locale;

public abstract class BasePaymentActivity extends AppCompatActivity
{
    /**
     * Request code for LoginActivity, matched in onActivityResult to refresh the customer block.
     */
    static final int LOGIN_REQUEST = 600;
    /**
     * Added once to every amount from getAmountToPay, after any discount.
     */
    static final double STAMP_DUTY = 1.0;
    static final String GATEWAY_URL = "https://payment.gateway.example/payment";
    static final String WS_URL = "https://backend.example/index.php/ws/";

    /**
     * None of these views is assigned in this class, yet initPayment and the listeners use them.
     * They must therefore be set before initPayment runs.
     */
    RobotoTextView tvCustomerName, tvCustomerEmail, tvStamp, tvCGV, tvPickTravelFile, tvPickPaymentPoint, lblInfoClient;
    Button btnConnect, btnPay;
    RadioButton rdOnline, rdOffline;
    CheckBox cbCardSight, cbCGV;
    LinearLayout lytPaymentPoints, lytPaymentOptions, lytConditions;
    ScrollView scroll;

    protected SharedPreferences prefs;
    protected String rqLogin, rqPass, rqUser, rqLng;
    /**
     * Null until FetchAffiliate succeeds. getAmountToPay and the CGV link both check for that.
     */
    protected Affiliate affiliate;
    /**
     * Set only by the payment-point picker dialog. pay requires it when paying offline.
     */
    protected PaymentPoint paymentPoint;
    /**
     * Reset to a default message before each booking. This text is what gets shown when
     * createBooking returns null or throws.
     */
    protected String bookingError;
    /**
     * The order from the last successful online booking. With it set, pressing Pay again reopens
     * the gateway instead of booking a second time.
     */
    private String onlineOrder;
    /**
     * One shared slot: each showProgress replaces it, and each task's onPostExecute dismisses
     * whatever it holds.
     */
    private Dialog progress;

    //---EACH PAYMENT SCREEN'S PART (createBooking AND issuePaid RUN IN THE BACKGROUND)
    protected abstract void showSummary();

    /**
     * The base price, before the online discount and before the stamp duty.
     */
    protected abstract double getAmount();

    /**
     * Runs on a worker thread. A null return or any exception counts as a failed booking. A
     * non-null return is used as the order id.
     */
    protected abstract String createBooking(boolean online) throws Exception;

    protected abstract void onBookedOffline(PaymentPoint point);

    /**
     * Runs on a worker thread, only after the gateway reports an authorization. False or an
     * exception yields the "issue failed" message.
     */
    protected abstract boolean issuePaid(String order) throws Exception;

    protected abstract void onIssued(String order);

    protected void initPayment()
    {
        // Kept in prefs because FetchPaymentPoints later builds its URL from it.
        prefs = getSharedPreferences("AppParams", MODE_PRIVATE);
        rqLogin = prefs.getString("ReqLogin", "");
        rqPass = prefs.getString("ReqPass", "");
        rqUser = prefs.getString("Affiliate", "");
        rqLng = prefs.getString("Language", "");

        // The subclass summary comes first, then the customer and stamp lines.
        showSummary();
        showCustomer();
        tvStamp.setText("Droit de timbre : " + money(STAMP_DUTY) + " TND");
        // Payment options stay hidden until FetchAffiliate succeeds. Payment points stay hidden
        // until the offline option is checked.
        lytPaymentOptions.setVisibility(View.GONE);
        lytPaymentPoints.setVisibility(View.GONE);

        btnConnect.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                startActivityForResult(new Intent(BasePaymentActivity.this, LoginActivity.class), LOGIN_REQUEST);
            }
        });
        tvCGV.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (affiliate != null)
                {
                    startActivity(new Intent(BasePaymentActivity.this, CgvActivity.class).putExtra("CGV", affiliate.getCGV()));
                }
            }
        });
        rdOffline.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                lytPaymentPoints.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
        tvPickPaymentPoint.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                new FetchPaymentPoints().execute();
            }
        });
        btnPay.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                pay();
            }
        });
        new FetchAffiliate().execute();
    }

    private void showCustomer()
    {
        SharedPreferences login = getSharedPreferences("Login", MODE_PRIVATE);
        // A customer counts as connected exactly when the Login "Id" preference is non-empty.
        boolean connected = !login.getString("Id", "").equalsIgnoreCase("");
        boolean fb = login.getString("LoginType", "").equalsIgnoreCase("FB");
        // Facebook logins store the name and email under separate Fb-prefixed keys.
        tvCustomerName.setText(login.getString(fb ? "FbFname" : "FirstName", "") + " " + login.getString(fb ? "FbLname" : "LastName", ""));
        tvCustomerEmail.setText(login.getString(fb ? "FbEmail" : "Email", ""));
        tvCustomerName.setVisibility(connected ? View.VISIBLE : View.GONE);
        tvCustomerEmail.setVisibility(connected ? View.VISIBLE : View.GONE);
        btnConnect.setVisibility(connected ? View.GONE : View.VISIBLE);
        lblInfoClient.setText(connected ? "Client" : "Connectez-vous pour réserver");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // The customer block is refreshed only for this request code, an OK result, and a
        // "loggedin" extra that is true.
        if (requestCode == LOGIN_REQUEST && resultCode == RESULT_OK && data.getBooleanExtra("loggedin", false))
        {
            showCustomer();
        }
    }

    /** The amount to pay: the order's, less the affiliate's online discount when paid online, plus the stamp duty. */
    protected double getAmountToPay(boolean online)
    {
        // The "0" prefix lets an empty discount parse as 0 and leaves "10" as 010 = 10. For an
        // amount of 200 with a 10% discount online, the result is 200 × 90 / 100 + 1.0 = 181.0.
        double discount = online && affiliate != null ? Double.parseDouble("0" + affiliate.getOnlinePaymentDiscountPercentage()) : 0;
        return getAmount() * (100 - discount) / 100 + STAMP_DUTY;
    }

    static String money(double value)
    {
        // Locale.ROOT keeps a dot as the decimal separator, with three decimals, so money(181.0)
        // gives "181.000" on any device locale.
        return String.format(Locale.ROOT, "%.3f", value);
    }

    private void pay()
    {
        // Checks run in order: login, then payment mode, then payment point, then terms. Only the
        // first failing one is reported.
        String refusal = null;
        if (getSharedPreferences("Login", MODE_PRIVATE).getString("Id", "").equalsIgnoreCase(""))
        {
            refusal = "Veuillez vous connecter pour réserver";
        }
        else if (!rdOnline.isChecked() && !rdOffline.isChecked())
        {
            refusal = "Veuillez choisir un mode de paiement";
        }
        else if (rdOffline.isChecked() && paymentPoint == null)
        {
            refusal = "Veuillez choisir un point de paiement";
        }
        else if (!cbCGV.isChecked())
        {
            refusal = "Veuillez accepter les conditions générales de vente";
        }
        if (refusal != null)
        {
            Toast.makeText(this, refusal, Toast.LENGTH_LONG).show();
        }
        else if (rdOnline.isChecked() && onlineOrder != null)
        {
            openGateway(onlineOrder);
        }
        else
        {
            new CreateBooking(rdOnline.isChecked()).execute();
        }
    }

    private void openGateway(final String order)
    {
        SharedPreferences kit = getSharedPreferences("KitParams", MODE_PRIVATE);
        final String confUrl = kit.getString("Conf_url", "");
        final String cancUrl = kit.getString("Canc_url", "");
        // If any encode throws, the whole += expression is abandoned, and url stays the bare
        // GATEWAY_URL.
        String url = GATEWAY_URL;
        try
        {
            url += "?merchant_id=" + URLEncoder.encode(kit.getString("Merchant_id", ""), "UTF-8")
                    + "&session_id=" + URLEncoder.encode(kit.getString("Session_id", ""), "UTF-8")
                    + "&action=" + kit.getString("Action", "") + "&language=" + kit.getString("Language", "")
                    + "&currency=" + kit.getString("Currency", "") + "&amount=" + money(getAmountToPay(true)) + "&order_id=" + order
                    + "&conf_url=" + URLEncoder.encode(confUrl, "UTF-8") + "&canc_url=" + URLEncoder.encode(cancUrl, "UTF-8");
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        final Dialog gateway = new Dialog(this);
        gateway.requestWindowFeature(Window.FEATURE_NO_TITLE);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon)
            {
                // The isShowing check makes only the first redirect to either URL count. The
                // dialog is dismissed before the status check begins.
                if (gateway.isShowing() && (url.startsWith(confUrl) || url.startsWith(cancUrl)))
                {
                    gateway.dismiss();
                    // Both the confirm and the cancel redirects lead to a status check. The
                    // server's payauth value, not the URL taken, decides whether the order is
                    // paid.
                    new CheckPayment(order).execute();
                }
            }
        });
        gateway.setContentView(webView);
        gateway.show();
        webView.loadUrl(url);
    }

    private void showProgress()
    {
        progress = MyProgressDialog.show(this, "", "Veuillez patienter...");
    }

    private class FetchAffiliate extends AsyncTask<String, String, Affiliate>
    {
        @Override
        protected Affiliate doInBackground(String... params)
        {
            try
            {
                // Loads the affiliate named by the "Affiliate" preference. Any failure yields
                // null.
                return new AffiliateParser(WS_URL + "get_affiliate/" + rqUser).parseAffiliate();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(Affiliate result)
        {
            // Stored even when null, so a failed load keeps getAmountToPay discount-free and
            // leaves the CGV link inert.
            affiliate = result;
            if (affiliate == null)
            {
                Toast.makeText(BasePaymentActivity.this, "Paiement indisponible, veuillez réessayer", Toast.LENGTH_LONG).show();
                return;
            }
            lytPaymentOptions.setVisibility(View.VISIBLE);
            // Each payment mode is shown only if the affiliate offers it.
            rdOnline.setVisibility(affiliate.isOnlinePayment() ? View.VISIBLE : View.GONE);
            rdOffline.setVisibility(affiliate.isLocalPayment() ? View.VISIBLE : View.GONE);
            String discount = affiliate.getOnlinePaymentDiscountPercentage();
            rdOnline.setText("Paiement en ligne : " + money(getAmountToPay(true)) + " TND"
                    + (discount.isEmpty() || Double.parseDouble(discount) == 0 ? "" : " (-" + discount + "%)"));
            rdOffline.setText("Paiement en agence : " + money(getAmountToPay(false)) + " TND");
        }
    }

    private class FetchPaymentPoints extends AsyncTask<String, String, ArrayList<PaymentPoint>>
    {
        @Override
        protected void onPreExecute()
        {
            showProgress();
        }

        @Override
        protected ArrayList<PaymentPoint> doInBackground(String... params)
        {
            try
            {
                // Reuses the agencies URL, built from prefs as set by initPayment and the last
                // known location.
                return new PaymentPointParser(AgenciesFragment.paymentPointsUrl(prefs, getSharedPreferences("Loc", MODE_PRIVATE))).parsePaymentPoints();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(final ArrayList<PaymentPoint> points)
        {
            progress.dismiss();
            // A failed fetch (null) and an empty list produce the same toast.
            if (points == null || points.isEmpty())
            {
                Toast.makeText(BasePaymentActivity.this, "Aucun point de paiement disponible", Toast.LENGTH_LONG).show();
                return;
            }
            String[] titles = new String[points.size()];
            for (int i = 0; i < points.size(); i++)
            {
                // Each entry gets its distance with two decimals, for example a distance of 2.5
                // gives " (à 2.50 Km)".
                titles[i] = points.get(i).getTitle() + String.format(Locale.ROOT, " (à %.2f Km)", points.get(i).getDistance());
            }
            new AlertDialog.Builder(BasePaymentActivity.this).setTitle("Point de paiement").setItems(titles, new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    // The dialog index maps straight back into the captured points list, because
                    // titles was built in the same order.
                    paymentPoint = points.get(which);
                    tvPickPaymentPoint.setText(paymentPoint.getTitle() + "\n" + paymentPoint.getAddress());
                }
            }).show();
        }
    }

    private class CreateBooking extends AsyncTask<String, String, String>
    {
        private final boolean online;

        CreateBooking(boolean online)
        {
            this.online = online;
        }

        @Override
        protected void onPreExecute()
        {
            showProgress();
            // Reset before each attempt, so a message left by an earlier failure does not carry
            // over.
            bookingError = "La réservation a échoué, veuillez réessayer";
        }

        @Override
        protected String doInBackground(String... params)
        {
            try
            {
                return createBooking(online);
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String order)
        {
            progress.dismiss();
            if (order == null)
            {
                Toast.makeText(BasePaymentActivity.this, bookingError, Toast.LENGTH_LONG).show();
            }
            else if (online)
            {
                // Remembered before the gateway opens, so a cancelled or failed payment can be
                // retried without rebooking.
                onlineOrder = order;
                openGateway(order);
            }
            else
            {
                // Offline bookings finish here and pass the chosen payment point to the subclass.
                onBookedOffline(paymentPoint);
            }
        }
    }

    private class CheckPayment extends AsyncTask<String, String, String>
    {
        private final String order;

        CheckPayment(String order)
        {
            this.order = order;
        }

        @Override
        protected void onPreExecute()
        {
            showProgress();
        }

        @Override
        protected String doInBackground(String... params)
        {
            OnlinePaymentStatus status = new OnlinePaymentStatusParser(WS_URL + "get_payment_status/" + order).ParseStatus();
            // An empty or missing payauth means the gateway did not authorize the payment, so
            // nothing is issued.
            if (status.getPayauth() == null || status.getPayauth().isEmpty())
            {
                return "Paiement non abouti : votre commande n'est pas payée";
            }
            try
            {
                // A null return means success. Any non-null string is the message shown in
                // onPostExecute.
                return issuePaid(order) ? null : "Paiement reçu, l'émission a échoué : contactez-nous";
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                return "Paiement reçu, l'émission a échoué : contactez-nous";
            }
        }

        @Override
        protected void onPostExecute(String refusal)
        {
            progress.dismiss();
            if (refusal != null)
            {
                Toast.makeText(BasePaymentActivity.this, refusal, Toast.LENGTH_LONG).show();
            }
            else
            {
                onIssued(order);
            }
        }
    }
}
