/*
 * Stores saved presets in a SQLite table as rows of id, name and comma-separated dB levels, and
 * lists them ahead of EqualizerConfig's built-in presets. All methods share one process-wide open
 * helper from database. That helper is reopened only when the database path changes, and each call
 * opens the readable or writable database on demand.
 */
package unnamed

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * The one preset list: the user's saved presets, newest first, then the device's built-in ones.
 * Saved presets live in a SQLite table, so they persist across restarts.
 */
open class DefaultPresetRepository(context: Context) : PresetRepository {
    private val appContext: Context = context.applicationContext ?: context

    override fun loadPresets(): MutableList<PresetItem> {
        val list = ArrayList<PresetItem>()
        database(appContext).readableDatabase.query(
            TABLE, arrayOf("_id", "name", "levels"), null, null, null, null, "_id DESC"
        ).use { cursor ->
            while (cursor.moveToNext()) {
                // Levels are stored as text such as "3,0,-2" and read back as [3, 0, -2]. An empty
                // string yields no bands.
                val levels = cursor.getString(2).split(',').filter { it.isNotEmpty() }.map { it.toInt() }
                list.add(PresetItem(cursor.getInt(0), cursor.getString(1), levels.toIntArray()))
            }
        }
        // Built-in presets carry id 0, which the table never assigns because its AUTOINCREMENT ids
        // start at 1. Update and delete on a built-in preset therefore change no row.
        list.addAll(EqualizerConfig.builtInPresets(appContext))
        return list
    }

    override fun insert(preset: PresetItem): Int {
        val values = ContentValues()
        values.put("name", preset.name)
        values.put("levels", preset.bandLevels().joinToString(","))
        // The new row's id, or -1 when SQLite rejects the insert.
        return database(appContext).writableDatabase.insert(TABLE, null, values).toInt()
    }

    override fun update(id: Int, name: String?): Int {
        val values = ContentValues()
        values.put("name", name)
        // Returns the number of rows changed: 1, or 0 for an unknown id.
        return database(appContext).writableDatabase.update(TABLE, values, "_id = ?", arrayOf(id.toString()))
    }

    override fun delete(id: Int): Int =
        database(appContext).writableDatabase.delete(TABLE, "_id = ?", arrayOf(id.toString()))

    private class Database(context: Context) : SQLiteOpenHelper(context, NAME, null, 1) {
        override fun onCreate(db: SQLiteDatabase) {
            db.execSQL("CREATE TABLE $TABLE (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT NOT NULL, levels TEXT NOT NULL)")
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        }
    }

    companion object {
        private const val NAME = "presets.db"
        private const val TABLE = "presets"
        private var open: Database? = null
        private var openPath: String? = null

        /** One open database per process; a new data directory (a new app) opens it anew. */
        @Synchronized
        private fun database(context: Context): Database {
            val path = context.getDatabasePath(NAME).path
            // Closes the helper for the old path before opening one for the new path, so at most
            // one helper is open.
            if (open == null || openPath != path) {
                open?.close()
                open = Database(context)
                openPath = path
            }
            return open!!
        }
    }
}

typealias EqPresetProvider = DefaultPresetRepository
