package compat

typealias ColorResolver = androidx.core.content.ContextCompat
