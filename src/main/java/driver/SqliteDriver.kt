/*
 * Lets package driver name sqldelight.SqlDriver as SqliteDriver.
 */
package driver

typealias SqliteDriver = sqldelight.SqlDriver
