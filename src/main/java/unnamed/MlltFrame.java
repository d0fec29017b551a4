/*
 * Represents an ID3 MLLT frame: a byte spacing and a millisecond spacing between reference points,
 * a bit width for byte deviations, and two deviation arrays. Instances can be built directly or
 * rebuilt from a Parcel. The parcel constructor reads the five fields in exactly the order
 * writeToParcel writes them. CREATOR is set in the static initializer from MlltFrameCreator.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.exoplayer2.metadata.id3.Id3Frame;

import java.util.Arrays;

public final class MlltFrame extends Id3Frame {
    public static final Parcelable.Creator<MlltFrame> CREATOR;
    public final int bitsForBytesDeviation;
    public final int bytesBetweenReference;
    public final int[] bytesDeviations;
    public final int millisecondsBetweenReference;
    public final int[] millisecondsDeviations;

    public MlltFrame(final int bytesBetweenReference, final int millisecondsBetweenReference, final int bitsForBytesDeviation, final int[] bytesDeviations, final int[] millisecondsDeviations) {
        super("MLLT");
        this.bytesBetweenReference = bytesBetweenReference;
        this.millisecondsBetweenReference = millisecondsBetweenReference;
        this.bitsForBytesDeviation = bitsForBytesDeviation;
        this.bytesDeviations = bytesDeviations;
        this.millisecondsDeviations = millisecondsDeviations;
    }

    public MlltFrame(final Parcel parcel) {
        super("MLLT");
        this.bytesBetweenReference = parcel.readInt();
        this.millisecondsBetweenReference = parcel.readInt();
        this.bitsForBytesDeviation = parcel.readInt();
        // createIntArray reads the length prefix that writeIntArray wrote, so a null array written
        // earlier comes back as null.
        this.bytesDeviations = parcel.createIntArray();
        this.millisecondsDeviations = parcel.createIntArray();
    }

    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // Comparing the exact class rather than using instanceof means a subclass instance is
        // never equal to a MlltFrame.
        if (o != null && MlltFrame.class == o.getClass()) {
            final MlltFrame mlltFrame = (MlltFrame)o;
            // The arrays are compared by content, not identity, so two frames parsed from the same
            // data are equal.
            return this.bytesBetweenReference == mlltFrame.bytesBetweenReference && this.millisecondsBetweenReference == mlltFrame.millisecondsBetweenReference && this.bitsForBytesDeviation == mlltFrame.bitsForBytesDeviation && Arrays.equals(this.bytesDeviations, mlltFrame.bytesDeviations) && Arrays.equals(this.millisecondsDeviations, mlltFrame.millisecondsDeviations);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // 527 is 17·31, so the hash starts from a seed of 17 and folds in each field with
        // multiplier 31. Arrays.hashCode hashes by content, matching Arrays.equals in equals.
        return ((((this.bytesBetweenReference + 527) * 31 + this.millisecondsBetweenReference) * 31 + this.bitsForBytesDeviation) * 31 + Arrays.hashCode(this.bytesDeviations)) * 31 + Arrays.hashCode(this.millisecondsDeviations);
    }

    public final void writeToParcel(final Parcel parcel, final int n) {
        parcel.writeInt(this.bytesBetweenReference);
        parcel.writeInt(this.millisecondsBetweenReference);
        // Write order here must stay in step with the parcel constructor, which reads fields
        // positionally.
        parcel.writeInt(this.bitsForBytesDeviation);
        parcel.writeIntArray(this.bytesDeviations);
        parcel.writeIntArray(this.millisecondsDeviations);
    }

    @Override
    public final int describeContents() {
        // The frame holds no file descriptors, so no special content flags are reported.
        return 0;
    }

    static {
        CREATOR = new MlltFrameCreator();
    }
}
