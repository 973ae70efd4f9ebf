/*
 * Shows the confirmation for a flight booking or ticket passed in through intent extras. It saves
 * the retrieval details to a small file, loads the voucher page in a WebView and sends that page
 * to the system print flow once it has loaded. The "Type" extra decides the path in onCreate, and
 * that path fills the reference fields and the voucher URL. Those values are then reused by the
 * file write, the page load and the print job name. The file is written only when the storage
 * permission check passes at that moment in onCreate.
 */
package com.symeren.traveltodo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.util.Log;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.symeren.traveltodo.definitions.FlightOrder;
import com.symeren.traveltodo.definitions.FlightTicketStatus;
import com.symeren.traveltodo.definitions.PaymentPoint;
import com.devspark.robototextview.widget.RobotoTextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;

public class FlightConfirmationActivity extends AppCompatActivity {

    RobotoTextView tvResaNum;

    WebView webView;

    private FlightOrder flightOrder;

    /**
     * Set by the branch in onCreate and read later by the file content, the voucher URL and the
     * print job name.
     */
    private String orderId, bookingId;
    private String orderDate, voucherUrl;
    private String type;
    private String docType, docId, pass;
    private FlightTicketStatus flightTicket;
    private PaymentPoint paymentPoint;
    /**
     * Keeps the print flow to one per activity instance even when onPageFinished fires more than
     * once, e.g. on redirects.
     */
    private boolean printed;

    private static String TAG = "FLIGHT RESA ACTIVITY";

