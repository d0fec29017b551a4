/*
 * Exercises RoomSqlQuery as a pooled holder of SQL and typed bindings. acquire takes a pooled
 * instance able to hold the asked argument count, and the bind calls store values by 1-based
 * index. bindTo replays them onto another query, and release puts the instance back into the
 * shared QUERY_POOL, which is pruned once it grows too large.
 */
package unnamed

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test

class RoomSqlQueryTest {
    @Before
    fun emptyPool() = synchronized(RoomSqlQuery.QUERY_POOL) { RoomSqlQuery.QUERY_POOL.clear() }

    @Test
    fun bindsReplaysAndReturnsToThePool() {
        val query = RoomSqlQuery.acquire("SELECT ?, ?, ?, ?, ?", 5)
        query.bindNull(1)
        query.bindLong(2, 42L)
        query.bindDouble(3, 1.5)
        query.bindString(4, "text")
        query.bindBlob(5, byteArrayOf(7))
        val program = RoomSqlQuery(5)
        query.bindTo(program)
        assertEquals("SELECT ?, ?, ?, ?, ?", query.sql)
        // Slot 0 is unused and stays 0; slots 1 to 5 get type codes 1 to 5 for null, long, double,
        // string and blob, in the order they were bound.
        assertArrayEquals(intArrayOf(0, 1, 2, 3, 4, 5), program.bindingTypes)
        assertEquals(42L, program.longBindings[2])
        assertEquals(1.5, program.doubleBindings[3], 0.0)
        assertEquals("text", program.stringBindings[4])
        assertArrayEquals(byteArrayOf(7), program.blobBindings[5])

        query.release()
        val reused = RoomSqlQuery.acquire("SELECT ?", 1)
        // The released instance has room for 5 arguments, so it serves a request for 1, and
        // acquire resets its sql and argCount.
        assertSame(query, reused)
        assertEquals(1, reused.argCount)
        assertEquals("SELECT ?", reused.sql)
    }

    @Test
    fun poolIsPrunedToTheTenSmallestPastFifteen() {
        for (capacity in 1..15) RoomSqlQuery(capacity).release()
        assertEquals(15, RoomSqlQuery.QUERY_POOL.size)
        RoomSqlQuery(16).release()
        // A 16th entry pushes the pool past 15, so it is cut to the 10 smallest capacities, 1 to
        // 10, and 11 to 16 are dropped.
        assertEquals((1..10).toList(), RoomSqlQuery.QUERY_POOL.keys.toList())
    }
}
