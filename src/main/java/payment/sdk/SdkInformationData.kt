package payment.sdk

/**
 * Marks the SDK information side of a built service's holder; the data itself is the fixed
 * provider list that SDKInformationDTO carries.
 */
class SdkInformationData
