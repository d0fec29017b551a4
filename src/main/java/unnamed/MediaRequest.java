/*
 * Immutable value holder for a media URI with its cache key, stream keys, MIME type, tag and
 * subtitle list. The constructor also copies the subtitles into legacyTags. Equality and hashing
 * use only uri, streamKeys and subtitles.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.MediaItem;
import com.google.common.collect.ImmutableList;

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
    public final ImmutableList subtitles;

    public MediaRequest(final Uri uri, final String customCacheKey, final MediaItem.DrmConfiguration drmConfiguration, final MediaItem.AdsConfiguration adsConfiguration, final List streamKeys, final String mimeType, final ImmutableList subtitles, final Object tag, final ConstructorMarker marker) {
        this.uri = uri;
        this.customCacheKey = customCacheKey;
        this.streamKeys = streamKeys;
        final ImmutableList.Builder builder = ImmutableList.builder();
        for (int i = 0; i < subtitles.size(); i++) {
            // Each element is cast to MediaItem.SubtitleConfiguration, so any other element type
            // throws ClassCastException; an empty subtitle list gives an empty legacyTags.
            builder.add((MediaItem.SubtitleConfiguration)subtitles.get(i));
        }
        this.tag = tag;
        this.legacyTags = builder.build();
        this.mimeType = mimeType;
        this.subtitles = subtitles;
    }


    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof MediaRequest)) {
            return false;
        }
        final MediaRequest mediaRequest = (MediaRequest)o;
        // customCacheKey, mimeType, tag and legacyTags are ignored here, so two requests that
        // differ only in those are equal. A null uri, streamKeys or subtitles throws
        // NullPointerException.
        return this.uri.equals(mediaRequest.uri) && this.streamKeys.equals(mediaRequest.streamKeys) && this.subtitles.equals(mediaRequest.subtitles);
    }

    public final int hashCode() {
        // 923521 is 31 to the fourth and 961 is 31 squared, so the result is uri·31⁵ +
        // streamKeys·31³ + subtitles·31. Using the same three fields as equals keeps the two
        // consistent.
        return ((this.uri.hashCode() * 923521 + this.streamKeys.hashCode()) * 961 + this.subtitles.hashCode()) * 31;
    }

}
