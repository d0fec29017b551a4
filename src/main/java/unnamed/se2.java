package unnamed;

import android.os.Parcelable;

/** An ID3 frame, named by its four-letter id. */
public abstract class se2 implements Parcelable {
    public final String id;

    protected se2(String id) {
        this.id = id;
    }
}
