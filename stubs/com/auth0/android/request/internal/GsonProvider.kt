// Stand-in for the sign-in SDK's internal Gson holder (the served Auth0 artifact keeps it internal to its module).
package com.auth0.android.request.internal

import com.google.gson.Gson

object GsonProvider {
  @JvmField
  val gson: Gson = Gson()
}
