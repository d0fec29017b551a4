/*
 * Defines a Binder IPC interface of 21 methods (int, boolean and String getters and setters), each
 * tied to a fixed transaction code from 1 to 21, together with its marshalling code. A caller gets
 * an instance from Stub.asInterface, which returns the in-process Stub directly or wraps a remote
 * IBinder in Stub.Proxy. Proxy writes the interface token and arguments into a Parcel, makes a
 * blocking transact call, then reads an exception header and any result. Stub.onTransact reads the
 * same values in the same order and calls the concrete implementation. The static
 * Proxy.sDefaultImpl is used instead whenever transact returns false.
 */
package unnamed;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IEqualizerService extends IInterface {
    /**
     * Transaction code 8; the flag travels as int 1 or 0.
     */
    void setEnabled(final boolean enabled) throws RemoteException;

    /**
     * Transaction code 19 with no arguments. It declares no RemoteException, so the proxy rethrows
     * a transport failure unchecked.
     */
    void requestPlay();

    /**
     * Transaction code 10; declares no RemoteException, so a remote failure reaches the caller
     * unchecked through the proxy.
     */
    void setVirtualizerStrength(final int strength);

    /**
     * Transaction code 4; the int result follows the exception header in the reply.
     */
    int getReverbLevel() throws RemoteException;

    /**
     * Transaction code 9; the name is sent with writeString, so null is carried through as null.
     */
    void setPresetName(final String name) throws RemoteException;

    /**
     * Transaction code 12; returns the int read after the reply's exception header.
     */
    int getVirtualizerLevel() throws RemoteException;

    /**
     * Transaction code 6; returns an int with no arguments sent.
     */
    int getBassLevel() throws RemoteException;

    /**
     * Transaction code 18; the flag is sent as 1 or 0, and any nonzero int is read back as true.
     */
    void setLoudnessEnabled(final boolean enabled) throws RemoteException;

    /**
     * Transaction code 1; the band index is the only argument and one int comes back.
     */
    int getBandLevel(final int band) throws RemoteException;

    /**
     * Transaction code 3; declares no RemoteException, so the proxy rethrows one unchecked.
     */
    void usePreset(final int preset);

    /**
     * Transaction code 17; boolean sent as 1 or 0, with no checked exception declared.
     */
    void setAutoRun(final boolean autoRun);

    /**
     * Transaction code 21; boolean sent as 1 or 0, with no checked exception declared.
     */
    void setSessionFlag(final boolean flag);

    /**
     * Transaction code 16; one int argument, with no checked exception declared.
     */
    void setBassStrength(final int strength);

    /**
     * Transaction code 5; one int argument, with no checked exception declared.
     */
    void setLoudnessGain(final int gain);

    /**
     * Transaction code 11; one int argument, and RemoteException propagates as declared.
     */
    void setReverbPreset(final int preset) throws RemoteException;

    /**
     * Transaction code 20; one int argument, with no checked exception declared.
     */
    void setVolume(final int percent);

    /**
     * Transaction code 2; band is written before level, and the stub must read them in that order.
     */
    void setBandLevel(final int band, final int level);

    /**
     * Transaction code 13; the result may be null because it comes from readString, and no checked
     * exception is declared.
     */
    String getSongName();

    /**
     * Transaction code 15; one string comes back, possibly null.
     */
    String getBandLevels() throws RemoteException;

    /**
     * Transaction code 14; may return null and declares no RemoteException.
     */
    String getArtistName();

    /**
     * Transaction code 7; the reply int is turned into a boolean, with nonzero meaning true.
     */
    boolean isEnabled() throws RemoteException;

    /**
     * Server-side base class: a concrete subclass supplies the 21 methods, and this class turns
     * incoming transactions into calls on them.
     */
    public abstract static class Stub extends Binder implements IEqualizerService {
        public Stub() {
            // Registering this object under the descriptor is what lets queryLocalInterface in
            // asInterface find it when the caller lives in the same process.
            this.attachInterface(this, "com.fenvaro.eqlibrary.IEqualizerService");
        }

        /**
         * Returns null for a null binder, the object itself for a same-process binder (no
         * parceling at all), and otherwise a new Proxy around the binder.
         */
        public static IEqualizerService asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            final IInterface localInterface = binder.queryLocalInterface("com.fenvaro.eqlibrary.IEqualizerService");
            // The instanceof check guards against a local interface registered under the same
            // descriptor but of another type; such a binder falls through to a Proxy.
            if (localInterface != null && localInterface instanceof IEqualizerService) {
                return (IEqualizerService)localInterface;
            }
            return new Stub.Proxy(binder);
        }

        /**
         * Shared fallback read by every Proxy method when transact returns false; it stays null
         * until Proxy.sDefaultImpl is assigned.
         */
        public static IEqualizerService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * The stub is itself the Binder, so it returns itself.
         */
        public IBinder asBinder() {
            return this;
        }

        /**
         * Each case reads arguments in exactly the order the matching Proxy method writes them. A
         * mismatch would misread the parcel rather than fail cleanly.
         */
        public boolean onTransact(int code, final Parcel data, final Parcel reply, int flags) throws RemoteException {
            // This constant matches the platform's IBinder.INTERFACE_TRANSACTION code, which is
            // answered by writing only the descriptor string back.
            if (code != 1598968902) {
                switch (code) {
                    default: {
                        // Codes outside 1 to 21 go to Binder.onTransact, and its result becomes
                        // this method's result.
                        return super.onTransact(code, data, reply, flags);
                    }
                    case 21: {
                        // enforceInterface reads the leading token written by writeInterfaceToken
                        // and throws SecurityException if it differs. It has to run before any
                        // argument is read because the token sits at the start of the parcel.
                        data.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        boolean flag;
                        // Any nonzero int counts as true; the proxy writes 1 or 0.
                        if (data.readInt() != 0) {
                            flag = true;
                        }
                        else {
                            flag = false;
                        }
                        this.setSessionFlag(flag);
                        // writeNoException must come before any result value because the proxy
                        // calls readException before reading a result. Void calls write only this
                        // header.
                        reply.writeNoException();
                        return true;
                    }
                    case 20: {
                        data.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        // The int is passed through unchecked; any range rules belong to the
                        // implementation.
                        this.setVolume(data.readInt());
                        reply.writeNoException();
                        return true;
                    }
                    case 19: {
                        data.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        this.requestPlay();
                        reply.writeNoException();
                        return true;
                    }
                    case 18: {
                        data.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        boolean enabled;
                        if (data.readInt() != 0) {
                            enabled = true;
                        }
                        else {
                            enabled = false;
                        }
                        this.setLoudnessEnabled(enabled);
                        reply.writeNoException();
                        return true;
                    }
                    case 17: {
                        data.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        boolean autoRun;
                        if (data.readInt() != 0) {
                            autoRun = true;
                        }
                        else {
                            autoRun = false;
                        }
                        this.setAutoRun(autoRun);
                        reply.writeNoException();
                        return true;
                    }
                    case 16: {
                        data.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        this.setBassStrength(data.readInt());
                        reply.writeNoException();
                        return true;
                    }
                    case 15: {
                        data.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        // The string is written after the exception header; a null result is
                        // written and read back as null.
                        final String bandLevels = this.getBandLevels();
                        reply.writeNoException();
                        reply.writeString(bandLevels);
                        return true;
                    }
                    case 14: {
                        data.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        final String artistName = this.getArtistName();
                        reply.writeNoException();
                        reply.writeString(artistName);
                        return true;
                    }
                    case 13: {
                        data.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        final String songName = this.getSongName();
                        reply.writeNoException();
                        reply.writeString(songName);
                        return true;
                    }
                    case 12: {
                        data.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        // The code parameter is reused to hold the result. The switch has already
                        // chosen this case, so overwriting it does not affect dispatch.
                        code = this.getVirtualizerLevel();
                        reply.writeNoException();
                        reply.writeInt(code);
                        return true;
                    }
                    case 11: {
                        data.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        // One int argument, read right after the token.
                        this.setReverbPreset(data.readInt());
                        reply.writeNoException();
                        return true;
                    }
                    case 10: {
                        data.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        this.setVirtualizerStrength(data.readInt());
                        reply.writeNoException();
                        return true;
                    }
                    case 9: {
                        data.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        // readString can yield null, so setPresetName may receive null here.
                        this.setPresetName(data.readString());
                        reply.writeNoException();
                        return true;
                    }
                    case 8: {
                        data.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        boolean enabled;
                        if (data.readInt() != 0) {
                            enabled = true;
                        }
                        else {
                            enabled = false;
                        }
                        this.setEnabled(enabled);
                        reply.writeNoException();
                        return true;
                    }
                    case 7: {
                        data.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        // A boolean result is sent as 1 for true and 0 for false.
                        code = (this.isEnabled() ? 1 : 0);
                        reply.writeNoException();
                        reply.writeInt(code);
                        return true;
                    }
                    case 6: {
                        data.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        code = this.getBassLevel();
                        reply.writeNoException();
                        reply.writeInt(code);
                        return true;
                    }
                    case 5: {
                        data.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        this.setLoudnessGain(data.readInt());
                        reply.writeNoException();
                        return true;
                    }
                    case 4: {
                        data.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        code = this.getReverbLevel();
                        reply.writeNoException();
                        reply.writeInt(code);
                        return true;
                    }
                    case 3: {
                        data.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        this.usePreset(data.readInt());
                        reply.writeNoException();
                        return true;
                    }
                    case 2: {
                        data.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        // Java evaluates arguments left to right, so the first readInt is the band
                        // and the second is the level. This matches the proxy, which writes band
                        // then level.
                        this.setBandLevel(data.readInt(), data.readInt());
                        reply.writeNoException();
                        return true;
                    }
                    case 1: {
                        data.enforceInterface("com.fenvaro.eqlibrary.IEqualizerService");
                        // The band argument is read before the call, and the result goes out after
                        // the exception header.
                        code = this.getBandLevel(data.readInt());
                        reply.writeNoException();
                        reply.writeInt(code);
                        return true;
                    }
                }
            }
            else {
                // No exception header is written for this code; the reply holds only the
                // descriptor.
                reply.writeString("com.fenvaro.eqlibrary.IEqualizerService");
                return true;
            }
        }

        /**
         * Client-side implementation: each method packs a request, sends it to remote
         * synchronously and unpacks the reply. Methods that declare no RemoteException wrap the
         * call in a catch of Throwable and rethrow through sneakyThrow.
         */
        public static class Proxy implements IEqualizerService {
            /**
             * Static, so one fallback is shared by every proxy in the process. While it is null, a
             * false return from transact is not redirected and the reply is read as usual.
             */
            public static IEqualizerService sDefaultImpl;
            /**
             * The binder that every transact call goes to; set once in the constructor.
             */
            public IBinder remote;

            public Proxy(final IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped binder, not the proxy, so asBinder yields the underlying
                // binder on the client side as well.
                return this.remote;
            }

            /**
             * Code 12. The pattern here repeats in the other methods: obtain two parcels, write
             * the token, transact, fall back or read the exception header and then the result, and
             * always recycle in finally.
             */
            @Override
            public int getVirtualizerLevel() throws RemoteException {
                // Parcel.obtain takes parcels from a shared pool, so both must be recycled; the
                // finally block does this even on an early return or an exception.
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    // The token must be written first because the stub's enforceInterface reads it
                    // before any argument.
                    data.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                    // Flags 0 make this a two-way call that blocks until the reply is filled in. A
                    // false return with a fallback set sends the call to the fallback instead, and
                    // the unread reply is still recycled.
                    if (!this.remote.transact(12, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getVirtualizerLevel();
                    }
                    // readException throws an exception the remote side recorded in the reply
                    // header; otherwise it consumes the header so that readInt lands on the
                    // result.
                    reply.readException();
                    return reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 1; the band is written after the token, in the position where the stub reads
             * it, and the same band is passed on to the fallback.
             */
            @Override
            public int getBandLevel(final int band) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                    data.writeInt(band);
                    if (!this.remote.transact(1, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getBandLevel(band);
                    }
                    reply.readException();
                    return reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 4; same sequence as getVirtualizerLevel, with no arguments.
             */
            @Override
            public int getReverbLevel() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                    if (!this.remote.transact(4, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getReverbLevel();
                    }
                    reply.readException();
                    return reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 14; the interface declares no checked exception here, so a RemoteException from
             * transact or readException passes through the outer catch and is rethrown unchanged
             * by sneakyThrow.
             */
            @Override
            public String getArtistName() {
                // The outer try also covers Parcel.obtain, so anything thrown anywhere in the call
                // is rethrown as the same Throwable.
                try {
                    final Parcel data = Parcel.obtain();
                    final Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                        if (!this.remote.transact(14, data, reply, 0) && Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().getArtistName();
                        }
                        reply.readException();
                        // readString may return null, which is passed straight back to the caller.
                        return reply.readString();
                    }
                    finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            /**
             * Code 6; same pattern as getVirtualizerLevel.
             */
            @Override
            public int getBassLevel() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                    if (!this.remote.transact(6, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getBassLevel();
                    }
                    reply.readException();
                    return reply.readInt();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 13; the same catch-and-rethrow wrapper as getArtistName, and a null string is
             * returned as null.
             */
            @Override
            public String getSongName() {
                try {
                    final Parcel data = Parcel.obtain();
                    final Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                        if (!this.remote.transact(13, data, reply, 0) && Stub.getDefaultImpl() != null) {
                            return Stub.getDefaultImpl().getSongName();
                        }
                        reply.readException();
                        return reply.readString();
                    }
                    finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            /**
             * Code 15; RemoteException is declared, so no wrapper is needed. The string is
             * returned as received.
             */
            @Override
            public String getBandLevels() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                    if (!this.remote.transact(15, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().getBandLevels();
                    }
                    reply.readException();
                    return reply.readString();
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 7; turns the reply int into a boolean.
             */
            @Override
            public boolean isEnabled() throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                    if (!this.remote.transact(7, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().isEnabled();
                    }
                    reply.readException();
                    // Any nonzero value is read as true, mirroring the stub, which writes 1 or 0.
                    return reply.readInt() != 0;
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 19; no arguments and no result. The reply is read only so that readException
             * can surface a remote error.
             */
            @Override
            public void requestPlay() {
                try {
                    final Parcel data = Parcel.obtain();
                    final Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                        if (!this.remote.transact(19, data, reply, 0) && Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().requestPlay();
                            return;
                        }
                        reply.readException();
                    }
                    finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            /**
             * Code 5; one int argument, with the catch-and-rethrow wrapper because no checked
             * exception is declared.
             */
            @Override
            public void setLoudnessGain(final int gain) {
                try {
                    final Parcel data = Parcel.obtain();
                    final Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                        data.writeInt(gain);
                        if (!this.remote.transact(5, data, reply, 0) && Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().setLoudnessGain(gain);
                            return;
                        }
                        reply.readException();
                    }
                    finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            /**
             * Code 2; band is written before level, which the stub depends on because it reads
             * them with two readInt calls in argument order.
             */
            @Override
            public void setBandLevel(final int band, final int level) {
                try {
                    final Parcel data = Parcel.obtain();
                    final Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                        data.writeInt(band);
                        data.writeInt(level);
                        if (!this.remote.transact(2, data, reply, 0) && Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().setBandLevel(band, level);
                            return;
                        }
                        reply.readException();
                    }
                    finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            /**
             * Code 17; the boolean is encoded as 1 or 0.
             */
            @Override
            public void setAutoRun(final boolean autoRun) {
                try {
                    final Parcel data = Parcel.obtain();
                    final Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                        data.writeInt(autoRun ? 1 : 0);
                        if (!this.remote.transact(17, data, reply, 0) && Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().setAutoRun(autoRun);
                            return;
                        }
                        reply.readException();
                    }
                    finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            /**
             * Code 16; one int argument, wrapped like the other methods without a throws clause.
             */
            @Override
            public void setBassStrength(final int strength) {
                try {
                    final Parcel data = Parcel.obtain();
                    final Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                        data.writeInt(strength);
                        if (!this.remote.transact(16, data, reply, 0) && Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().setBassStrength(strength);
                            return;
                        }
                        reply.readException();
                    }
                    finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            /**
             * Code 11. The condition is written in negated form: when the call was handled, or no
             * fallback is set, the reply header is read; only an unhandled call with a fallback
             * set goes to the fallback.
             */
            @Override
            public void setReverbPreset(final int preset) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                    data.writeInt(preset);
                    if (this.remote.transact(11, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().setReverbPreset(preset);
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 8; uses the same negated condition as setReverbPreset, and the boolean is sent
             * as 1 or 0.
             */
            @Override
            public void setEnabled(final boolean enabled) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                    data.writeInt(enabled ? 1 : 0);
                    if (this.remote.transact(8, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().setEnabled(enabled);
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 18; same structure as setEnabled.
             */
            @Override
            public void setLoudnessEnabled(final boolean enabled) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                    data.writeInt(enabled ? 1 : 0);
                    if (this.remote.transact(18, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().setLoudnessEnabled(enabled);
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 20; one int argument, wrapped in the catch-and-rethrow block.
             */
            @Override
            public void setVolume(final int percent) {
                try {
                    final Parcel data = Parcel.obtain();
                    final Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                        data.writeInt(percent);
                        if (!this.remote.transact(20, data, reply, 0) && Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().setVolume(percent);
                            return;
                        }
                        reply.readException();
                    }
                    finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            /**
             * Code 3; one int argument, wrapped in the catch-and-rethrow block.
             */
            @Override
            public void usePreset(final int preset) {
                try {
                    final Parcel data = Parcel.obtain();
                    final Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                        data.writeInt(preset);
                        if (!this.remote.transact(3, data, reply, 0) && Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().usePreset(preset);
                            return;
                        }
                        reply.readException();
                    }
                    finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            /**
             * Code 9; uses the negated-condition form, and RemoteException propagates as declared.
             */
            @Override
            public void setPresetName(final String name) throws RemoteException {
                final Parcel data = Parcel.obtain();
                final Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                    // A null string is written as null and arrives at setPresetName as null.
                    data.writeString(name);
                    if (this.remote.transact(9, data, reply, 0) || Stub.getDefaultImpl() == null) {
                        reply.readException();
                        return;
                    }
                    Stub.getDefaultImpl().setPresetName(name);
                }
                finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Code 21; the boolean is sent as 1 or 0, with the catch-and-rethrow wrapper.
             */
            @Override
            public void setSessionFlag(final boolean flag) {
                try {
                    final Parcel data = Parcel.obtain();
                    final Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                        data.writeInt(flag ? 1 : 0);
                        if (!this.remote.transact(21, data, reply, 0) && Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().setSessionFlag(flag);
                            return;
                        }
                        reply.readException();
                    }
                    finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            /**
             * Code 10; one int argument, wrapped in the catch-and-rethrow block.
             */
            @Override
            public void setVirtualizerStrength(final int strength) {
                try {
                    final Parcel data = Parcel.obtain();
                    final Parcel reply = Parcel.obtain();
                    try {
                        data.writeInterfaceToken("com.fenvaro.eqlibrary.IEqualizerService");
                        data.writeInt(strength);
                        if (!this.remote.transact(10, data, reply, 0) && Stub.getDefaultImpl() != null) {
                            Stub.getDefaultImpl().setVirtualizerStrength(strength);
                            return;
                        }
                        reply.readException();
                    }
                    finally {
                        reply.recycle();
                        data.recycle();
                    }
                }
                catch (Throwable thrown) {
                    throw sneakyThrow(thrown);
                }
            }

            // Rethrows any throwable, including checked ones, without declaring it.
            private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
                // The cast to T is unchecked and erased, so no cast is checked at run time and the
                // original throwable propagates. The RuntimeException return type only lets
                // callers write throw sneakyThrow(...).
                throw (T) thrown;
            }
        }
    }
}
