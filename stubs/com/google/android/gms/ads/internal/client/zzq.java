// Stand-in for the Google Mobile Ads SDK's internal ad size com.google.android.gms.ads.internal.client.zzq,
// which is not served: used only as a type here.
package com.google.android.gms.ads.internal.client;

public class zzq {
}