    /**
     * "traveltodo" folder under the app's internal files directory, where retrieval files go.
     */
    File traveltodoDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flight_confirmation);


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Votre réservation");
        getSupportActionBar().setSubtitle("Confirmation");

        tvResaNum = (RobotoTextView)findViewById(R.id.tvResaNum);

        webView = (WebView)findViewById(R.id.webView);


        // The extras and the "Type" extra must be present. "FBK" in any case selects the booking
        // path, and any other value the ticket path, which then needs a "Ticket" extra.
        Bundle data = getIntent().getExtras();

        orderDate = data.getString("OrderDate");
        type = data.getString("Type");

        if(type.equalsIgnoreCase("FBK"))
        {
            flightOrder = (FlightOrder)data.getSerializable("Order");
            paymentPoint = (PaymentPoint)data.getSerializable("PaymentPoint");
            // For a booking reference "R9" this shows "Réservation N° : R9", and "R9" becomes both
            // orderId and bookingId.
            tvResaNum.setText("Réservation N° : " + flightOrder.getCyberesaRef());

            orderId = flightOrder.getCyberesaRef();
            voucherUrl = buildBookingVoucherUrl();

            docId = flightOrder.getBillRef();
            pass = flightOrder.getConfCode();
            docType = "fbk";
            bookingId = flightOrder.getCyberesaRef();
        }
        else
        {
            flightTicket = (FlightTicketStatus)data.getSerializable("Ticket");
            tvResaNum.setText("Billet N° : " + flightTicket.getCyberesaReference() + " - Réf : " +
                    flightTicket.getSupplierReference());
            orderId = flightTicket.getCyberesaReference();

            docId = flightTicket.getBillReference();
            pass = flightTicket.getConfidentialCode();
            docType = "tkt";
            bookingId = flightTicket.getCyberesaReference();

            voucherUrl = buildTicketVoucherUrl();
        }

        // Reads the Order and OrderDate extras again after the branch, so on the ticket path
        // flightOrder holds the "Order" extra, or null if none was added.
        flightOrder = (FlightOrder)data.getSerializable("Order");
        orderDate = data.getString("OrderDate");

        traveltodoDir = new File(getFilesDir().getAbsolutePath(), "traveltodo");

        Boolean isSDPresent = isExternalStorageWritable();
        Boolean isSdReadable = isExternalStorageReadable();
        boolean isTtdDirExists = traveltodoDir.exists();
        // On Android M and later a missing permission starts a request and returns false, so
        // nothing is written during this onCreate.
        boolean isAccessToStorageGranted = isStoragePermissionGranted();


        if(isAccessToStorageGranted)
        {

            if(!isTtdDirExists)
            {
                try
                {
                    // mkdir creates only the last folder level, and its boolean result is ignored,
                    // so a failure surfaces as a write error below.
                    traveltodoDir.mkdir();

                }
                catch(Exception ex)
                {
                    ex.printStackTrace();

                }

            }

            // Write Retrieve Infos
            if(isSDPresent)
            {
                try
                {
                    String filePath = getFilesDir() + File.separator +"traveltodo";
                    File dir = new File(filePath);

                    // The content is one semicolon-separated line. For example fbk, B1, X and R9
                    // give "fbk;B1;X;R9" in "Flight-Booking-R9.ttd". createNewFile leaves an
                    // existing file in place, and FileOutputStream then overwrites its contents.
                    String fileName = "Flight-Booking-"+orderId+".ttd";
                    File file = new File(dir, fileName);
                    String content = docType + ";" + docId + ";" + pass + ";" + bookingId;

                    file.createNewFile();
                    FileOutputStream fOut = new FileOutputStream(file);
                    OutputStreamWriter myOutWriter = new OutputStreamWriter(fOut);
                    myOutWriter.append(content);
                    myOutWriter.close();
                    fOut.flush();
                    fOut.close();

                }
                catch(Exception ex)
                {
                    Log.e(TAG, "File write failed: " + ex.toString());

                }

            }
            else
            {
                Log.e(TAG, "Write permission failed");

            }

        }

        // Enables JavaScript and DOM storage for the voucher page; overview mode zooms out to fit
        // the page width.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {

            }

            @Override
            public void onPageFinished(WebView view, String url) {

                if (!printed) {
                    printed = true;
                    createWebPrintJob(view);
                }

            }
        });


        // Loading the voucher starts the chain that ends in createWebPrintJob from onPageFinished.
        webView.loadUrl(voucherUrl);

    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        if (item.getItemId() == android.R.id.home) {
            finish();

        }

        return super.onOptionsItemSelected(item);
    }




    /**
     * Opens the system print flow for the loaded page under "Booking-" plus orderId, e.g.
     * "Booking-R9", with default attributes. Any exception is only printed.
     */
    private void createWebPrintJob(WebView webView) {
        try {
            PrintManager printManager = (PrintManager) this.getSystemService(Context.PRINT_SERVICE);

            PrintDocumentAdapter printAdapter = webView.createPrintDocumentAdapter();

            String jobName = "Booking-" + orderId;

            printManager.print(jobName, printAdapter, new PrintAttributes.Builder().build());

        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }

    }



    /**
     * Puts the bill reference into id and the confidential code into p, with the other query
     * parameters fixed. flightOrder must be set before this runs, and flightTicket before the
     * ticket version below.
     */
    private String buildBookingVoucherUrl()
    {
        return "https://booking.travel-agency.example/tn/cr.resa/flight/flight_Voucher.aspx?ga=0&id="+flightOrder.getBillRef()+"" +
                "&p="+flightOrder.getConfCode()+"&user=16118&ilng=1&curr=1";
    }


    private String buildTicketVoucherUrl()
    {
        return "https://booking.travel-agency.example/tn/cr.resa/flight/flight_Voucher.aspx?ga=0&id="+flightTicket.getBillReference()+"" +
                "&p="+flightTicket.getConfidentialCode()+"&user=16118&ilng=1&curr=1";
    }


    /**
     * True only for MEDIA_MOUNTED.
     */
    public boolean isExternalStorageWritable()
    {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }


    /**
     * Also true for a read-only mount.
     */
    public boolean isExternalStorageReadable()
    {
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }



    /**
     * Below M it returns true without checking. From M on it returns the current grant state, and
     * when denied it asks the user with request code 1, with the answer arriving later in
     * onRequestPermissionsResult.
     */
    public  boolean isStoragePermissionGranted() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            if (checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                Log.v(TAG,"Permission is granted");
                return true;
            } else {

                Log.v(TAG,"Permission is revoked");
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                return false;
            }
        } else { //permission is automatically granted on sdk<23 upon installation


            Log.v(TAG,"Permission is granted");
            return true;
        }

    }

    /**
     * Only logs a grant of the first permission. A denial or an empty result does nothing, and the
     * retrieval file is not written afterwards.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0]== PackageManager.PERMISSION_GRANTED) {
            Log.v(TAG,"Permission: "+permissions[0]+ "was "+grantResults[0]);
        }
    }

}
