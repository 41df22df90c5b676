/*
 * Marker interface with no members, so implementing it adds no behaviour.
 */
package reactnative.bridge;

public interface BridgeMarker
{
}
