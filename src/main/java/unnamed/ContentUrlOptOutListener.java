/*
 * Parses the "content_url_opted_out" entry of an incoming message map and hands the resulting
 * boolean to utilService.zzx.
 */
package unnamed;

import com.google.android.gms.ads.internal.util.zzg;

import java.util.Map;

public final class ContentUrlOptOutListener implements MessageHandler {
    public final zzg utilService;

    public ContentUrlOptOutListener(final zzg utilService) {
        this.utilService = utilService;
    }

    @Override
    public final void handle(final Map map) {
        // Boolean.parseBoolean returns true only for a case-insensitive "true", so a missing key
        // (null) or any other text passes false.
        this.utilService.zzx(Boolean.parseBoolean((String)map.get("content_url_opted_out")));
    }
}
