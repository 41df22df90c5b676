package holders

import com.google.gson.Gson
import com.norladex.three_d_secure.internal.utils.Base64Wrapper

/**
 * The JSON encoder (primary) and the Base64 encoder (secondary) the SDK information is written with.
 */
class EncoderHolder(val primary: Gson, val secondary: Base64Wrapper)
