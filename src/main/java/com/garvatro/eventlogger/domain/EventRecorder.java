/*
 * Contract for recording events with one shared, insertion-ordered property map.
 */
package com.garvatro.eventlogger.domain;

import com.garvatro.eventlogger.domain.model.Event;

import java.util.LinkedHashMap;

public interface EventRecorder {
   void log(LinkedHashMap<String, Object> properties, Event... events);
}
