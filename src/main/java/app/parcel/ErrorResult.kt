/*
 * Wraps an Exception as a VenmoResult subtype, for reporting failures.
 */
package app.parcel

class ErrorResult(val error:Exception):VenmoResult()
