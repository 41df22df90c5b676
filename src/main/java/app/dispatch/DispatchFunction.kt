/*
 * Acts as one zero-argument function whose body is chosen by caseIndex: each case casts target to
 * the type it expects and returns that case's result, or Unit when the case only has side effects.
 * The cases are unrelated to each other. They pick a UI variant, check a preferences file, build a
 * SQLite helper, decode DER values and X.509 parts, build consent stack states, list class-path
 * roots, and push form or consent events. A target of the wrong type for the chosen index fails
 * with ClassCastException at the cast. Indexes 0 to 28 have their own case, and any other value,
 * negatives included, falls to the last case, which emits an update event.
 */
package app.dispatch

import android.database.sqlite.SQLiteOpenHelper
import bytebuffers.ByteSlice
import bytebuffers.JoinedByteSlice
import feedback.lorrovia.CheckboxPresenter
import checkviews.CheckOptionView
import com.facebook.imagepipeline.nativecode.b_2
import com.garsatia.core.GarsatiaSDK
import com.garsatia.core.repository.EventTracker
import com.lorrovia.sdk.ubform.sdk.field.model.CheckboxModel
import com.usercentrics.sdk.mediation.data.MediationResultPayload
import configs.ConfigOwner
import consentcards.ConsentCardView
import consentstacks.ConsentEventBus
import consentstacks.StackConsentState
import consentui.ConsentDimens
import consentviews.FirstLayerView
import deps.LazyDependency
import der.DerBoolean
import der.DerCharacterString
import der.DerDecodedValue
import der.DerInteger
import der.DerOpaqueValue
import der.DerSequence
import der.DerTextString
import dertags.DerTagClass
import dertags.DerTagForm
import descriptors.Descriptor
import events.EventPayload
import fieldpresenters.BaseFieldPresenter
import app.rating.CheckboxFieldView
import fieldviews.RadioFieldView
import files.FileProvider
import formres.FormDimens
import functions.BaseLambda
import lazies.LazyValue
import lifecycles.LifecycleComponent
import model.NestedValueHolder
import reflection.ClassPresence
import refs.RefHolder
import repos.ValueSource
import sqlite.DatabaseOpenHelper
import sqlite.OpenHelperConfig
import app.storage.StorageKey
import strings.StringConcat
import tcfscreens.TcfScreenState
import textutil.StringNormalizer
import variant.UiVariant
import vfs.VfsPath
import vfsinternal.ClassLoaderVfs
import vfsinternal.ZipEntryFilters
import vfsinternal.ZipOpener
import vfspaths.PathParsing
import x509.CertificateBody
import x509.CertificateExtension
import x509.CertificateExtensions
import x509.CertificateSerialNumber
import x509.CertificateVersion
import androidx.lifecycle.y_2
import java.io.File
import java.math.BigInteger
import java.net.URI
import java.util.Collections
import java.util.zip.ZipInputStream

/**
 * Shared no-argument lambda; [caseIndex] selects which body runs against [target].
 */
