package app.util

import android.database.sqlite.SQLiteDatabase
import app.flow.SingleValueFlow

/**
 * A flow that runs func on this database when collected and emits its result.
 */
fun <T> SQLiteDatabase.createDatabaseFlow(func: (SQLiteDatabase) -> T): SingleValueFlow<T> =
    SingleValueFlow { emit(func(this@createDatabaseFlow)) }
