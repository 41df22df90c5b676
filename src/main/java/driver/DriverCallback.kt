/*
 * Lets package driver name sqldelight.SchemaCallback as DriverCallback.
 */
package driver

typealias DriverCallback = sqldelight.SchemaCallback
