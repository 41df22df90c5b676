package v4

typealias HttpRequest<T> = com.android.volley.Request<T>
