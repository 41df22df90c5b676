package app.checkout.style

/** Turns a value of type A into one of type B. */
interface Converter<A, B>
