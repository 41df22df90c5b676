package transition

typealias NoEffect = com.bumptech.glide.request.transition.NoTransition<Any?>
