package threeds.internal

/** Session events of the sessions SDK's logger. */
enum class SdkEventType {
    GET_SESSION_REQUESTED,
    GET_SESSION_RECEIVED,
    UPDATE_SESSION_REQUESTED,
    UPDATE_SESSION_RECEIVED,
    COMPLETE_SESSION_REQUESTED,
    COMPLETE_SESSION_RECEIVED
}
