/*
 * Groups a directory server's ID, public key and root certificate strings in mutable fields.
 */
package com.garvatro.threeds.standalone.models

data class DirectoryServerData(
    var directoryServerID: String,
    var directoryServerPublicKey: String,
    var directoryServerRootCertificates: List<String>
)
