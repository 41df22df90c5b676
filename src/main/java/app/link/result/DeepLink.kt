package app.link.result

import com.bumptech.glide.d_2

/** Deep link result, holding the fallback URL scheme. */
public data class DeepLink(
  public val deepLinkFallbackUrlScheme: String,
) : d_2(21)
