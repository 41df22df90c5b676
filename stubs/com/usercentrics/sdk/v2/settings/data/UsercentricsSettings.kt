// Stands in for the consent SDK's settings model (not served): K, the categories UsercentricsCMPData
// reads (null when the settings have none), held as given.
package com.usercentrics.sdk.v2.settings.data

class UsercentricsSettings(val K: List<UsercentricsCategory>?)
