/*
 * Shows the hotel-details layout with a back-arrow toolbar and checks for an App Invite invitation
 * when created. ButterKnife fills the toolbar and coordinator fields, so bind must run after
 * setContentView and before the toolbar is used. The invitation result only reaches the log: a
 * found deep link is logged as verbose, a missing one as debug, and the screen itself does not
 * change.
 */
package com.symeren.traveltodo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.gms.appinvite.AppInvite;
import com.google.android.gms.appinvite.AppInviteInvitationResult;
import com.google.android.gms.appinvite.AppInviteReferral;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;

public class TraveltodoDynamicLinks extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {

  private static final String TAG = "TraveltodoDynamicLinks";

  private GoogleApiClient mGoogleApiClient;
  @BindView(R.id.lytCoord)
  CoordinatorLayout coordinatorLayout;
  @BindView(R.id.toolbar)
  Toolbar toolbar;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_hotel_details_a);
    ButterKnife.bind(this);
    setSupportActionBar(toolbar);
    //actionBar
    getSupportActionBar().setDisplayShowHomeEnabled(true);
    toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);

    // enableAutoManage connects and disconnects the client with this activity's lifecycle, and
    // this activity is passed in as the connection-failure listener.
    mGoogleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, this).addApi(AppInvite.API).build();
    AppInvite.AppInviteApi.getInvitation(mGoogleApiClient, this, false).setResultCallback(
        new ResultCallback<AppInviteInvitationResult>() {
          @Override
          public void onResult(AppInviteInvitationResult result) {
            if (result.getStatus().isSuccess()) {
              Intent intent = result.getInvitationIntent();
              String deepLink = AppInviteReferral.getDeepLink(intent);
              Log.v(TAG, deepLink);
            } else {
              Log.d(TAG, "getInvitation: no deep link found.");
            }
          }
        });
  }


  /**
   * Left empty, so a connection failure changes nothing on screen.
   */
  @Override
  public void onConnectionFailed(ConnectionResult connectionResult) {
  }
}
