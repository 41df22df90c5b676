package transition

typealias TransitionEffect = com.bumptech.glide.request.transition.Transition<Any?>
