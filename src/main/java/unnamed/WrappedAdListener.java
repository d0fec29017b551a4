package unnamed;

import com.google.android.gms.ads.internal.client.zzbg;
import com.google.android.gms.ads.internal.client.zze;

/**
 * Forwards callbacks to listener, always passing xe5.b(owner) as the first argument.
 */
public final class WrappedAdListener extends zzbg
{
    public final qe5 listener;
    public final xe5 owner;

    public WrappedAdListener(final xe5 owner, final qe5 listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public final void zzc() {
        this.listener.b(xe5.b(this.owner));
    }

    @Override
    public final void zzd() {
        this.listener.c(xe5.b(this.owner));
    }

    @Override
    public final void zze(final int n) {
        this.listener.d(xe5.b(this.owner), n);
    }

    @Override
    public final void zzf(final zze error) {
        // The error is reduced to its zza field and sent through the same d call as the plain int
        // code.
        this.listener.d(xe5.b(this.owner), error.zza);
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
        this.listener.e(xe5.b(this.owner));
    }

    @Override
    public final void zzj() {
        this.listener.g(xe5.b(this.owner));
    }

    @Override
    public final void zzk() {
    }
}
