package com.airbnb.lottie

typealias l0_2 = SimpleColorFilter
