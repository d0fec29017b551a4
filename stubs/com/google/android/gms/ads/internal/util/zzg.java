// Stand-in for the Google Mobile Ads SDK's internal settings store com.google.android.gms.ads.internal.util.zzg,
// which is not served: only the member this project calls.
package com.google.android.gms.ads.internal.util;

public interface zzg {
    /** Records whether the user opted out of content URLs. */
    void zzx(boolean contentUrlOptedOut);
}
