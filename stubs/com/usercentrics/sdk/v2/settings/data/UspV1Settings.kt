// Stands in for the consent SDK's UspV1Settings (not served): a GPP settings part that GppSettings decodes.
// Plain: no fields of its own.
package com.usercentrics.sdk.v2.settings.data

import kotlinx.serialization.Serializable

@Serializable
class UspV1Settings
