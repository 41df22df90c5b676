package app.details

import android.app.Application
import com.facebook.react.common.mapbuffer.WritableMapBuffer
import kotlinx.serialization.KSerializer
import kotlinx.serialization.PolymorphicSerializer
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ObfuscatedFunctionTest {

    @Test
    fun exceptionHandlerRethrowsWhatItIsGiven() {
        val error = IllegalStateException("js error")
        try {
            ObfuscatedFunction(5).invoke(error)
            // This line runs only if invoke returns. AssertionError is not an
            // IllegalStateException, so it escapes the catch below and fails the test.
            throw AssertionError("expected the error to be rethrown")
        } catch (thrown: IllegalStateException) {
            assertSame(error, thrown)
        }
    }

    @Test
    fun mapBufferEntryPrintsKeyAndQuotedString() {
        // The first entry of the iterator over the buffer that put returns is the one just
        // written, with key 7.
        val entry = WritableMapBuffer().put(7, "on").iterator().next()

        assertEquals("7=\"on\"", ObfuscatedFunction(2).invoke(entry).toString())
    }

    @Test
    fun jsonObjectEntryPrintsQuotedKey() {
        val entry = mapOf("a\"b" to JsonPrimitive(1)).entries.first()

        // The quote inside the key comes out backslash-escaped within the quoted key, and the
        // value 1 prints bare, so a"b maps to "a\"b":1.
        assertEquals("\"a\\\"b\":1", ObfuscatedFunction(4).invoke(entry))
    }

    @Test
    fun jsonElementDescriptorListsTheFiveKindsLazily() {
        // invoke is called with the builder as its argument and adds one element per JSON kind in
        // the order asserted below.
        val descriptor = buildClassSerialDescriptor("JsonElement") { ObfuscatedFunction(3).invoke(this) }

        assertEquals(
            listOf("JsonPrimitive", "JsonNull", "JsonLiteral", "JsonObject", "JsonArray"),
            (0 until descriptor.elementsCount).map { descriptor.getElementName(it) }
        )
        // Index 3 is JsonObject in that order, and its descriptor carries the fully qualified
        // serial name.
        assertEquals("kotlinx.serialization.json.JsonObject", descriptor.getElementDescriptor(3).serialName)
    }

    @Test
    fun nullableLookupFallsBackToPolymorphicForInterfaces() {
        // Selector 16 gives a nullable serializer for String and null for Thread; selector 15
        // gives a PolymorphicSerializer for an interface such as Runnable.
        val forString = ObfuscatedFunction(16).invoke(String::class) as KSerializer<*>
        val forInterface = ObfuscatedFunction(15).invoke(Runnable::class)

        assertTrue(forString.descriptor.isNullable)
        assertTrue(forInterface is PolymorphicSerializer<*>)
        assertNull(ObfuscatedFunction(16).invoke(Thread::class))
    }
}
