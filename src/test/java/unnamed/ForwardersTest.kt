/*
 * Unit-tests small adapter classes that each hand a call or result on to another object. They
 * cover an event call replayed on a listener, a provider pairing a delegate with an executor, a
 * URI fetcher, a flag parser, a measurement event interceptor and an ad listener wrapper. Each
 * test records what reaches the far side in a list and compares it with the expected sequence.
 */
package unnamed

import android.content.ContentResolver
import android.net.Uri
import android.os.Bundle
import android.os.RemoteException
import android.util.Log
import com.google.android.gms.ads.internal.client.zze
import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.Executor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class ForwardersTest {
    @Test
    fun deferredEventCallCallsTheListenerWithItsArguments() {
        val origin = EventOrigin()
        val calls = mutableListOf<List<Any?>>()
        // accept passes the origin, name and timestamp it was built with straight to the listener,
        // once.
        DeferredEventCall(origin, "frame", 12L).accept(OriginEventListener { o, a, t -> calls += listOf(o, a, t) })
        assertEquals(listOf(listOf(origin, "frame", 12L)), calls)
    }

    @Test
    fun executorBoundProviderPairsEachDelegateWithItsExecutor() {
        val delegate = object : BoundDelegate {}
        val executor = Executor { it.run() }
        // Both arguments are suppliers. Each get pairs their current results in a fresh wrapper,
        // as the last assertion checks.
        val provider = ExecutorBoundProvider({ delegate }, { executor })
        val bound = provider.get() as ExecutorBoundDelegate
        assertSame(delegate, bound.delegate)
        assertSame(executor, bound.executor)
        assertNotSame(bound, provider.get())
    }

    @Test
    fun localUriFetcherLoadsReportsMissingDataAndCloses() {
        val resolver = RuntimeEnvironment.getApplication().contentResolver
        val file = File.createTempFile("fetch", ".txt").apply { writeText("data") }
        val loaded = mutableListOf<Any?>()
        val callback = object : ResourceFetcher.ResultCallback<InputStream> {
            override fun onLoaded(data: InputStream) { loaded += data.bufferedReader().readLine() }
            override fun onFailed(e: Exception) { loaded += e }
        }
        class StreamFetcher(uri: Uri) : LocalUriFetcher<InputStream>(resolver, uri) {
            override fun openData(uri: Uri, contentResolver: ContentResolver): InputStream =
                contentResolver.openInputStream(uri)!!
            override fun close(data: InputStream) = data.close()
        }
        // Both loads call back before loadData returns, so loaded holds the text and then the
        // failure in order. The existing file yields its first line, and the missing one yields a
        // FileNotFoundException through onFailed.
        val fetcher = StreamFetcher(Uri.fromFile(file))
        fetcher.loadData(LoadPriority.NORMAL, callback)
        StreamFetcher(Uri.fromFile(File(file.path + ".missing"))).loadData(LoadPriority.NORMAL, callback)
        assertEquals("data", loaded[0])
        assertTrue(loaded[1] is FileNotFoundException)
        assertEquals(DataOrigin.LOCAL, fetcher.dataSource)
        // cleanup closes the stream kept in data, so reading from it afterwards throws
        // IOException.
        fetcher.cleanup()
        assertTrue(runCatching { fetcher.data.read() }.exceptionOrNull() is IOException)
    }

    @Test
    fun contentUrlOptOutListenerPassesTheFlagOn() {
        val flags = mutableListOf<Boolean>()
        val listener = ContentUrlOptOutListener { flags += it }
        // Only the value TRUE reads as true here. Any other value, or no key at all, still reports
        // false rather than skipping the call.
        listener.handle(mapOf("content_url_opted_out" to "TRUE"))
        listener.handle(mapOf("content_url_opted_out" to "no"))
        listener.handle(emptyMap<String, String>())
        assertEquals(listOf(true, false, false), flags)
    }

    @Test
    fun appMeasurementEventListenerForwardsAndLogsARemoteFailure() {
        // The service gets a MeasurementRuntime before the listeners use it; the first listener
        // forwards the four event values unchanged.
        val service = AppMeasurementDynamiteService().apply { m = MeasurementRuntime() }
        val params = Bundle()
        val seen = mutableListOf<Any?>()
        AppMeasurementEventListener(service) { o, n, p, t -> seen.addAll(listOf(o, n, p, t)) }.onEvent("app", "open", params, 5L)
        assertEquals(listOf("app", "open", params, 5L), seen)
        // A RemoteException from the interceptor does not escape onEvent; it becomes one warning
        // under tag FA whose message ends with the exception's text.
        AppMeasurementEventListener(service) { _, _, _, _ -> throw RemoteException("gone") }.onEvent("app", "open", params, 6L)
        val log = ShadowLog.getLogsForTag("FA").single()
        assertEquals(Log.WARN, log.type)
        assertTrue(log.msg.startsWith("Event interceptor threw exception: ") && log.msg.endsWith("gone"))
    }

    @Test
    fun wrappedAdListenerForwardsEventsWithItsOwnersAd() {
        val calls = mutableListOf<String>()
        val listener = WrappedAdListener(AdOwner("ad"), object : AdEventListener {
            override fun onAdClicked(ad: Any) { calls += "clicked $ad" }
            override fun onAdClosed(ad: Any) { calls += "closed $ad" }
            override fun onAdFailedToLoad(ad: Any, errorCode: Int) { calls += "failed $ad $errorCode" }
            override fun onAdLoaded(ad: Any) { calls += "loaded $ad" }
            override fun onAdOpened(ad: Any) { calls += "opened $ad" }
        })
        // zze takes a bare error code while zzf takes a zze built from one, and both end in
        // onAdFailedToLoad with that code.
        listener.zzc(); listener.zzd(); listener.zze(2); listener.zzf(zze(3))
        // Of these five calls only two reach the listener, giving the loaded and then the opened
        // event with the owner's ad.
        listener.zzg(); listener.zzh(); listener.zzi(); listener.zzj(); listener.zzk()
        assertEquals(listOf("clicked ad", "closed ad", "failed ad 2", "failed ad 3", "loaded ad", "opened ad"), calls)
    }
}
