package w4

typealias d_2 = com.android.volley.toolbox.ImageRequest
