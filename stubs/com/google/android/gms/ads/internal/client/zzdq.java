// Stand-in for the Google Mobile Ads SDK's internal video controller com.google.android.gms.ads.internal.client.zzdq,
// which is not served: used only as a type here.
package com.google.android.gms.ads.internal.client;

public interface zzdq {
}
