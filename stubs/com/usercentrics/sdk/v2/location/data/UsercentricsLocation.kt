// Stands in for the consent SDK's user location (not served): the type LocationAwareResponse carries.
package com.usercentrics.sdk.v2.location.data

class UsercentricsLocation
