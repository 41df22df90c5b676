/*
 * Empty abstract base type with no state or behaviour of its own.
 */
package threeds.internal;

public abstract class BaseSdkModel {
}
