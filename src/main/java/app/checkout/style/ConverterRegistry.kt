package app.checkout.style

/** Hands out the registered converter from one type to another. */
interface ConverterRegistry {
    fun <A, B> getConverter(from: Class<A>, to: Class<B>): Converter<A, B>
}
