package com.facebook.imagepipeline.producers

import com.nimbusds.jose.JOSEException

/**
 * JOSE failure of the 3DS channel crypto (unsupported key type, bad ephemeral key, wrong key
 * length); [kind] is the merged exception kind the callers pass (8).
 */
class s_2(val kind: Int, message: String?, cause: Throwable?) : JOSEException(message, cause)
