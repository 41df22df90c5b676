package core

/** Why a security check ran; logged lower-cased as securityCheckReason. */
enum class VoidCallback {
    SDK_INITIALISED,
    APP_REQUEST,
    DEVICE_DATA_COLLECTION
}
