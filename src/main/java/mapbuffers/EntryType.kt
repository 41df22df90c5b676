package mapbuffers

typealias EntryType = com.facebook.react.common.mapbuffer.MapBuffer.DataType
