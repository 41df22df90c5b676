package e7

typealias Drawables = com.sybevik.R.drawable
