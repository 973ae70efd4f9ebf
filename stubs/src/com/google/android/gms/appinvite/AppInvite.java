package com.google.android.gms.appinvite;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Status;

import java.lang.reflect.Proxy;

/**
 * Stand-in for Google's AppInvite API (play-services-appinvite): Google ended the service and Play services are
 * absent here. The invitation is read from the launching activity's Intent, as for an app opened from an
 * invitation: an invitation with its deep link when the Intent carries one, else a failed status.
 */
public final class AppInvite
{
    private static final Api.ClientKey<Api.Client> KEY = new Api.ClientKey<>();

    /** Its client, like the other Play services clients, needs the Play services app: connecting it fails here. */
    public static final Api<Api.ApiOptions.NoOptions> API = new Api<>("AppInvite.API",
            new Api.AbstractClientBuilder<Api.Client, Api.ApiOptions.NoOptions>()
            {
                @Override
                public Api.Client buildClient(android.content.Context context, android.os.Looper looper,
                        com.google.android.gms.common.internal.ClientSettings settings, Api.ApiOptions.NoOptions options,
                        GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener listener)
                {
                    return (Api.Client) Proxy.newProxyInstance(Api.Client.class.getClassLoader(), new Class<?>[] {Api.Client.class},
                            (proxy, method, args) -> method.getName().equals("requiresGooglePlayServices") ? Boolean.TRUE
                                    : method.getReturnType() == boolean.class ? Boolean.FALSE
                                    : method.getReturnType() == int.class ? Integer.valueOf(0) : null);
                }
            }, KEY);

    public static final AppInviteApi AppInviteApi = new AppInviteApi()
    {
        @Override
        public PendingResult<AppInviteInvitationResult> getInvitation(GoogleApiClient client, Activity activity, boolean autoLaunchDeepLink)
        {
            // The client and autoLaunchDeepLink are ignored here, so the deep link's activity is
            // never launched for the caller.
            Intent launch = activity.getIntent();
            final Intent invitation = launch != null && launch.getData() != null ? launch : null;
            final Status status = new Status(invitation != null ? CommonStatusCodes.SUCCESS : CommonStatusCodes.ERROR);
            return PendingResults.immediatePendingResult(new AppInviteInvitationResult()
            {
                @Override
                public Status getStatus()
                {
                    return status;
                }

                @Override
                public Intent getInvitationIntent()
                {
                    return invitation;
                }
            });
        }
    };

    private AppInvite()
    {
    }
}
