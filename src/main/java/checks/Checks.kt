package checks

typealias Checks = com.facebook.common.internal.Preconditions
