package patterns

typealias UrlPatterns = android.util.Patterns
