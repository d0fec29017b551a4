package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder contract for the equalizer service. Each method has a fixed transaction code, and
 * Stub.onTransact and Proxy must agree on it. Both sides must also write and read arguments in the
 * same order. Changing only one side breaks calls made across processes.
 */
public interface IEqualizerService extends IInterface {
    void setEnabled(final boolean z) throws RemoteException;

    void requestPlay();

    void setVirtualizerStrength(final int i);

    int getReverbLevel() throws RemoteException;

    void setPresetName(final String s) throws RemoteException;

    int getVirtualizerLevel() throws RemoteException;

    int getBassLevel() throws RemoteException;

    void setLoudnessEnabled(final boolean b) throws RemoteException;

    int getBandLevel(final int n) throws RemoteException;

    void usePreset(final int n);

    void setAutoRun(final boolean b);

    void setSessionFlag(final boolean b);

    void setBassStrength(final int n);

    void setLoudnessGain(final int n);

    void setReverbPreset(final int n) throws RemoteException;

    void setVolume(final int n);

    void setBandLevel(final int n, final int n2);

    String getSongName();

    String getBandLevels() throws RemoteException;

    String getArtistName();

    boolean isEnabled() throws RemoteException;

    /**
     * Receiving side. Subclasses implement the methods, and incoming transactions are unpacked
     * here and dispatched to them.
     */
    public abstract static class Stub extends Binder implements IEqualizerService {
        public Stub() {
            // Registering the local interface lets queryLocalInterface return this object within
            // the same process. asInterface then hands back the object itself instead of a
            // marshalling proxy.
            this.attachInterface((IInterface)this, "com.fenvaro.eqlibrary.IEqualizerService");
        }

        /**
         * Returns null for a null binder and the local object when the binder lives in this
         * process. Otherwise it returns a Proxy that sends every call through transact.
         */
        public static IEqualizerService asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface queryLocalInterface = binder.queryLocalInterface("com.fenvaro.eqlibrary.IEqualizerService");
            // The instanceof check keeps an object registered under the same descriptor but of an
            // unrelated type from being cast.
            if (queryLocalInterface != null && queryLocalInterface instanceof IEqualizerService) {
                return (IEqualizerService)queryLocalInterface;
            }
            return new Stub.Proxy(binder);
        }

