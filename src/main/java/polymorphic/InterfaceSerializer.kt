package polymorphic

typealias InterfaceSerializer<T> = kotlinx.serialization.PolymorphicSerializer<T>
