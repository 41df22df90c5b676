// Stands in for androidx.webkit.WebViewClientCompat (androidx.webkit is not served by Maven
// Central): the platform WebViewClient with its default behaviour.
package androidx.webkit

open class WebViewClientCompat : android.webkit.WebViewClient()
