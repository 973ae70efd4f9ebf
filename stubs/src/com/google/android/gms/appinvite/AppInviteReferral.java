package com.google.android.gms.appinvite;

import android.content.Intent;

/** Stand-in for Google's AppInvite API (see AppInvite): the deep link an invitation's Intent carries. */
public final class AppInviteReferral
{
    private AppInviteReferral()
    {
    }

    public static String getDeepLink(Intent intent)
    {
        return intent == null ? null : intent.getDataString();
    }
}
