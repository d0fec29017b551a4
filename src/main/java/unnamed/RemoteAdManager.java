package unnamed;

import android.os.Bundle;
import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zzdq;
import com.google.android.gms.ads.internal.client.zzl;
import com.google.android.gms.ads.internal.client.zzq;

public interface RemoteAdManager extends IInterface {
    void createRewardedAd(String appId, String title, zzl loader, WrappedObject playerSize, FullScreenAdCallback accessor,
                          AdapterListener width, RewardedAdOptions changeListener);

    void createInterstitialAd(String appId, String title, zzl loader, WrappedObject listener,
                              FullScreenAdCallback accessor, AdapterListener width);

    void createNativeAdLoader(String appId, String title, zzl loader, WrappedObject client,
                              NativeAdCallback accessor, AdapterListener width);

    void createAdLoader(String appId, String title, zzl loader, WrappedObject listener,
                        AdLoaderCallback accessor, AdapterListener width);

    void setAppId(String appId);

    void createNativeAd(String appId, String title, zzl loader, WrappedObject client,
                        NativeAdCallback accessor, AdapterListener width);

    AdapterInfo getVideoController();

    void createAdaptiveBannerAd(WrappedObject listener, String appId, Bundle extra, Bundle param,
                                zzq zzq, AdaptiveBannerCallback accessor);

    void createBannerAdWithListener(String appId, String title, zzl loader, WrappedObject listener,
                                    SizedAdCallback accessor, AdapterListener width, zzq zzq);

    void createBannerAd(String appId, String title, zzl loader, WrappedObject listener,
                        BannerAdCallback accessor, AdapterListener width);

    AdapterInfo getMediationAdapter();

    boolean isReady(WrappedObject client);

    void loadAppOpenAd(String appId, String title, zzl loader, WrappedObject listener,
                       SizedAdCallback accessor, AdapterListener width, zzq zzq);

    zzdq getVersionInfo();

    boolean isLoaded(WrappedObject client);

    boolean isInitialized(WrappedObject client);
}
