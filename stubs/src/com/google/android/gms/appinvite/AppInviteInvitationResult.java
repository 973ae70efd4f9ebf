package com.google.android.gms.appinvite;

import android.content.Intent;

import com.google.android.gms.common.api.Result;

/** Stand-in for Google's AppInvite API (see AppInvite): the invitation found, its Intent when there is one. */
public interface AppInviteInvitationResult extends Result
{
    Intent getInvitationIntent();
}
