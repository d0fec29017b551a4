/*
 * Checks value types. MlltFrame round-trips through a Parcel, and MediaRequest has equality,
 * hashing and accessors. ConfigJsonMapper merges JSON into an existing ParsedConfig.
 * ProtoSessionState and ConfigMessage are two protobuf-lite style messages, tested for their
 * default instances, static setters and parseFrom on wire-format bytes.
 */
package unnamed

import android.net.Uri
import android.os.Parcel
import com.google.android.exoplayer2.MediaItem
import com.google.common.collect.ImmutableList
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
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
        // The parcel is rewound to position 0 after writing so that CREATOR reads from the start.
        parcel.setDataPosition(0)
        val copy = MlltFrame.CREATOR.createFromParcel(parcel)
        parcel.recycle()
        assertEquals(frame, copy)
        // Equal objects must have equal hash codes, so the copy's hash is checked as well as
        // equality.
        assertEquals(frame.hashCode(), copy.hashCode())
    }

    @Test
    fun mediaRequestsEqualByUriStreamKeysAndSubtitles() {
        // Only the URI and stream keys vary; every other field is null or empty.
        fun request(uri: String, keys: List<Any>) =
            MediaRequest(Uri.parse(uri), null, null, null, keys, null, ImmutableList.of<Any>(), null, null)
        val a = request("content://media/1", listOf("k"))
        assertEquals(a, request("content://media/1", listOf("k")))
        assertEquals(a.hashCode(), request("content://media/1", listOf("k")).hashCode())
        // Changing either the URI or the keys alone breaks equality.
        assertNotEquals(a, request("content://media/2", listOf("k")))
        assertNotEquals(a, request("content://media/1", listOf("j")))
        val full = MediaRequest(Uri.parse("content://media/3"), "key", null, null, listOf<Any>(), "audio/mpeg", ImmutableList.of(MediaItem.SubtitleConfiguration.Builder(Uri.EMPTY).build()), "tag", null)
        assertEquals(listOf("key", "audio/mpeg", "tag"), listOf(full.customCacheKey, full.mimeType, full.tag))
        // legacyTags is expected to equal the subtitles list passed in.
        assertEquals(full.subtitles, full.legacyTags)
    }

    @Test
    fun configJsonMapperFillsItsConfig() {
        val config = ParsedConfig()
        config.values["kept"] = 1
        val mapper = ConfigJsonMapper(config)
        assertSame(config, mapper.apply(JSONObject("""{"name":"eq","bands":5}""")))
        // The value put in before mapping survives; apply adds name and bands to that same config
        // and returns it.
        assertEquals(mapOf("kept" to 1, "name" to "eq", "bands" to 5), config.values)
    }

    @Test
    fun liteMessagesStartAtTheirDefaultsAndKeepWhatIsSet() {
        assertEquals(0, ProtoSessionState.getDefaultInstance().flags)
        // The default token is the shared ByteChunk.EMPTY object itself, not an empty copy.
        assertSame(ByteChunk.EMPTY, ProtoSessionState.getDefaultInstance().token)
        assertNotNull(ProtoSessionState.newBuilder())
        val state = ProtoSessionState()
        val token = ByteChunk(byteArrayOf(1))
        ProtoSessionState.setFlags(state, 7)
        // The setters are static and take the message to change as their first argument.
        ProtoSessionState.setToken(state, token)
        assertEquals(7, state.flags)
        assertSame(token, state.token)

        assertSame(ConfigMessage.emptyInstance(), ConfigMessage.getDefaultInstance())
        // The default metadata is ConfigMetadata's default instance, not null.
        assertSame(ConfigMetadata.getDefaultInstance(), ConfigMessage.getDefaultInstance().metadata)
        assertNotNull(ConfigMessage.newBuilder())
        val config = ConfigMessage()
        val metadata = ConfigMetadata()
        ConfigMessage.setVersion(config, 3)
        ConfigMessage.setMetadata(config, metadata)
        assertEquals(3, config.version)
        assertSame(metadata, config.metadata)
    }

    @Test
    fun liteMessagesParseTheWireFormat() {
        // Field 1 is a varint: key 8, then 0x96, 1 read low group first as 22 + 1 × 128 = 150.
        // Field 2 is length-delimited: key 18, length 2, then the bytes of "ab".
        val state = ProtoSessionState.parseFrom(ByteChunk(byteArrayOf(8, 0x96.toByte(), 1, 18, 2, 'a'.code.toByte(), 'b'.code.toByte())), ExtensionTable())
        assertEquals(150, state.flags)
        assertEquals("ab", String(state.token.bytes))
        // The version 4 arrives as field 1 after an empty field 2, with a field 3 after it, so
        // field order does not stop the read.
        assertEquals(4, ConfigMessage.parseFrom(ByteChunk(byteArrayOf(18, 0, 8, 4, 24, 9)), ExtensionTable()).version)
        // Key 18 declares 5 bytes but only 1 follows, so parsing fails with "Truncated message".
        assertEquals("Truncated message", runCatching { ProtoSessionState.parseFrom(ByteChunk(byteArrayOf(18, 5, 1)), ExtensionTable()) }.exceptionOrNull()?.message)
    }
}
