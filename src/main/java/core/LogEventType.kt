/*
 * Lets package core name threeds.internal.EventType as LogEventType.
 */
package core

typealias LogEventType = threeds.internal.EventType
