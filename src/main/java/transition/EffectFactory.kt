package transition

typealias EffectFactory = com.bumptech.glide.request.transition.TransitionFactory<Any?>
