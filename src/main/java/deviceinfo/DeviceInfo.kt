package deviceinfo

import com.facebook.react.modules.systeminfo.AndroidInfoHelpers

object DeviceInfo {
  /** The device name the JS engine reports, for example "Pixel 7 - 14 - API 34". */
  @JvmStatic
  fun friendlyName(): String = AndroidInfoHelpers.getFriendlyDeviceName()
}