        /**
         * Null unless something assigns Proxy.sDefaultImpl. Proxies consult it only when transact
         * reports that the call was not handled.
         */
        public static IEqualizerService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return (IBinder)this;
        }

        /**
         * Returning true means the code was handled and a reply was written. The code parameter is
         * reused below to hold int results.
         */
        public boolean onTransact(int code, final Parcel parcel, final Parcel parcel2, int flags) throws RemoteException {
            // This value is IBinder.INTERFACE_TRANSACTION. The reply carries the descriptor string
            // so a caller can check which interface the binder implements.
            if (code != 1598968902) {
                switch (code) {
                    default: {
                        // Codes outside 1 to 21 go to Binder's own handling instead of being
                        // dispatched here.
                        return super.onTransact(code, parcel, parcel2, flags);
                    }
                    case 21: {
                        // Rejects a parcel whose interface token differs from the descriptor, so a
                        // call meant for another interface is never read as this one.
                        parcel.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        boolean b;
                        // Booleans travel as ints, and any nonzero value counts as true, matching
                        // the 1 or 0 that Proxy writes.
                        if (parcel.readInt() != 0) {
                            b = true;
                        }
                        else {
                            b = false;
                        }
                        this.setSessionFlag(b);
                        // writeNoException must come before any result, because Proxy calls
                        // readException first and only then reads the value.
                        parcel2.writeNoException();
                        return true;
                    }
                    case 20: {
                        parcel.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        this.setVolume(parcel.readInt());
                        parcel2.writeNoException();
                        return true;
                    }
                    case 19: {
                        parcel.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        this.requestPlay();
                        parcel2.writeNoException();
                        return true;
                    }
                    case 18: {
                        parcel.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        boolean b2;
                        if (parcel.readInt() != 0) {
                            b2 = true;
                        }
                        else {
                            b2 = false;
                        }
                        this.setLoudnessEnabled(b2);
                        parcel2.writeNoException();
                        return true;
                    }
                    case 17: {
                        parcel.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        boolean b3;
                        if (parcel.readInt() != 0) {
                            b3 = true;
                        }
                        else {
                            b3 = false;
                        }
                        this.setAutoRun(b3);
                        parcel2.writeNoException();
                        return true;
                    }
                    case 16: {
                        parcel.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        this.setBassStrength(parcel.readInt());
                        parcel2.writeNoException();
                        return true;
                    }
                    case 15: {
                        parcel.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        final String presetNames = this.getBandLevels();
                        parcel2.writeNoException();
                        parcel2.writeString(presetNames);
                        return true;
                    }
                    case 14: {
                        parcel.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        final String equalizerTag = this.getArtistName();
                        parcel2.writeNoException();
                        parcel2.writeString(equalizerTag);
                        return true;
                    }
                    case 13: {
                        parcel.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        final String presetName = this.getSongName();
                        parcel2.writeNoException();
                        parcel2.writeString(presetName);
                        return true;
                    }
                    case 12: {
                        parcel.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        code = this.getVirtualizerLevel();
                        parcel2.writeNoException();
                        parcel2.writeInt(code);
                        return true;
                    }
                    case 11: {
                        parcel.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        this.setReverbPreset(parcel.readInt());
                        parcel2.writeNoException();
                        return true;
                    }
                    case 10: {
                        parcel.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        this.setVirtualizerStrength(parcel.readInt());
                        parcel2.writeNoException();
                        return true;
                    }
                    case 9: {
                        parcel.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        // readString can yield null, so setPresetName may receive null here.
                        this.setPresetName(parcel.readString());
                        parcel2.writeNoException();
                        return true;
                    }
                    case 8: {
                        parcel.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        boolean b4;
                        if (parcel.readInt() != 0) {
                            b4 = true;
                        }
                        else {
                            b4 = false;
                        }
                        this.setEnabled(b4);
                        parcel2.writeNoException();
                        return true;
                    }
                    case 7: {
                        parcel.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        // The boolean result is sent as 1 or 0, and Proxy turns any nonzero value
                        // back into true.
                        code = (this.isEnabled() ? 1 : 0);
                        parcel2.writeNoException();
                        parcel2.writeInt(code);
                        return true;
                    }
                    case 6: {
                        parcel.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        code = this.getBassLevel();
                        parcel2.writeNoException();
                        parcel2.writeInt(code);
                        return true;
                    }
                    case 5: {
                        parcel.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        this.setLoudnessGain(parcel.readInt());
                        parcel2.writeNoException();
                        return true;
                    }
                    case 4: {
                        parcel.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        code = this.getReverbLevel();
                        parcel2.writeNoException();
                        parcel2.writeInt(code);
                        return true;
                    }
                    case 3: {
                        parcel.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        this.usePreset(parcel.readInt());
                        parcel2.writeNoException();
                        return true;
                    }
                    case 2: {
                        parcel.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        // Java evaluates arguments left to right, so the first int read becomes
                        // the first parameter, matching the order Proxy writes them.
                        this.setBandLevel(parcel.readInt(), parcel.readInt());
                        parcel2.writeNoException();
                        return true;
                    }
                    case 1: {
                        parcel.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        code = this.getBandLevel(parcel.readInt());
                        parcel2.writeNoException();
                        parcel2.writeInt(code);
                        return true;
                    }
                }
            }
            else {
                parcel2.writeString("com.fenvaro.eqlibrary.IEqualizerService");
                return true;
            }
        }

        /**
         * Sending side. Each call is marshalled into a parcel and blocks in transact until the
         * reply arrives, because flags are 0 and no call is one-way.
         */
        public static class Proxy implements IEqualizerService {
            /**
             * Fallback used only when transact returns false, meaning the remote did not handle
             * the code. It stays null unless assigned elsewhere.
             */
            public static IEqualizerService sDefaultImpl;
            public IBinder remote;

            public Proxy(final IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.remote;
            }

            @Override
            public int getVirtualizerLevel() throws RemoteException {
                // Both parcels come from a pool and are recycled in finally. That returns them to
                // the pool even when transact or readException throws.
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                    // The call is delegated only when it was not handled and a default exists. In
                    // every other case the reply is read as usual.
                    if (!this.remote.transact(12, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getVirtualizerLevel();
                    }
                    // readException rethrows any exception the remote side wrote in place of
                    // writeNoException, so it has to run before the result is read.
                    obtain2.readException();
                    return obtain2.readInt();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public int getBandLevel(final int n) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                    // The argument follows the interface token, which is the position where case 1
                    // reads it.
                    obtain.writeInt(n);
                    if (!this.remote.transact(1, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getBandLevel(n);
                    }
                    obtain2.readException();
                    return obtain2.readInt();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public int getReverbLevel() throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                    if (!this.remote.transact(4, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getReverbLevel();
                    }
                    obtain2.readException();
                    return obtain2.readInt();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public String getArtistName() {
                // This method declares no RemoteException, yet any throwable, RemoteException
                // included, is rethrown unchecked through sneakyThrow. Callers can still receive
                // it.
                try {
                    final Parcel obtain = Parcel.obtain();
                    final Parcel obtain2 = Parcel.obtain();
                    try {
                        obtain.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                        if (!this.remote.transact(14, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().getArtistName();
                        }
                        obtain2.readException();
                        // readString may return null, and that null is passed on to the caller.
                        return obtain2.readString();
                    }
                    finally {
                        obtain2.recycle();
                        obtain.recycle();
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public int getBassLevel() throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                    if (!this.remote.transact(6, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getBassLevel();
                    }
                    obtain2.readException();
                    return obtain2.readInt();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public String getSongName() {
                try {
                    final Parcel obtain = Parcel.obtain();
                    final Parcel obtain2 = Parcel.obtain();
                    try {
                        obtain.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                        if (!this.remote.transact(13, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().getSongName();
                        }
                        obtain2.readException();
                        return obtain2.readString();
                    }
                    finally {
                        obtain2.recycle();
                        obtain.recycle();
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public String getBandLevels() throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                    if (!this.remote.transact(15, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getBandLevels();
                    }
                    obtain2.readException();
                    return obtain2.readString();
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public boolean isEnabled() throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                    if (!this.remote.transact(7, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isEnabled();
                    }
                    obtain2.readException();
                    // Any nonzero int decodes as true.
                    return obtain2.readInt() != 0;
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void requestPlay() {
                try {
                    final Parcel obtain = Parcel.obtain();
                    final Parcel obtain2 = Parcel.obtain();
                    try {
                        obtain.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                        if (!this.remote.transact(19, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().requestPlay();
                            return;
                        }
                        // Void calls still read the reply so that an exception thrown by the
                        // remote method surfaces in the caller.
                        obtain2.readException();
                    }
                    finally {
                        obtain2.recycle();
                        obtain.recycle();
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public void setLoudnessGain(final int n) {
                // Like the other methods without a throws clause, a RemoteException from transact
                // escapes unchecked through sneakyThrow.
                try {
                    final Parcel obtain = Parcel.obtain();
                    final Parcel obtain2 = Parcel.obtain();
                    try {
                        obtain.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                        obtain.writeInt(n);
                        if (!this.remote.transact(5, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().setLoudnessGain(n);
                            return;
                        }
                        obtain2.readException();
                    }
                    finally {
                        obtain2.recycle();
                        obtain.recycle();
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public void setBandLevel(final int n, final int n2) {
                try {
                    final Parcel obtain = Parcel.obtain();
                    final Parcel obtain2 = Parcel.obtain();
                    try {
                        obtain.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                        // The two ints are written in argument order, and case 2 reads them back
                        // in that same order.
                        obtain.writeInt(n);
                        obtain.writeInt(n2);
                        if (!this.remote.transact(2, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().setBandLevel(n, n2);
                            return;
                        }
                        obtain2.readException();
                    }
                    finally {
                        obtain2.recycle();
                        obtain.recycle();
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public void setAutoRun(final boolean b) {
                try {
                    final Parcel obtain = Parcel.obtain();
                    final Parcel obtain2 = Parcel.obtain();
                    try {
                        obtain.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                        // Writes 1 or 0 so that case 17 can decode the value with a nonzero test.
                        obtain.writeInt((int)(b ? 1 : 0));
                        if (!this.remote.transact(17, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().setAutoRun(b);
                            return;
                        }
                        obtain2.readException();
                    }
                    finally {
                        obtain2.recycle();
                        obtain.recycle();
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public void setBassStrength(final int n) {
                try {
                    final Parcel obtain = Parcel.obtain();
                    final Parcel obtain2 = Parcel.obtain();
                    try {
                        obtain.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                        obtain.writeInt(n);
                        if (!this.remote.transact(16, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().setBassStrength(n);
                            return;
                        }
                        obtain2.readException();
                    }
                    finally {
                        obtain2.recycle();
                        obtain.recycle();
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public void setReverbPreset(final int n) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                    obtain.writeInt(n);
                    // Although the test is inverted, it behaves like the other methods. The reply
                    // is read when transact handled the call or no fallback exists, and otherwise
                    // the call is delegated.
                    if (this.remote.transact(11, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return;
                    }
                    Stub.getDefaultImpl().setReverbPreset(n);
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void setEnabled(final boolean b) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                    obtain.writeInt((int)(b ? 1 : 0));
                    if (this.remote.transact(8, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return;
                    }
                    Stub.getDefaultImpl().setEnabled(b);
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void setLoudnessEnabled(final boolean b) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                    obtain.writeInt((int)(b ? 1 : 0));
                    if (this.remote.transact(18, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return;
                    }
                    Stub.getDefaultImpl().setLoudnessEnabled(b);
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void setVolume(final int n) {
                try {
                    final Parcel obtain = Parcel.obtain();
                    final Parcel obtain2 = Parcel.obtain();
                    try {
                        obtain.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                        obtain.writeInt(n);
                        if (!this.remote.transact(20, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().setVolume(n);
                            return;
                        }
                        obtain2.readException();
                    }
                    finally {
                        obtain2.recycle();
                        obtain.recycle();
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public void usePreset(final int n) {
                try {
                    final Parcel obtain = Parcel.obtain();
                    final Parcel obtain2 = Parcel.obtain();
                    try {
                        obtain.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                        obtain.writeInt(n);
                        if (!this.remote.transact(3, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().usePreset(n);
                            return;
                        }
                        obtain2.readException();
                    }
                    finally {
                        obtain2.recycle();
                        obtain.recycle();
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public void setPresetName(final String s) throws RemoteException {
                final Parcel obtain = Parcel.obtain();
                final Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                    // A null string is written as null and arrives at setPresetName as null.
                    obtain.writeString(s);
                    if (this.remote.transact(9, obtain, obtain2, 0) || Stub.getDefaultImpl() == null) {
                        obtain2.readException();
                        return;
                    }
                    Stub.getDefaultImpl().setPresetName(s);
                }
                finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override
            public void setSessionFlag(final boolean b) {
                try {
                    final Parcel obtain = Parcel.obtain();
                    final Parcel obtain2 = Parcel.obtain();
                    try {
                        obtain.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                        obtain.writeInt((int)(b ? 1 : 0));
                        if (!this.remote.transact(21, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().setSessionFlag(b);
                            return;
                        }
                        obtain2.readException();
                    }
                    finally {
                        obtain2.recycle();
                        obtain.recycle();
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            @Override
            public void setVirtualizerStrength(final int n) {
                try {
                    final Parcel obtain = Parcel.obtain();
                    final Parcel obtain2 = Parcel.obtain();
                    try {
                        obtain.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                        obtain.writeInt(n);
                        if (!this.remote.transact(10, obtain, obtain2, 0) && Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().setVirtualizerStrength(n);
                            return;
                        }
                        obtain2.readException();
                    }
                    finally {
                        obtain2.recycle();
                        obtain.recycle();
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            // Rethrows any throwable, including checked ones, without declaring it.
            private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
                // The cast to T is unchecked and erased, so the original throwable is thrown
                // unchanged. The RuntimeException return type only lets callers write throw
                // sneakyThrow(...).
                throw (T) thrown;
            }
        }
    }
}