class DispatchFunction(
    @JvmField val target: Any?,
    @JvmField val caseIndex: Int,
) : BaseLambda(0), Function0<Any?> {

    override fun invoke(): Any? = when (caseIndex) {
        0 -> {
            // When a stored value normalizes to a variant, its enum name is returned; otherwise
            // the result falls back to "custom" or "predefined", depending on whether the bridge
            // flag class can be found.
            val settings = (target as UiVariantHolder).variantSettings
            val key = StorageKey.UI_VARIANT
            val storage = settings.storage
            var variant: UiVariant? = null
            val stored = storage.getString(key.text, null)
            // A missing key and a value that normalizes to null both leave the stored entry
            // untouched and use the fallback.
            if (stored != null) {
                val normalized = StringNormalizer.normalizeOrNull(stored)
                if (normalized != null) {
                    // A stored variant is used once and then cleared
                    storage.remove(key.text)
                    variant = UiVariant.valueOf(normalized)
                }
            }
            variant?.name
                ?: if (!ClassPresence.isPresent("com.usercentrics.sdk.bridge.UCPredefinedUIFlag")
                    && !ClassPresence.isPresent("com.usercentrics.sdk.bridge.UCPredefinedUIFlag")
                ) "custom" else "predefined"
        }
        1 -> (target as ZipInputStream).nextEntry
        2 -> (target as NestedValueHolder).inner.value
        3 -> {
            val sdk = target as GarsatiaSDK
            val apiKey = sdk.apiKey
            val customerId = sdk.customerId
            val applicationContext = sdk.application.applicationContext
            EventTracker(apiKey, customerId, applicationContext)
        }
        4 -> {
            // The provider's result must be a File, or the cast throws.
            val file = (target as FileProvider).invoke() as File
            val name = file.name
            // substringAfterLast returns "" when the name has no dot. So "settings.preferences_pb"
            // passes, while "settings" or "settings.pb" throws.
            if (name.substringAfterLast('.', "") != "preferences_pb") {
                throw IllegalStateException(
                    "File extension for file: $file does not match required extension for Preferences file: preferences_pb"
                )
            }
            file.absoluteFile
        }
        5 -> {
            val config = target as OpenHelperConfig
            val helper: SQLiteOpenHelper
            // Both conditions must hold to use the no-backup directory. For example, name "app.db"
            // becomes "<noBackupFilesDir>/app.db". A null name, or the flag off, passes
            // config.name through unchanged.
            if (config.name != null && config.useNoBackupDirectory) {
                val noBackupFilesDir = config.context.noBackupFilesDir
                val absolutePath = File(noBackupFilesDir, config.name).absolutePath
                helper = DatabaseOpenHelper(
                    config.context, absolutePath, RefHolder(10), config.callback, config.allowDataLossOnRecovery
                )
            } else {
                helper = DatabaseOpenHelper(
                    config.context, config.name, RefHolder(10), config.callback, config.allowDataLossOnRecovery
                )
            }
            // WAL mode is set on the helper before it is returned, whichever constructor branch
            // ran.
            helper.setWriteAheadLoggingEnabled(config.writeAheadLoggingEnabled)
            helper
        }
        6 -> {
            val label = (target as ConfigOwner).config.value.toString()
            Descriptor(label = label)
        }
        7 -> try {
            (target as DerBoolean).bytes.any { it != 0.toByte() }
        } catch (e: ArrayIndexOutOfBoundsException) {
            throw IllegalStateException("End of input reached before message was fully decoded", e)
        }
        8 -> {
            val integer = target as DerInteger
            try {
                val first = integer.bytes[0]
                val bytes = integer.bytes
                // A leading 0x00 or 0xFF is only logged; decoding still goes on.
                if (first == 0.toByte() || bytes[0] == (-1).toByte()) {
                    integer.logger.log("ASN1Integer", "Needlessly long format")
                }
                // BigInteger reads the bytes as big-endian two's complement, so [0x01, 0x00] gives
                // 256 and [0xFF] gives -1. An empty run already fails at index 0 and is rethrown
                // as IllegalStateException.
                BigInteger(bytes.toList().toByteArray())
            } catch (e: ArrayIndexOutOfBoundsException) {
                throw IllegalStateException("End of input reached before message was fully decoded", e)
            }
        }
        9 -> {
            try {
                // Reading every byte makes truncated input fail here
                val iterator = ((target as DerOpaqueValue).content as ByteSlice).iterator()
                while (iterator.hasNext()) {
                    iterator.next()
                }
            } catch (e: ArrayIndexOutOfBoundsException) {
                throw IllegalStateException("End of input reached before message was fully decoded", e)
            }
            // The case exists only for its check, so it returns Unit rather than the bytes.
            Unit
        }
        10 -> try {
            val value = target as DerDecodedValue
            // Index errors raised while decoding are turned into the same end-of-input error used
            // by the other DER cases.
            DerDecodedValue.decode(value, value.bytes)
        } catch (e: ArrayIndexOutOfBoundsException) {
            throw IllegalStateException("End of input reached before message was fully decoded", e)
        }
        11 -> {
            val bytes = (target as DerTextString).bytes
            String(bytes.copyBytes(0, bytes.size), Charsets.c)
        }
        12 -> {
            val bytes = (target as DerCharacterString).bytes
            String(bytes.copyBytes(0, bytes.size), Charsets.b)
        }
        13 -> {
            // Splits the sequence content into its elements by walking it one header at a time.
            val elements = ArrayList<Any?>()
            var offset = 0
            while (true) {
                val sequence = target as DerSequence
                if (offset >= sequence.bytes.size) {
                    break
                }
                // Each pass looks only at the bytes from offset onward, so the header found is the
                // next element's.
                val remaining = sequence.bytes.subSlice(offset, sequence.bytes.size)
                val logger = sequence.logger
                val header = b_2.y(remaining, logger)
                val headerLength = header.headerLength
                val contentLength = header.contentLength
                elements.add(b_2.G(remaining.subSlice(0, headerLength + contentLength), logger))
                // The offset moves past the whole element, header plus content. For 02 01 05 01 01
                // FF, the first element spans 2+1=3 bytes, the second ends at 6, and the loop
                // stops when offset reaches the size.
                offset += headerLength + contentLength
            }
            elements
        }
        14 -> {
            var total = 0
            // The joined length is the sum of the part sizes; parts of 3 and 5 bytes give 8.
            for (part in (target as JoinedByteSlice).parts) {
                total += (part as ByteSlice).size
            }
            total
        }
        15 -> (target as FirstLayerView).resources.getDimensionPixelOffset(ConsentDimens.ucFirstLayerPopupMargin)
        // Every part must be a ByteSlice, or the cast inside the loop throws.
        16 -> (target as CertificateSerialNumber).number.lazyValue.value as BigInteger
        17 -> {
            val extensions = target as CertificateExtensions
            (b_2.G(extensions.bytes, extensions.logger) as DerSequence).values().map { element ->
                CertificateExtension(element as DerSequence)
            }
        }
        18 -> {
            // Extensions sit in the constructed, context-specific field tagged [3]
            val found = (target as CertificateBody).sequence.values().firstOrNull { element ->
                element.tag().tagClass == DerTagClass.ContextSpecific &&
                    element.tag().form == DerTagForm.Constructed &&
                    element.tag().number == BigInteger.valueOf(3)
            }
            // as? yields null both when no [3] field exists and when the found element is not a
            // CertificateExtensions.
            found as? CertificateExtensions
        }
        19 -> {
            val version = target as CertificateVersion
            ((b_2.G(version.bytes, version.logger) as DerInteger).lazyValue.value as BigInteger).toInt() + 1
        }
        20 -> {
            val presenter = target as BaseFieldPresenter
            val model = presenter.fieldModel
            // When flag f is set, " *" is appended to the label d, so "Name" becomes "Name *";
            // otherwise d is returned as is.
            if (model.f) StringConcat.build(StringBuilder(), presenter.fieldModel.d, " *") else model.d
        }
        21 -> (target as ConsentCardView).context.resources.getDimension(ConsentDimens.ucCardVerticalMargin).toInt()
        22 -> {
            val tcfData = (target as TcfScreenState).tcfData
            // Stacks are ordered by the given comparator first, so the output order follows that
            // sort, not tcfData.e.
            val stacks = tcfData.e.sortedWith(androidx.viewpager2.widget.a_2(19))
            val states = ArrayList<StackConsentState>()
            for (stack in stacks) {
                // A purpose or feature belongs to a stack when the stack's id lists (d and e)
                // contain its id c.
                val purposes = tcfData.b.filter { purpose -> stack.d.contains(purpose.c) }
                val features = tcfData.c.filter { feature -> stack.e.contains(feature.c) }
                // A stack counts as consented when any of its purposes or special features is
                val consented = purposes.any { it.e == true } || features.any { it.e == true }
                states.add(StackConsentState(consented, stack))
            }
            states.toList()
        }
        23 -> {
            val vfs = target as ClassLoaderVfs
            val classLoader = vfs.classLoader
            val directoryRoots = ArrayList<Pair<Any, VfsPath>>()
            // Empty-path resources with the file protocol are class-path directories; each becomes
            // a root on the plain file system.
            for (url in Collections.list(classLoader.getResources(""))) {
                if (url.protocol == "file") {
                    val path = PathParsing.parse(File(url.toURI()).toString())
                    directoryRoots.add(Pair(vfs.fileSystem, path))
                }
            }
            val jarRoots = ArrayList<Pair<Any, VfsPath>>()
            for (url in Collections.list(classLoader.getResources("META-INF/MANIFEST.MF"))) {
                val text = url.toString()
                // Only manifests inside local jars are handled; other URL forms are skipped.
                if (text.startsWith("jar:file:")) {
                    val separatorIndex = text.lastIndexOf("!")
                    if (separatorIndex != -1) {
                        // Strip the "jar:" prefix and the entry part to get the jar file URI
                        val jarFile = File(URI.create(text.substring(4, separatorIndex)))
                        val zip = ZipOpener.open(
                            PathParsing.parse(jarFile.toString()), vfs.fileSystem, ZipEntryFilters.defaultFilter
                        )
                        jarRoots.add(Pair(zip, ClassLoaderVfs.rootPath))
                    }
                }
            }
            // Directory roots come before jar roots in the combined list.
            directoryRoots + jarRoots
        }
        24 -> {
            val view = target as CheckboxFieldView
            // The order of optionViews is kept, and each checked option contributes its String
            // tag.
            val checkedOptions = (view.optionViews as Iterable<*>).filter { (it as CheckOptionView).checkIcon.checked }
            val values = checkedOptions.map { (it as CheckOptionView).tag as String }
            val presenter: BaseFieldPresenter = view.fieldPresenter as CheckboxPresenter
            val model = presenter.fieldModel as CheckboxModel
            // The model is updated before the listener is notified, so a listener that reads the
            // model sees the new values.
            model.e(values)
            presenter.valueListener.onValueChanged(model.c, values)
            Unit
        }
        25 -> (target as RadioFieldView).resources.getDimensionPixelSize(FormDimens.ub_element_radio_icon_size)
        // Reading the lazy value may create the source on first access; resolve runs on every
        // call.
        26 -> (((target as LazyDependency).lazyRef as LazyValue).value as ValueSource).resolve()
        27 -> y_2.c(target as LifecycleComponent)
        28 -> {
            // The payload is emitted on the mediation channel, and the case returns Unit.
            ConsentEventBus.mediationEvent.emit(target as MediationResultPayload)
            Unit
        }
        else -> {
            // Every index above 28 or below 0 ends here, so target must be an EventPayload for
            // those indexes.
            ConsentEventBus.updateEvent.emit(target as EventPayload)
            Unit
        }
    }
}
