package app.details

import android.location.Location
import android.view.View
import atd.lambdas.IndexedProvider
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import coroutines.DispatcherElement
import coroutines.ExecutorDispatcherElement
import datastore.StoreCorruptionException
import deferred.DeferredDescriptor
import descriptors.DescriptorBuilder
import jsontext.JsonQuoting
import kotlin.coroutines.CoroutineContext
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.JsonElement
import mapbuffers.BufferEntry
import mapbuffers.EntryType
import modes.ModeChecks
import nullability.NullableSerializers
import polymorphic.InterfaceSerializer
import reflectutil.ClassChecks
import screens.ScreenActivityState
import screens.ScreenFragmentBase
import screens.ScreenFragmentHolder
import screens.StackFragmentHolder
import serializers.SerializerLookup
import sessionconfig.SessionConfigDefaults
import typeref.ClassReference
import viewtree.TreeNode

/** Single-argument function whose behaviour is selected by [kind]. */
class ObfuscatedFunction(@JvmField val kind: Int) : (Any?) -> Any? {

    override fun invoke(input: Any?): Any? = when (kind) {
        0 -> ChallengeResult.fromLocation(input as Location)
        1 -> ChallengeResultCompleted.fromLocation(input as Location)
        2 -> {
            val entry = input as BufferEntry
            val builder = StringBuilder()
            builder.append(entry.key)
            builder.append('=')
            when (entry.type) {
                EntryType.BOOL -> builder.append(entry.booleanValue)
                EntryType.INT -> builder.append(entry.intValue)
                EntryType.LONG -> builder.append(entry.longValue)
                EntryType.DOUBLE -> builder.append(entry.doubleValue)
                EntryType.STRING -> {
                    builder.append('"')
                    builder.append(entry.stringValue)
                    builder.append('"')
                }
                EntryType.MAP -> builder.append(entry.mapBufferValue.toString())
            }
        }
        3 -> {
            val builder = input as DescriptorBuilder
            builder.element("JsonPrimitive", DeferredDescriptor(IndexedProvider(14)))
            builder.element("JsonNull", DeferredDescriptor(IndexedProvider(15)))
            builder.element("JsonLiteral", DeferredDescriptor(IndexedProvider(16)))
            builder.element("JsonObject", DeferredDescriptor(IndexedProvider(17)))
            builder.element("JsonArray", DeferredDescriptor(IndexedProvider(18)))
            Unit
        }
        4 -> {
            val entry = input as Map.Entry<*, *>
            val key = entry.key as String
            val value = entry.value as JsonElement
            val builder = StringBuilder()
            JsonQuoting.appendQuoted(key, builder)
            builder.append(':').append(value).toString()
        }
        5 -> throw input as Exception
        6 -> {
            val element = input as CoroutineContext.Element
            element as? DispatcherElement
        }
        7 -> {
            val element = input as CoroutineContext.Element
            element as? ExecutorDispatcherElement
        }
        8 -> {
            val exception = input as StoreCorruptionException
            LogInstrumentation.w("FirebaseSessions", "CorruptionException in session configs DataStore", exception)
            SessionConfigDefaults.defaultValue
        }
        9 -> (input as View).id
        10 -> {
            val node = input as TreeNode
            ModeChecks.isActive(node.mode) && !node.detached
        }
        11 -> (input as ScreenFragmentHolder).getFragment()
        12 -> {
            val holder = input as ScreenFragmentHolder
            holder as StackFragmentHolder
        }
        13 -> {
            val holder = input as ScreenFragmentHolder
            (holder as ScreenFragmentBase).getScreen().activityState == ScreenActivityState.INACTIVE
        }
        14 -> {
            input as Number?
            0.0f
        }
        15 -> {
            val type = input as ClassReference
            SerializerLookup.serializerOrNull(type)
                ?: if (ClassChecks.isInterface(type)) InterfaceSerializer(type) else null
        }
        16 -> {
            val type = input as ClassReference
            var serializer: KSerializer<*>? = SerializerLookup.serializerOrNull(type)
            if (serializer == null) {
                if (ClassChecks.isInterface(type)) {
                    serializer = InterfaceSerializer(type)
                } else {
                    serializer = null
                }
            }
            if (serializer != null) NullableSerializers.nullable(serializer) else null
        }
        else -> {
            input as DescriptorBuilder
            Unit
        }
    }
}
