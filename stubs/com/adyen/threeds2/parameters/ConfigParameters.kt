// Stands in for the Adyen 3DS2 SDK's configuration parameters (2.2.21 API; not served).
package com.adyen.threeds2.parameters

class ConfigParameters(val directoryServerId: String, val directoryServerPublicKey: String, val directoryServerRootCertificates: String)
