/*
 * Shows an ad image whose raw bytes arrive in the launching intent. Tapping the image opens the ad
 * bundle's "link" with an ACTION_VIEW intent. The close button goes to MainActivity, finishes this
 * screen and fades between the two.
 */
package com.symeren.traveltodo;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

public class AdActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad);

        final Bundle ad = getIntent().getBundleExtra("adItem");
        // The intent must carry the "byteArray" extra, because image.length is read without a null
        // check.
        byte[] image = getIntent().getByteArrayExtra("byteArray");

        ImageView ivAd = (ImageView) findViewById(R.id.ivAd);
        ivAd.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, image.length));
        ivAd.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // The link is read from the "adItem" bundle at tap time, so that bundle must hold
                // a "link" string.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getString("link"))));
            }
        });

        findViewById(R.id.btnClose).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                startActivity(new Intent(AdActivity.this, MainActivity.class));
                // finish runs before overridePendingTransition so the fade replaces the default
                // transition of the switch.
                finish();
                overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
            }
        });
    }
}
