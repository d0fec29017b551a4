package unnamed;

import com.google.android.gms.ads.internal.client.zzbg;
import com.google.android.gms.ads.internal.client.zze;

/**
 * Forwards callbacks to listener, always passing AdOwner.adOf(owner) as the first argument.
 */
public final class WrappedAdListener extends zzbg
{
    public final AdEventListener listener;
    public final AdOwner owner;

    public WrappedAdListener(final AdOwner owner, final AdEventListener listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void zzc() {
        this.listener.onAdClicked(AdOwner.adOf(this.owner));
    }

    @Override
    public final void zzd() {
        this.listener.onAdClosed(AdOwner.adOf(this.owner));
    }

    @Override
    public final void zze(final int n) {
        this.listener.onAdFailedToLoad(AdOwner.adOf(this.owner), n);
    }

    @Override
    public final void zzf(final zze error) {
        // The error is reduced to its zza field and sent through the same onAdFailedToLoad call as
        // the plain int code.
        this.listener.onAdFailedToLoad(AdOwner.adOf(this.owner), error.zza);
    }

    /**
     * This callback, zzh and zzk forward nothing to the listener.
     */
    @Override
    public final void zzg() {
    }

    @Override
    public final void zzh() {
    }

    @Override
    public final void zzi() {
        this.listener.onAdLoaded(AdOwner.adOf(this.owner));
    }

    @Override
    public final void zzj() {
        this.listener.onAdOpened(AdOwner.adOf(this.owner));
    }

    @Override
    public final void zzk() {
    }
}
