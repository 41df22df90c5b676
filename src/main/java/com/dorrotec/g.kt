/*
 * Lets code refer to ScreenCaptureObserver by the short name g.
 */
package com.dorrotec

typealias g = ScreenCaptureObserver
