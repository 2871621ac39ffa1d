// Stand-in for the "ktutils" Anko-style SQLite helpers (com.wj.ktutils.db, the API of Anko
// SQLite): an open helper shared by threads, table creation, select/insert/replace/delete and row
// parsing, all done on the platform's SQLite.
package com.wj.ktutils.db

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import java.util.concurrent.atomic.AtomicInteger

abstract class ManagedSQLiteOpenHelper(
    ctx: Context,
    name: String?,
    factory: SQLiteDatabase.CursorFactory? = null,
    version: Int = 1
) : SQLiteOpenHelper(ctx, name, factory, version) {

    private val counter = AtomicInteger()
    private var db: SQLiteDatabase? = null

    /** Runs [f] on the open database; the database closes when its last user is done. */
    fun <T> use(f: SQLiteDatabase.() -> T): T {
        try {
            return openDatabase().f()
        } finally {
            closeDatabase()
        }
    }

    @Synchronized
    private fun openDatabase(): SQLiteDatabase {
        if (counter.incrementAndGet() == 1) db = writableDatabase
        return db!!
    }

    @Synchronized
    private fun closeDatabase() {
        if (counter.decrementAndGet() == 0) db?.close()
    }
}

interface SqlType {
    val name: String
    val modifier: String?

    operator fun plus(m: SqlTypeModifier): SqlType = SqlTypeImpl(name, listOfNotNull(modifier, m.modifier).joinToString(" "))

    fun render() = if (modifier == null) name else "$name $modifier"
}

interface SqlTypeModifier {
    val modifier: String
}

private class SqlTypeImpl(override val name: String, override val modifier: String? = null) : SqlType

private class SqlTypeModifierImpl(override val modifier: String) : SqlTypeModifier

val TEXT: SqlType = SqlTypeImpl("TEXT")
val INTEGER: SqlType = SqlTypeImpl("INTEGER")
val PRIMARY_KEY: SqlTypeModifier = SqlTypeModifierImpl("PRIMARY KEY")

fun SQLiteDatabase.createTable(tableName: String, ifNotExists: Boolean = false, vararg columns: Pair<String, SqlType>) {
    val escaped = tableName.replace("`", "``")
    val ifNot = if (ifNotExists) "IF NOT EXISTS " else ""
    execSQL(columns.joinToString(", ", "CREATE TABLE $ifNot`$escaped`(", ");") { "${it.first} ${it.second.render()}" })
}

private fun Array<out Pair<String, Any?>>.toContentValues() = ContentValues().apply {
    for ((key, value) in this@toContentValues) {
        // Any other type is stored as its toString text, where Anko throws
        // IllegalArgumentException for an unsupported type.
        when (value) {
            null -> putNull(key)
            is Boolean -> put(key, value)
            is Byte -> put(key, value)
            is ByteArray -> put(key, value)
            is Double -> put(key, value)
            is Float -> put(key, value)
            is Int -> put(key, value)
            is Long -> put(key, value)
            is Short -> put(key, value)
            else -> put(key, value.toString())
        }
    }
}

fun SQLiteDatabase.insert(tableName: String, vararg values: Pair<String, Any?>): Long =
    insert(tableName, null, values.toContentValues())

fun SQLiteDatabase.replace(tableName: String, vararg values: Pair<String, Any?>): Long =
    replace(tableName, null, values.toContentValues())

/** Deletes the rows [whereClause] picks ({name} placeholders filled from [args]); all rows when blank. */
fun SQLiteDatabase.delete(tableName: String, whereClause: String = "", vararg args: Pair<String, Any>): Int =
    delete(tableName, if (whereClause.isBlank()) null else applyArguments(whereClause, *args), null)

fun SQLiteDatabase.select(tableName: String, vararg columns: String) = SelectQueryBuilder(this, tableName, columns)

class SelectQueryBuilder(
    private val db: SQLiteDatabase,
    private val tableName: String,
    private val columns: Array<out String>
) {
    private var selection: String? = null

    fun whereArgs(select: String): SelectQueryBuilder = apply { selection = select }

    /** [select] with {name} placeholders filled from [args], strings quoted. */
    fun whereArgs(select: String, vararg args: Pair<String, Any>): SelectQueryBuilder =
        apply { selection = applyArguments(select, *args) }

    fun <T> exec(f: Cursor.() -> T): T =
        db.query(tableName, if (columns.isEmpty()) null else columns, selection, null, null, null, null).use { it.f() }
}

fun applyArguments(whereClause: String, vararg args: Pair<String, Any>): String {
    val values = args.toMap()
    return Regex("\\{([^{}]+)\\}").replace(whereClause) { match ->
        val value = values[match.groupValues[1]] ?: throw IllegalStateException("Can't find a value for ${match.value}")
        // A Boolean becomes true or false and other non-strings go in unquoted; Anko writes 1 or 0
        // and quotes anything but numbers.
        if (value is String) "'" + value.replace("'", "''") + "'" else value.toString()
    }
}

fun <T : Any> Cursor.parseList(parser: MapRowParser<T>): List<T> {
    val list = ArrayList<T>(count)
    // Reads on from the cursor's current position and leaves it open; Anko's parseList starts at
    // the first row and closes the cursor.
    while (moveToNext()) {
        val row = HashMap<String, Any?>()
        for (i in 0 until columnCount) {
            row[getColumnName(i)] = when (getType(i)) {
                Cursor.FIELD_TYPE_NULL -> null
                Cursor.FIELD_TYPE_INTEGER -> getLong(i)
                Cursor.FIELD_TYPE_FLOAT -> getDouble(i)
                Cursor.FIELD_TYPE_BLOB -> getBlob(i)
                else -> getString(i)
            }
        }
        list.add(parser.parseRow(row))
    }
    return list
}
