package unnamed

import android.content.ContentResolver
import android.net.Uri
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

@RunWith(RobolectricTestRunner::class)
class ForwardersTest {
    @Test
    fun deferredEventCallCallsTheListenerWithItsArguments() {
        val origin = EventOrigin()
        val calls = mutableListOf<List<Any?>>()
        DeferredEventCall(origin, "frame", 12L).accept(OriginEventListener { o, a, t -> calls += listOf(o, a, t) })
        assertEquals(listOf(listOf(origin, "frame", 12L)), calls)
    }

    @Test
    fun executorBoundProviderPairsEachDelegateWithItsExecutor() {
        val delegate = object : BoundDelegate {}
        val executor = Executor { it.run() }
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
        val fetcher = StreamFetcher(Uri.fromFile(file))
        fetcher.loadData(LoadPriority.NORMAL, callback)
        StreamFetcher(Uri.fromFile(File(file.path + ".missing"))).loadData(LoadPriority.NORMAL, callback)
        assertEquals("data", loaded[0])
        assertTrue(loaded[1] is FileNotFoundException)
        assertEquals(DataOrigin.LOCAL, fetcher.dataSource)
        fetcher.cleanup()
        assertTrue(runCatching { fetcher.data.read() }.exceptionOrNull() is IOException)
    }
}
