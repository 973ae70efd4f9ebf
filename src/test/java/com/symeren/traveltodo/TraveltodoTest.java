package com.symeren.traveltodo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TraveltodoTest
{
    @Test
    public void startFillsTheParametersTheAppReads()
    {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof Traveltodo);

        SharedPreferences appParams = app.getSharedPreferences("AppParams", 0);
        assertEquals("16118", appParams.getString("Affiliate", ""));
        assertEquals("YZ2BeZwtZPM7wezvANZnew==", appParams.getString("ReqLogin", ""));
        assertEquals("1zpXkSmpALZKTRtCSrgD0w==", appParams.getString("ReqPass", ""));
        assertEquals("1", appParams.getString("DestinationId", ""));
        assertEquals("TND", appParams.getString("CurrencyStr", ""));
        assertEquals("YOUR_OFFICE_ID", appParams.getString("ProdOfficeID", ""));

        SharedPreferences kitParams = app.getSharedPreferences("KitParams", 0);
        assertEquals("TND", kitParams.getString("Currency", ""));
        assertEquals("PAYMENT", kitParams.getString("Action", ""));
    }
}
