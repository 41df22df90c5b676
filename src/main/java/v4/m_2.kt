package v4

typealias m_2 = com.android.volley.RequestQueue
