package runtime

/**
 * Kind 29's inspector of the device's deep-link setup. validateLinkRequest runs its
 * package-manager query inside it.
 */
class DeviceInspector
