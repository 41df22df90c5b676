package app.link.result

import android.net.Uri
import com.bumptech.glide.d_2

/** App link result, holding the URI to return to. */
public data class AppLink(
  public val appLinkReturnUri: Uri,
) : d_2(21)
