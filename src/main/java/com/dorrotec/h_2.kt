package com.dorrotec

import app.video.NativeModuleInfoProvider
import com.facebook.react.TurboReactPackage
import com.facebook.react.bridge.NativeModule
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.module.model.ReactModuleInfoProvider

/**
 * The screen-shield package: the DorroTec and SGScreenshot modules listed by
 * NativeModuleInfoProvider(1). SGScreenRecord has no code in this tree, so no module answers to it.
 */
class h_2 : TurboReactPackage() {
  override fun getModule(name: String, reactContext: ReactApplicationContext): NativeModule? =
    when (name) {
      DorroTecReactModule.NAME -> DorroTecReactModule(reactContext)
      ScreenshotModule.NAME -> ScreenshotModule(reactContext)
      else -> null
    }

  override fun getReactModuleInfoProvider(): ReactModuleInfoProvider = NativeModuleInfoProvider(1)
}
