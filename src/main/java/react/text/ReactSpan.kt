package react.text

typealias ReactSpan = com.facebook.react.views.text.internal.span.ReactSpan
