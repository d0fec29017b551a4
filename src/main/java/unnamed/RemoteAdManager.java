/*
 * Binder-style interface (it extends IInterface) for requesting ad objects from a remote
 * component. The creation and load calls return nothing and report back only through the callback
 * and AdapterListener objects passed in. The query methods return info objects or booleans
 * directly.
 */
package unnamed;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zzdq;
import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.ads.internal.client.zzq;

public interface RemoteAdManager extends IInterface {
    /**
     * The rewarded variant is the only one that also takes a RewardedAdOptions argument.
     */
    void createRewardedAd(String appId, String title, zzl loader, WrappedObject playerSize, FullScreenAdCallback callback,
                          AdapterListener adapterListener, RewardedAdOptions options);

    void createInterstitialAd(String appId, String title, zzl loader, WrappedObject listener,
                              FullScreenAdCallback callback, AdapterListener adapterListener);

    void createNativeAdLoader(String appId, String title, zzl loader, WrappedObject client,
                              NativeAdCallback callback, AdapterListener adapterListener);

    void createAdLoader(String appId, String title, zzl loader, WrappedObject listener,
                        AdLoaderCallback callback, AdapterListener adapterListener);

    void setAppId(String appId);

    void createNativeAd(String appId, String title, zzl loader, WrappedObject client,
                        NativeAdCallback callback, AdapterListener adapterListener);

    AdapterInfo getVideoController();

    /**
     * Unlike the other creation calls, this one takes the WrappedObject first, two Bundles and no
     * AdapterListener.
     */
    void createAdaptiveBannerAd(WrappedObject listener, String appId, Bundle extra, Bundle param,
                                zzq zzq, AdaptiveBannerCallback callback);

    /**
     * This method and loadAppOpenAd share one signature: a SizedAdCallback plus a trailing zzq
     * argument.
     */
    void createBannerAdWithListener(String appId, String title, zzl loader, WrappedObject listener,
                                    SizedAdCallback callback, AdapterListener adapterListener, zzq zzq);

    void createBannerAd(String appId, String title, zzl loader, WrappedObject listener,
                        BannerAdCallback callback, AdapterListener adapterListener);

    AdapterInfo getMediationAdapter();

    /**
     * The three boolean queries each take only the WrappedObject they ask about.
     */
    boolean isReady(WrappedObject client);

    void loadAppOpenAd(String appId, String title, zzl loader, WrappedObject listener,
                       SizedAdCallback callback, AdapterListener adapterListener, zzq zzq);

    zzdq getVersionInfo();

    boolean isLoaded(WrappedObject client);

    boolean isInitialized(WrappedObject client);
}
