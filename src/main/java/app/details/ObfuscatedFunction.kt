/*
 * A single function object whose behaviour is fixed at construction by kind and picked by one when
 * on each invoke. The branches are unrelated: wrapping a Location, formatting map-buffer and JSON
 * entries, adding JSON element descriptors, picking coroutine dispatchers out of context elements,
 * a DataStore corruption fallback, view and tree-node checks, screen-fragment lookups, and
 * serializer lookup. No state is kept between calls, so one instance can be reused for any number
 * of inputs of the type its kind expects.
 */
package app.details

import android.location.Location
import android.view.View
import atd.lambdas.IndexedProvider
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import androidx.datastore.core.CorruptionException
import deferred.DeferredDescriptor
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder
import jsontext.JsonQuoting
import kotlin.coroutines.CoroutineContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonElement
import com.facebook.react.common.mapbuffer.MapBuffer.Entry
import com.facebook.react.common.mapbuffer.MapBuffer.DataType
import modes.ModeChecks
import nullability.NullableSerializers
import kotlinx.serialization.PolymorphicSerializer
import reflectutil.ClassChecks
import screens.ScreenActivityState
import screens.ScreenFragmentBase
import screens.ScreenFragmentHolder
import screens.StackFragmentHolder
import serializers.SerializerLookup
import sessionconfig.SessionConfigDefaults
import kotlin.reflect.KClass
import viewtree.TreeNode

/** Single-argument function whose behaviour is selected by [kind]. */
class ObfuscatedFunction(@JvmField val kind: Int) : (Any?) -> Any? {

    /**
     * Each branch first casts input to the type it needs, so a wrong input type throws
     * ClassCastException before any work is done. Any kind outside 0 to 16 falls to the else
     * branch.
     */
    override fun invoke(input: Any?): Any? = when (kind) {
        0 -> ChallengeResult.fromLocation(input as Location)
        1 -> ChallengeResultCompleted.fromLocation(input as Location)
        // The result is the StringBuilder returned by the last append, not a String. For example,
        // an INT entry with key 3 and value 7 gives "3=7", and a STRING entry with key 2 and value
        // ab gives 2="ab".
        2 -> {
            val entry = input as Entry
            val builder = StringBuilder()
            builder.append(entry.key)
            builder.append('=')
            when (entry.type) {
                DataType.BOOL -> builder.append(entry.booleanValue)
                DataType.INT -> builder.append(entry.intValue)
                DataType.LONG -> builder.append(entry.longValue)
                DataType.DOUBLE -> builder.append(entry.doubleValue)
                DataType.STRING -> {
                    builder.append('"')
                    builder.append(entry.stringValue)
                    builder.append('"')
                }
                // A nested map is rendered through its own toString, so the output nests without
                // any separator handling here.
                DataType.MAP -> builder.append(entry.mapBufferValue.toString())
            }
        }
        3 -> {
            val builder = input as ClassSerialDescriptorBuilder
            // Elements are registered in this order, so their element indices in the built
            // descriptor are 0 through 4.
            builder.element("JsonPrimitive", DeferredDescriptor(IndexedProvider(14)))
            builder.element("JsonNull", DeferredDescriptor(IndexedProvider(15)))
            builder.element("JsonLiteral", DeferredDescriptor(IndexedProvider(16)))
            builder.element("JsonObject", DeferredDescriptor(IndexedProvider(17)))
            builder.element("JsonArray", DeferredDescriptor(IndexedProvider(18)))
            Unit
        }
        // Unlike kind 2, this branch returns a String: the key written by
        // JsonQuoting.appendQuoted, then a colon, then the element's toString.
        4 -> {
            val entry = input as Map.Entry<*, *>
            val key = entry.key as String
            val value = entry.value as JsonElement
            val builder = StringBuilder()
            JsonQuoting.appendQuoted(key, builder)
            builder.append(':').append(value).toString()
        }
        // Rethrows the input, so this kind never returns a value.
        5 -> throw input as Exception
        6 -> {
            val element = input as CoroutineContext.Element
            // Returns the element only when it is a CoroutineDispatcher, and null otherwise. Kind
            // 7 does the same for ExecutorCoroutineDispatcher.
            element as? CoroutineDispatcher
        }
        7 -> {
            val element = input as CoroutineContext.Element
            element as? ExecutorCoroutineDispatcher
        }
        8 -> {
            val exception = input as CorruptionException
            // Logs the corruption as a warning and returns SessionConfigDefaults.defaultValue, so
            // a corrupt store produces default settings instead of a failure.
            LogInstrumentation.w("FirebaseSessions", "CorruptionException in session configs DataStore", exception)
            SessionConfigDefaults.defaultValue
        }
        9 -> (input as View).id
        10 -> {
            val node = input as TreeNode
            // True only when the node's mode passes ModeChecks.isActive and the node is not
            // detached.
            ModeChecks.isActive(node.mode) && !node.detached
        }
        11 -> (input as ScreenFragmentHolder).getFragment()
        12 -> {
            val holder = input as ScreenFragmentHolder
            // Returns the same holder. The cast throws if it is not a StackFragmentHolder.
            holder as StackFragmentHolder
        }
        // The holder must also be a ScreenFragmentBase. The result is true only when its screen's
        // activity state is INACTIVE.
        13 -> {
            val holder = input as ScreenFragmentHolder
            (holder as ScreenFragmentBase).getScreen().activityState == ScreenActivityState.INACTIVE
        }
        // The input may be null and is only cast. The result is 0.0f for every input.
        14 -> {
            input as Number?
            0.0f
        }
        15 -> {
            // Uses a looked-up serializer when one exists. Otherwise interfaces get a
            // PolymorphicSerializer and any other class gives null.
            val type = input as KClass<*>
            SerializerLookup.serializerOrNull(type)
                ?: if (ClassChecks.isInterface(type)) PolymorphicSerializer(type) else null
        }
        16 -> {
            val type = input as KClass<*>
            // Same lookup and interface fallback as kind 15, but a found serializer is wrapped by
            // NullableSerializers.nullable before it is returned.
            var serializer: KSerializer<*>? = SerializerLookup.serializerOrNull(type)
            if (serializer == null) {
                if (ClassChecks.isInterface(type)) {
                    serializer = PolymorphicSerializer(type)
                } else {
                    serializer = null
                }
            }
            if (serializer != null) NullableSerializers.nullable(serializer) else null
        }
        else -> {
            // Only casts and returns Unit, so a builder passed here gets no elements.
            input as ClassSerialDescriptorBuilder
            Unit
        }
    }
}
