package app.checkout.style

/** Makes a converter out of the converters a registry already holds. */
interface ConverterFactory {
    fun createConverter(converterRegistry: ConverterRegistry): Converter<*, *>
}
