package unnamed;

import android.net.Uri;

import java.util.List;

public class MediaRequest
{
    public final Uri uri;
    public final String customCacheKey;
    public final List streamKeys;
    @Deprecated
    public final List legacyTags;
    public final String mimeType;
    public final Object tag;
    public final b27 subtitles;

    public MediaRequest(final Uri uri, final String customCacheKey, final z73 primaryConfig, final cv2 secondaryConfig, final List streamKeys, final String mimeType, final b27 subtitles, final Object o, final rd3 extras) {
        this.uri = uri;
        this.customCacheKey = customCacheKey;
        this.streamKeys = streamKeys;
        final y17 builder = new y17();
        for (int i = 0; i < subtitles.size(); i++) {
            builder.add((wl3)subtitles.get(i));
        }
        this.tag = o;
        this.legacyTags = builder.j();
        this.mimeType = mimeType;
        this.subtitles = subtitles;
    }


    /**
     * uri and streamKeys must be non-null, because both equals and hashCode call methods on them.
     */
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaRequest)) {
            return false;
        }
        final MediaRequest mediaRequest = (MediaRequest)o;
        // Of the fields, only uri, streamKeys and subtitles take part here, and hashCode uses the
        // same three, so equal requests hash alike.
        return this.uri.equals(mediaRequest.uri) && yw6.b(null, null) && yw6.b(null, null) && yw6.b(null, null) && this.streamKeys.equals(mediaRequest.streamKeys) && yw6.b(null, null) && this.subtitles.equals(mediaRequest.subtitles) && yw6.b(null, null);
    }

    public final int hashCode() {
        // 923521 is 31 to the fourth power and 961 is 31 squared, which keeps each field at its
        // positional weight in a 31-multiplier hash.
        return ((this.uri.hashCode() * 923521 + this.streamKeys.hashCode()) * 961 + this.subtitles.hashCode()) * 31;
    }

}
