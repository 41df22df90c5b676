package app.link.result

import com.bumptech.glide.d_2

/** Failed result, holding the exception. */
public data class Failure(
  public val exception: AuthError,
) : d_2(21)
