/*
 * Empty marker interface; implementing it only tags a type.
 */
package com.garvatro.eventlogger.network.model;

public interface NetworkEventMarker {
}
