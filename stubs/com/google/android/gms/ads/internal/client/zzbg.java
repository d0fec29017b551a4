// Stand-in for the Google Mobile Ads SDK's internal ad listener base com.google.android.gms.ads.internal.client.zzbg,
// which is not served: the callbacks this project overrides.
package com.google.android.gms.ads.internal.client;

public abstract class zzbg {
    /** Clicked. */
    public abstract void zzc();

    /** Closed. */
    public abstract void zzd();

    /** Failed to load, with an error code. */
    public abstract void zze(int errorCode);

    /** Failed to load, with an error. */
    public abstract void zzf(zze error);

    /** Impression. */
    public abstract void zzg();

    /** Left the application. */
    public abstract void zzh();

    /** Loaded. */
    public abstract void zzi();

    /** Opened. */
    public abstract void zzj();

    /** Swipe-gesture click. */
    public abstract void zzk();
}
