package v4

typealias o_2 = com.android.volley.VolleyError
