package loading

typealias DataOrigin = com.bumptech.glide.load.DataSource
