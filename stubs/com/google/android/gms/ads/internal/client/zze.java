// Stand-in for the Google Mobile Ads SDK's internal ad error com.google.android.gms.ads.internal.client.zze,
// which is not served: only its code.
package com.google.android.gms.ads.internal.client;

public class zze {
    /** The error code. */
    public final int zza;

    public zze(int code) {
        this.zza = code;
    }
}
