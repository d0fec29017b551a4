/*
 * Holds an SQL string with argument values and replays them onto a SupportSQLiteProgram. Callers
 * take an instance from acquire, set arguments with the bind methods, let the database read getSql
 * and call bindTo, then hand it back with release. The static pool is a TreeMap keyed by capacity
 * and guarded by synchronizing on the map; acquire removes an entry before returning it, so a
 * pooled instance is never handed to two callers at once.
 */
package unnamed;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Records SQL arguments by 1-based index and replays them through bindTo. Instances are pooled by
 * capacity so the arrays are not reallocated.
 */
public class RoomSqlQuery implements SupportSQLiteQuery, SupportSQLiteProgram
{
    /**
     * Holds at most one instance per capacity, because put replaces and drops any instance already
     * stored under the same key.
     */
    public static final TreeMap<Integer, RoomSqlQuery> QUERY_POOL;
    /**
     * Fixed at construction. Valid argument indexes are 1 to capacity, since the arrays have
     * capacity + 1 slots and slot 0 is unused.
     */
    public final int capacity;
    public final int[] bindingTypes;
    public final long[] longBindings;
    public final double[] doubleBindings;
    public final String[] stringBindings;
    /**
     * volatile so that a query set by init on one thread is seen by getSql on another.
     */
    public volatile String query;
    public final byte[][] blobBindings;
    /**
     * May be smaller than capacity when a larger pooled instance is reused, and bindTo replays
     * only this many slots.
     */
    public int argCount;

    // Reuses a pooled instance with at least the requested capacity, or creates a new one.
    public static RoomSqlQuery acquire(final String s, final int n) {
        synchronized (RoomSqlQuery.QUERY_POOL) {
            // ceilingEntry picks the smallest capacity at or above n. For example, with pooled
            // capacities 4 and 8 and n = 5, the instance of capacity 8 is taken and init sets
            // argCount to 5.
            final Map.Entry<Integer, RoomSqlQuery> ceilingEntry = RoomSqlQuery.QUERY_POOL.ceilingEntry(n);
            if (ceilingEntry != null) {
                RoomSqlQuery.QUERY_POOL.remove(ceilingEntry.getKey());
                final RoomSqlQuery roomSqlQuery = ceilingEntry.getValue();
                // init resets only the SQL and the count; binding slots keep their earlier
                // contents until they are bound again or clearBindings runs.
                roomSqlQuery.init(s, n);
                return roomSqlQuery;
            }
        }
        // Creating a new instance happens outside the lock, since a fresh object is not shared
        // yet.
        final RoomSqlQuery roomSqlQuery2 = new RoomSqlQuery(n);
        roomSqlQuery2.init(s, n);
        return roomSqlQuery2;
    }

    public RoomSqlQuery(final int capacity) {
        this.capacity = capacity;
        // One extra slot because SQLite argument indexes start at 1.
        final int n = capacity + 1;
        this.bindingTypes = new int[n];
        this.longBindings = new long[n];
        this.doubleBindings = new double[n];
        this.stringBindings = new String[n];
        this.blobBindings = new byte[n][];
    }

    public void init(final String query, final int argCount) {
        this.query = query;
        this.argCount = argCount;
    }


    @Override
    public String getSql() {
        return this.query;
    }

    @Override
    public void bindTo(final SupportSQLiteProgram program) {
        // For argCount 2, only slots 1 and 2 are replayed, whatever the capacity.
        for (int i = 1; i <= this.argCount; ++i) {
            // Type codes are 1 null, 2 long, 3 double, 4 string and 5 blob, as set by bindNull,
            // bindLong, bindDouble, bindString and bindBlob. A slot that was never set stays 0 and
            // is skipped.
            switch (this.bindingTypes[i]) {
                case 5: {
                    program.bindBlob(i, this.blobBindings[i]);
                    break;
                }
                case 4: {
                    program.bindString(i, this.stringBindings[i]);
                    break;
                }
                case 3: {
                    program.bindDouble(i, this.doubleBindings[i]);
                    break;
                }
                case 2: {
                    program.bindLong(i, this.longBindings[i]);
                    break;
                }
                case 1: {
                    program.bindNull(i);
                    break;
                }
            }
        }
    }

    @Override
    public int getArgCount() {
        return this.argCount;
    }

    @Override
    public void clearBindings() {
        // Only the type codes are reset to 0, which makes bindTo skip every slot; the old values
        // stay in the arrays.
        Arrays.fill(this.bindingTypes, 0);
    }

    /**
     * Does nothing; an instance goes back to the pool only through release.
     */
    @Override
    public void close() {
    }

    @Override
    public void bindNull(final int n) {
        // An index outside 0 to capacity throws ArrayIndexOutOfBoundsException from the array
        // store.
        this.bindingTypes[n] = 1;
    }

    @Override
    public void bindLong(final int n, final long n2) {
        this.bindingTypes[n] = 2;
        this.longBindings[n] = n2;
    }

    @Override
    public void bindDouble(final int n, final double n2) {
        this.bindingTypes[n] = 3;
        this.doubleBindings[n] = n2;
    }

    @Override
    public void bindString(final int n, final String s) {
        this.bindingTypes[n] = 4;
        this.stringBindings[n] = s;
    }

    @Override
    public void bindBlob(final int n, final byte[] array) {
        this.bindingTypes[n] = 5;
        this.blobBindings[n] = array;
    }

    public void release() {
        synchronized (RoomSqlQuery.QUERY_POOL) {
            // The instance is keyed by its fixed capacity, not by argCount, so a later acquire
            // sees its full size.
            RoomSqlQuery.QUERY_POOL.put(this.capacity, this);
            prunePool();
        }
    }

    // Trims the pool down to 10 entries once it holds more than 15, dropping the largest first.
    public static void prunePool() {
        if (RoomSqlQuery.QUERY_POOL.size() > 15) {
            // For example, at 16 entries n is 6, and the six largest capacities are removed,
            // leaving 10.
            int n = RoomSqlQuery.QUERY_POOL.size() - 10;
            final Iterator<Integer> iterator = RoomSqlQuery.QUERY_POOL.descendingKeySet().iterator();
            while (n-- > 0) {
                iterator.next();
                // Removing through the key-set iterator also removes the entry from the map.
                iterator.remove();
            }
        }
    }

    static {
        QUERY_POOL = new TreeMap<>();
    }
}
