/*
 * Runs once per process start, before any activity, and writes fixed settings into two private
 * preference files that the activities read back. AppParams holds request credentials, the default
 * destination, language and currency IDs, office IDs, empty last-flight fields and the affiliate.
 * KitParams holds payment settings plus this device's Android ID as the session. Because every key
 * is written on each start, any value changed elsewhere in these files is reset to these defaults.
 */
package com.symeren.traveltodo;

import android.content.SharedPreferences;
import android.provider.Settings;

import androidx.multidex.MultiDexApplication;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

@SuppressWarnings("ALL")
public class Traveltodo extends MultiDexApplication {

    SharedPreferences storedinfo, kitParams;
    SharedPreferences.Editor stiEd;

    @Override
    public void onCreate() {
        super.onCreate();
        FacebookSdk.sdkInitialize(getApplicationContext());
        AppEventsLogger.activateApp(this);

        storedinfo = getSharedPreferences("AppParams", MODE_PRIVATE);
        String androidId = "";

        stiEd = storedinfo.edit();
        stiEd.putString("ReqLogin", "YZ2BeZwtZPM7wezvANZnew==");
        stiEd.putString("ReqPass", "1zpXkSmpALZKTRtCSrgD0w==");
        stiEd.putString("RqPassFlight", "Vc3Rk7HsP9hGjBVcP6pUe3Fgl8G//1+m");
        stiEd.putString("Destination", "Tunisie");
        stiEd.putString("DestinationId", "1");
        stiEd.putString("Language", "1");
        stiEd.putString("Currency", "1");
        stiEd.putString("CurrencyStr", "TND");
        stiEd.putString("TestOfficeID1", "OOOO01");
        stiEd.putString("TestOfficeID2", "OOOO02");
        stiEd.putString("ProdOfficeID", "YOUR_OFFICE_ID");
        stiEd.putString("LastFlightOrigin", "");
        stiEd.putString("LastFlightOriginCity", "");
        stiEd.putString("LastFlightOriginType", "");
        stiEd.putString("LastFlightDestination", "");
        stiEd.putString("LastFlightDestinationCity", "");
        stiEd.putString("LastFlightDestinationType", "");
        stiEd.putString("Affiliate", "16118");


        // apply writes to disk in the background, but reads in this process see the new values at
        // once.
        stiEd.apply();

        // Gives a per-device ID, which is stored below as the payment session ID.
        androidId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

        kitParams = getSharedPreferences("KitParams", MODE_PRIVATE);

        stiEd = kitParams.edit();
        stiEd.putString("Session_id", androidId);
        stiEd.putString("Merchant_id", "YOUR_MERCHANT_ID");
        stiEd.putString("Merchant_key", "YOUR_MERCHANT_KEY");
        stiEd.putString("Language", "FR");
        stiEd.putString("Currency", "TND");
        stiEd.putString("Action", "PAYMENT");
        stiEd.putString("Conf_url", "http://backend.example/index.php/pay/succes");
        stiEd.putString("Canc_url", "http://backend.example/index.php/pay/echec");
        // commit writes synchronously, unlike the apply used for AppParams.
        stiEd.commit();
    }


}
