package unnamed

import android.net.Uri
import android.os.Parcel
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ValueTypesTest {
    @Test
    fun mlltFrameSurvivesAParcel() {
        val frame = MlltFrame(1, 2, 3, intArrayOf(4, 5), intArrayOf(6))
        val parcel = Parcel.obtain()
        frame.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val copy = MlltFrame.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        assertEquals(frame, copy)
        assertEquals(frame.hashCode(), copy.hashCode())
    }

    @Test
    fun mediaRequestsEqualByUriStreamKeysAndSubtitles() {
        fun request(uri: String, keys: List<Any>) =
            MediaRequest(Uri.parse(uri), null, null, null, keys, null, b27(), null, null)
        val a = request("content://media/1", listOf("k"))
        assertEquals(a, request("content://media/1", listOf("k")))
        assertEquals(a.hashCode(), request("content://media/1", listOf("k")).hashCode())
        assertNotEquals(a, request("content://media/2", listOf("k")))
        assertNotEquals(a, request("content://media/1", listOf("j")))
    }

    @Test
    fun configJsonMapperFillsItsConfig() {
        val config = ParsedConfig()
        config.values["kept"] = 1
        val mapper = ConfigJsonMapper(config)
        assertSame(config, mapper.apply(JSONObject("""{"name":"eq","bands":5}""")))
        assertEquals(mapOf("kept" to 1, "name" to "eq", "bands" to 5), config.values)
    }
}
