// Stands in for the consent SDK's legal-basis translations (not served): the type UsercentricsCMPData
// carries.
package com.usercentrics.sdk.v2.translation.data

class LegalBasisLocalization
