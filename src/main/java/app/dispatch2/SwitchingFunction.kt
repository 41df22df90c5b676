/*
 * Wraps a number of unrelated one-argument callbacks in a single Function1 that picks its
 * behaviour from an integer code fixed at construction. Each branch casts the stored target and
 * the incoming argument to the types that branch expects. Several branches fill a
 * SerialDescriptorBuilder with elements or annotations, two format "name: serialName" labels, and
 * the others prune time-bucket entries, log work status, set a cache flag, build fresh session
 * state or forward to view helpers. The only state is the two constructor values, so calls can
 * come in any order.
 */
package app.dispatch2

import androidx.work.e0_2
import androidx.work.h0
import app.gpp.GppSectionChangePayload
import atd.config.BuildConfig
import bits.BitEncoding
import app.util.BridgeUtils
import buckets.TimeBucketer
import cache.DiskCache
import classes.PolymorphicClassRef
import classes.PolymorphicSerializerFactory
import com.facebook.react.bridge.ReadableArray
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.swmansion.rnscreens.ScreenViewManager
import com.usercentrics.reactnative.RNUsercentricsModule
import ui.typography.EnumSerializerHolder
import ui.typography.SerialDescriptorBuilder
import ui.typography.SingleTypeSet
import encoding.TreeEncoder
import hierarchy.LayoutMetricsProvider
import hierarchy.ViewHierarchyEvent
import hierarchy.ViewHierarchyHelper
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.json.b_2
import polymorphic.PolymorphicValueHolder
import request.RequestContext
import serializers.FieldSerializerHolder
import serializers.StringSerializerHolder
import serializers.TripleSerializerHolder
import sessions.SessionDataState
import sessions.SessionDataStore
import storage.CorruptionException
import store.CoroutineScope
import store.Emitter

// Runs one of several callbacks, selected by _ktSwitch, against _ktTarget.
class SwitchingFunction(val _ktTarget: Any, val _ktSwitch: Int) : Function1<Any?, Any?> {
    /**
     * A target or argument that does not match the code's types throws ClassCastException; any
     * code outside 0 to 14, negatives included, falls to the last branch.
     */
    override fun invoke(p: Any?): Any? {
        when(_ktSwitch) {
            0 -> return getSDKAppID.configure(_ktTarget as BuildConfig, p as RequestContext)
            1 -> {
                val builder = p as SerialDescriptorBuilder
                builder.annotations = (_ktTarget as FieldSerializerHolder).annotations
                return Unit
            }
            2 -> {
                val i = p as Int
                val descriptor = _ktTarget as PluginGeneratedSerialDescriptor
                // For index i, builds a label from entry i of e and the element's serial name,
                // e.g. "id: kotlin.Int"; an index past the element count throws.
                return "${descriptor.e[i]}: ${descriptor.getElementDescriptor(i).serialName}"
            }
            3 -> {
                val b = p as SerialDescriptorBuilder
                val holder = _ktTarget as TripleSerializerHolder
                // Elements are added in this order, so "first", "second" and "third" take element
                // indices 0, 1 and 2.
                SerialDescriptorBuilder.element(b, "first", holder.firstSerializer.descriptor)
                SerialDescriptorBuilder.element(b, "second", (holder.secondSerializer as KSerializer<*>).descriptor)
                SerialDescriptorBuilder.element(b, "third", (holder.thirdSerializer as KSerializer<*>).descriptor)
                return Unit
            }
            4 -> {
                val preferences = p as CoroutineScope
                val bucketer = _ktTarget as TimeBucketer
                // Keeps only entries whose value is a Set. A set holding the current bucket is
                // narrowed to that one bucket and counted, and any other set's entry is removed.
                // With two such entries, one holding the current hour, the count ends at 1.
                var bucketsUploaded = 0L
                for (entry in preferences.asMap().entries) {
                    if (entry.value is Set<*>) {
                        val emitter = entry.key as Emitter
                        val hourOfBucket = entry.value as Set<*>
                        val currHour = bucketer.bucketOf(System.currentTimeMillis())
                        if (hourOfBucket.contains(currHour)) {
                            preferences.set(emitter, setOf(currHour))
                            bucketsUploaded++
                        } else preferences.remove(emitter)
                    }
                }
                // A count of zero removes the count key instead of storing 0.
                if (bucketsUploaded == 0L) preferences.remove(TimeBucketer.BUCKET_COUNT_KEY)
                else preferences.set(TimeBucketer.BUCKET_COUNT_KEY, bucketsUploaded)
                return null
            }
            5 -> {
                val node = p as b_2
                val encoder = _ktTarget as TreeEncoder
                // The key is the last tag, so the tag list must not be empty or last() throws.
                encoder.putElement(encoder.tags.last() as String, node)
                return Unit
            }
            6 -> {
                // A null status logs nothing but still returns Unit.
                val info = p as h0?
                if (info != null) {
                    LogInstrumentation.i("BackgroundProcess", "Work Manager Status for ID: ${(_ktTarget as e0_2).a} : ${info.b}")
                }
                return Unit
            }
            7 -> return RNUsercentricsModule.f(_ktTarget as RNUsercentricsModule, p as GppSectionChangePayload)
            8 -> {
                (_ktTarget as DiskCache).hasErrors = true
                return Unit
            }
            9 -> {
                val it = p as CorruptionException
                LogInstrumentation.w("FirebaseSessions", "CorruptionException in session data DataStore", it)
                val store = _ktTarget as SessionDataStore
                // After logging the corruption, returns new state built from the generator's next
                // value with both other fields null.
                return SessionDataState(store.generator.next(null), null, null)
            }
            // The argument is ignored; the result is the target view's current height as a Float.
            10 -> return (_ktTarget as LayoutMetricsProvider).targetView().height.toFloat()
            11 -> return ScreenViewManager.a(_ktTarget as ReadableArray, p as Int)
            12 -> return ViewHierarchyHelper.onEvent(_ktTarget as ViewHierarchyHelper, p as ViewHierarchyEvent)
            13 -> {
                val builder = p as SerialDescriptorBuilder
                val descriptor: SerialDescriptor? = (_ktTarget as TripleSerializerHolder).firstSerializer.descriptor
                // Falls back to an empty list when the first serializer has no descriptor.
                builder.annotations = descriptor?.annotations ?: emptyList()
                return Unit
            }
            14 -> {
                val builder = p as SerialDescriptorBuilder
                BitEncoding.resolve(PolymorphicSerializerFactory.INSTANCE)
                SerialDescriptorBuilder.element(builder, "type", StringSerializerHolder.descriptor)
                val pvHolder = _ktTarget as PolymorphicValueHolder
                // The value element is named from the base class, e.g. simple name "Shape" gives
                // "kotlinx.serialization.Polymorphic<Shape>", with no child descriptors.
                SerialDescriptorBuilder.element(builder, "value",
                    BridgeUtils.buildDescriptor("kotlinx.serialization.Polymorphic<${(pvHolder.baseClass as PolymorphicClassRef).simpleName()}>", SingleTypeSet.DEFAULT, arrayOf<SerialDescriptor>()))
                builder.annotations = pvHolder.annotations
                return Unit
            }
            else -> {
                // Same "name: serialName" label as code 2, taken from the holder's name and
                // descriptor lists at index i.
                val i = p as Int
                val holder = _ktTarget as EnumSerializerHolder
                return "${holder.elementNames[i]}: ${holder.elementDescriptors[i].serialName}"
            }
        }
    }
}
