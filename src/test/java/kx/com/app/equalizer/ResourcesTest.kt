/*
 * Pins a string resource: its id must keep a fixed value, match in both R classes and resolve
 * through the raw integer to the expected text.
 */
package kx.com.app.equalizer

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    @Test
    fun pinnedIdKeepsItsValueAndResolves() {
        assertEquals(0x7f120245, R.string.song_info_missing)
        assertEquals(R.string.song_info_missing, unnamed.R.string.song_info_missing)
        val context = RuntimeEnvironment.getApplication()
        assertEquals("No song info from the player", context.getString(2131886661))
    }
}
