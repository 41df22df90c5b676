package decoding

typealias HeaderListener = com.bumptech.glide.load.resource.DefaultOnHeaderDecodedListener
