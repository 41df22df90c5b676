package loading

typealias DecodeOptions = com.bumptech.glide.load.Options
