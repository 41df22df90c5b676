// Stand-in for react-native-reanimated's c_2 (an R8-merged module-info lambda): not served on Maven Central;
// answers the module infos it was built with, whatever the kind.
package com.swmansion.reanimated

import com.facebook.react.module.model.ReactModuleInfo
import com.facebook.react.module.model.ReactModuleInfoProvider

class c_2(private val reactModuleInfos: Map<String, ReactModuleInfo>, @Suppress("unused") private val kind: Int) :
    ReactModuleInfoProvider {
    override fun getReactModuleInfos(): Map<String, ReactModuleInfo> = reactModuleInfos
}
