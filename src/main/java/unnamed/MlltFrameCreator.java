package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** Reads an MlltFrame back from a Parcel. */
public final class MlltFrameCreator implements Parcelable.Creator<MlltFrame> {
    @Override
    public MlltFrame createFromParcel(Parcel parcel) {
        return new MlltFrame(parcel);
    }

    @Override
    public MlltFrame[] newArray(int size) {
        return new MlltFrame[size];
    }
}
