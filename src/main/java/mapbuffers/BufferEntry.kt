package mapbuffers

typealias BufferEntry = com.facebook.react.common.mapbuffer.MapBuffer.Entry
