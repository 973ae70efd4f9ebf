/*
 * Reads app-wide settings from the private "AppParams" SharedPreferences file into a new
 * AppParams, once, in the constructor.
 */
package com.symeren.traveltodo.definitions;

import android.content.Context;
import android.content.SharedPreferences;

public class Params
{
    private AppParams appParams;

    public Params(Context context)
    {
        SharedPreferences appParamsSharedPreferences;
        // The file name must match the one the settings were written under; MODE_PRIVATE limits
        // the file to this app.
        appParamsSharedPreferences = context.getSharedPreferences("AppParams", Context.MODE_PRIVATE);

        appParams = new AppParams();
        // A missing key yields the "" default, never null. Values are read only once, so later
        // changes to the preferences are not seen by this instance.
        appParams.setAffiliate(appParamsSharedPreferences.getString("Affiliate", ""));
        appParams.setReqLogin(appParamsSharedPreferences.getString("ReqLogin", ""));
        appParams.setReqPass(appParamsSharedPreferences.getString("ReqPass", ""));
        appParams.setDestination(appParamsSharedPreferences.getString("Destination", ""));
        appParams.setDestinationId(appParamsSharedPreferences.getString("DestinationId", ""));
        appParams.setLanguage(appParamsSharedPreferences.getString("Language", ""));
        appParams.setCurrency(appParamsSharedPreferences.getString("Currency", ""));
    }

    public AppParams getAppParams()
    {
        return appParams;
    }
}
