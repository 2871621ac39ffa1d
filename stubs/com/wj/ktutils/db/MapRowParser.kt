// Stand-in for the "ktutils" Anko-style SQLite helpers (com.wj.ktutils.db, the Anko SQLite API):
// a row parser that gets one row as a column-name map.
package com.wj.ktutils.db

interface MapRowParser<out T> {
    fun parseRow(columns: Map<String, Any?>): T
}
