/*
 * Reads ZIP archive metadata, tracks work constraint controllers, keeps consent switch groups,
 * finishes card tokenize calls and supplies PATCH request data, all through one class whose three
 * untyped slots mean different things depending on the kind chosen at construction. Each method
 * casts the slots to the types that one particular constructor stores, so calling a method on a
 * holder built for another kind fails with a ClassCastException. For ZIP reading, readZipFile
 * places a fresh ZipModel in slotB before findEndOfCentralDirectory runs, because that method
 * writes the split-archive flag into it. The constraint methods all lock on the object in slotD,
 * and the switch methods share three linked maps whose insertion order sets the order of
 * iteration.
 */
package app.cca.ui

import actions.SectionAction
import android.content.ClipDescription
import android.content.Context
import android.net.Uri
import callbacks.SwitchChangeCallback
import cardresult.TokenizeFailure
import cardresult.TokenizeSuccess
import com.braintreepayments.api.card.CardNonce
import com.expobraintree.ExpoBraintreeModule
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation
import consent.CardUI
import consent.ConsentOption
import consent.ContentSection
import consent.CookieInformation
import consent.HeaderContent
import consent.ServiceDetails
import consent.ServiceLabels
import consent.SwitchGroupState
import consent.SwitchSettings
import constraints.ConstraintController
import constraints.TrackerConstraintController
import constraints.TrackerFlagController
import constraints.TrackerStateController
import decoding.HeaderStringDecoder
import directory.CentralDirectory
import enums.AesKeyStrength
import enums.AesVersion
import enums.CompressionMethod
import enums.EncryptionMethod
import exceptions.ZipErrorType
import exceptions.ZipException
import header.HeaderSignature
import http.HttpRequest
import http.RequestFactory
import i18n.InternationalizationLabels
import input.ContentInfo
import java.io.IOException
import java.io.RandomAccessFile
import java.nio.charset.Charset
import java.util.Arrays
import java.util.Collections
import labels.NonTcfLabels
import labels.TitledText
import links.LinkModel
import model.AbstractFileHeader
import model.AesExtraDataRecord
import model.EndOfCentralDirectoryRecord
import model.ExtraDataRecord
import model.FileHeader
import model.Zip64EndOfCentralDirectoryLocator
import model.Zip64EndOfCentralDirectoryRecord
import model.Zip64ExtendedInfo
import model.ZipModel
import org.json.JSONException
import org.json.JSONObject
import payments.ApiClient
import payments.EventParams
import payments.PaymentClient
import payments.ResponseError
import rawio.LittleEndianReader
import sections.ListSectionModel
import sections.SectionModel
import sections.ToggleItem
import sessions.Environment
import sessions.SessionLambdas
import split.SplitRandomAccessFile
import support.SupportState
import tokenize.TokenizeRequest
import toggles.Toggle
import toggles.ToggleListener
import toggles.ToggleState
import tostring.ValueHolder
import trackers.ConstraintTracker
import trackers.SharedConstraintTracker
import ui.UiCallback
import util.BitUtils
import util.ZipConstants
import workconstraints.WorkConstraints
import workconstraints.WorkConstraintsCallback

/**
 * Shared holder whose three slots mean different things depending on [kind]
 * (zip reader, consent switches, constraint controllers, tokenize client, request data, ...).
 */
class MultiTypeHolder private constructor(
    @JvmField val kind: Int,
    @JvmField var slotB: Any?,
    @JvmField var slotC: Any?,
    @JvmField var slotD: Any?
) : HttpRequest, ContentInfo {

    /**
     * Kind 6 gets the reader and scratch buffer that the ZIP methods use. Kind 15 gets the three
     * switch maps. Every other kind gets three 16-int arrays.
     */
    constructor(kind: Int) : this(kind, null, null, null) {
        when (kind) {
            6 -> {
                // The reader provides the short, int and long scratch buffers. The separate 4-byte
                // array in slotD is where findEndOfCentralDirectory reads the central directory
                // offset field.
                slotC = LittleEndianReader(9)
                slotD = ByteArray(4)
            }

            15 -> {
                // slotB maps a parent card id to the ids of its child groups; buildCardSwitch
                // fills it and syncParentToggle reads it. slotC holds the switch groups of cards
                // that have dependents, and slotD holds all other groups. Linked maps keep
                // creation order for collectSwitchStates and attachListeners.
                slotB = LinkedHashMap<Any?, Any?>()
                slotC = LinkedHashMap<Any?, Any?>()
                slotD = LinkedHashMap<Any?, Any?>()
            }

            else -> {
                slotB = IntArray(16)
                slotC = IntArray(16)
                slotD = IntArray(16)
            }
        }
    }

    /**
     * The flag is not read. All three slots stay null, unlike the one-argument constructor, which
     * fills them for every kind.
     */
    constructor(kind: Int, flag: Boolean) : this(kind, null, null, null)

    constructor(handler: com.google.android.material.textfield.k_2?) : this(1, handler, null, null)

    /**
     * Takes the kind as the last argument and stores the three values in slotB, slotC and slotD in
     * the order they are given.
     */
    constructor(first: Any?, second: Any?, third: Comparable<*>?, kind: Int) : this(kind, first, second, third)

    /**
     * Kind 2. slotB holds the environment, slotC the user agent, and slotD the protocol versions
     * joined with commas. For example, two versions whose strings are x and y become "x,y". The
     * Gson argument is not stored.
     */
    constructor(
        environment: Environment,
        supportedProtocolVersions: List<Any?>,
        consumerUserAgent: String,
        sessionsGson: Gson
    ) : this(
        2,
        environment,
        consumerUserAgent,
        supportedProtocolVersions.joinToString(",", transform = SessionLambdas.protocolVersionToString)
    )

    /**
     * Kind 5 keeps the three callbacks in slotB, slotC and slotD in the order they are passed.
     */
    constructor(onOpenUrl: UiCallback, onShowCookiesDialog: UiCallback, onShowSDKDialog: UiCallback) : this(5, onOpenUrl, onShowCookiesDialog, onShowSDKDialog)

    /**
     * Kind 4 keeps the vendors text, the labels and the cookie information in slotB, slotC and
     * slotD in that order.
     */
    constructor(vendorsOutsideEU: String, nonTCFLabels: NonTcfLabels, cookieInformation: CookieInformation) : this(4, vendorsOutsideEU, nonTCFLabels, cookieInformation)

    /**
     * Kind 13 holder for tokenize results. The PaymentClient must sit in slotB, because
     * reportTokenizeFailure and handleTokenizeResult cast that slot to send their analytics
     * events. The ApiClient wraps the same client.
     */
    constructor(context: Context, authorization: String) : this(13, null, null, null) {
        val braintreeClient = PaymentClient(context, authorization)
        val apiClient = ApiClient(braintreeClient)
        val analyticsParamRepository = android.support.v4.media.session.a_2.v()
        slotB = braintreeClient
        slotC = apiClient
        slotD = analyticsParamRepository
    }

    /**
     * Kind 7. Each of three plain trackers gets one controller, and the shared tracker feeds the
     * other four: two TrackerConstraintControllers, one state controller and one flag controller,
     * seven in all.
     */
    constructor(trackers: com.google.firebase.messaging.x_2, callback: WorkConstraintsCallback?) : this(7, null, null, null) {
        val firstTracker = trackers.a as ConstraintTracker
        val firstController = TrackerConstraintController(firstTracker, 0)
        val secondTracker = trackers.b as ConstraintTracker
        val secondController = TrackerConstraintController(secondTracker, 1)
        val thirdTracker = trackers.d as ConstraintTracker
        val thirdController = TrackerConstraintController(thirdTracker, 4)
        val sharedTracker = trackers.c as SharedConstraintTracker
        val sharedFirstController = TrackerConstraintController(sharedTracker, 2)
        val sharedSecondController = TrackerConstraintController(sharedTracker, 3)
        val sharedStateController = TrackerStateController(sharedTracker)
        // Array order matters. areAllConstraintsMet stops at the first controller that constrains,
        // so that controller's class is the one logged.
        val constraintControllers = arrayOf<ConstraintController>(
            firstController,
            secondController,
            thirdController,
            sharedFirstController,
            sharedSecondController,
            sharedStateController,
            TrackerFlagController(sharedTracker)
        )
        slotB = callback
        slotC = constraintControllers
        // A fresh object used only as the monitor for areAllConstraintsMet, replaceControllers and
        // resetControllers.
        slotD = Any()
    }

    /**
     * Kind 3. The work id is stored in slotB and returned by getUrl, the headers are returned by
     * getHeaders, and the body is built once here for PATCH and returned by getBody.
     */
    constructor(workId: String?, headers: HashMap<*, *>?, client: RequestFactory?, payload: JSONObject?) : this(3, workId, headers, RequestFactory.buildBody(client, "PATCH", workId, payload))

    /**
     * Kind 12 keeps the context in slotD and a new SupportState in slotC.
     */
    constructor(context: Context?) : this(12, null, null, context) {
        slotC = SupportState()
    }

    /**
     * Kind 9. slotC and slotD start on the same holder. toString begins at that holder's next, so
     * the first holder's own value is never printed.
     */
    constructor(authorizationKey: String?) : this(9, authorizationKey, null, null) {
        val store = ValueHolder(25, false)
        slotC = store
        slotD = store
    }

    /**
     * Returns slotB as a Uri. This only succeeds on holders whose slotB holds a Uri or null; other
     * kinds throw here.
     */
    override fun getRedirectUri(): Uri? =
        slotB as Uri?

    override fun onCancel() {}

    /**
     * Returns slotD as a Uri, with the same cast rule as getRedirectUri.
     */
    override fun getReturnUri(): Uri? =
        slotD as Uri?

    override fun getHeaders(): HashMap<*, *>? =
        slotC as HashMap<*, *>?

    override fun getPayload(): Any? =
        null

    /** Inserts a point keeping the positions sorted. */
    fun insertPoint(position: Double, period: Float) {
        // The new size comes from the periods array in slotB, so slotB and slotC must have equal
        // lengths for the shifts below to stay in bounds.
        val length = (slotB as FloatArray).size + 1
        // When the value is absent, binarySearch returns -(insertion point)-1. For positions [1.0,
        // 3.0], inserting 2.0 gives -2, which becomes index 1. When the value is already present,
        // the returned match index is used and the new entry goes before that match.
        var index = Arrays.binarySearch(slotC as DoubleArray, position)
        if (index < 0) {
            index = -index - 1
        }
        // copyOf grows each array by one and pads the end with 0. slotD is replaced by a
        // zero-filled array of the new length, and its old contents are dropped.
        slotC = Arrays.copyOf(slotC as DoubleArray, length)
        slotB = Arrays.copyOf(slotB as FloatArray, length)
        slotD = DoubleArray(length)
        val positions = slotC as DoubleArray
        // Shifts the tail right by one to open a gap at index. When appending (index equals the
        // old length), the count is 0 and nothing moves. In the example, [1.0, 3.0, 0] becomes
        // [1.0, 3.0, 3.0] before 2.0 is written at index 1.
        System.arraycopy(positions, index, positions, index + 1, length - index - 1)
        val periods = slotB as FloatArray
        System.arraycopy(periods, index, periods, index + 1, length - index - 1)
        (slotC as DoubleArray)[index] = position
        (slotB as FloatArray)[index] = period
    }

    /**
     * For kind 3 this returns the PATCH body built in the constructor.
     */
    override fun getBody(): String? =
        slotD as String?

    override fun getDescription(): ClipDescription? =
        slotC as ClipDescription?

    override fun getMethod(): String =
        "PATCH"

    /**
     * For kind 3 this returns the work id stored as slotB.
     */
    override fun getUrl(): String? =
        slotB as String?

    /** Returns true when no controller currently constrains the given work spec. */
    fun areAllConstraintsMet(workSpecId: String): Boolean {
        // Runs under the slotD monitor, so it never sees a half-done replaceControllers pass. An
        // empty controller array gives true.
        synchronized(slotD!!) {
            val controllers = slotC as Array<ConstraintController>
            var constraining: ConstraintController? = null
            for (controller in controllers) {
                val currentValue = controller.currentValue
                // A controller counts only when it has a current value, judges that value
                // constrained, and lists this work spec among its matches. The first one found in
                // array order ends the search.
                if (currentValue != null && controller.isConstrained(currentValue) && controller.matchingWorkSpecIds.contains(workSpecId)) {
                    constraining = controller
                    break
                }
            }
            if (constraining != null) {
                androidx.work.u_2.d()
                    .a(WorkConstraints.TAG, "Work " + workSpecId + " constrained by " + constraining.javaClass.simpleName)
            }
            return constraining == null
        }
    }

    /**
     * Gives every switch in both maps a new ToggleListener, tagged 0 for slotC groups and 1 for
     * slotD groups, and replaces any listener set before. Every Toggle must be a ToggleState, or
     * the cast fails. Switches created later through getOrCreateSwitch get no listener from this
     * call.
     */
    fun attachListeners() {
        for (entry in (slotC as LinkedHashMap<String?, MutableMap<String?, Toggle>>).entries) {
            for (entry1 in entry.value.entries) {
                val value = entry1.value
                val listener = ToggleListener(this, entry, entry1, 0)
                val state = value as ToggleState
                state.listener = listener
            }
        }
        for (entry in (slotD as LinkedHashMap<String?, MutableMap<String?, Toggle>>).entries) {
            for (entry1 in entry.value.entries) {
                val value = entry1.value
                val listener = ToggleListener(this, entry, entry1, 1)
                val state = value as ToggleState
                state.listener = listener
            }
        }
    }

    /**
     * The failure analytics event carries the error's message and is sent before the request is
     * dereferenced. A null request therefore still sends the event and then throws, and the
     * promise call is never reached.
     */
    fun reportTokenizeFailure(request: TokenizeRequest?, failure: TokenizeFailure) {
        val params = EventParams(errorDescription = failure.error.message)
        (slotB as PaymentClient).sendAnalyticsEvent("card:tokenize:failed", params)
        ExpoBraintreeModule.b(request!!.promise, failure)
    }

    /**
     * Wraps the URL in a SectionAction tagged 3 that refers back to this holder.
     */
    fun createUrlSection(url: String): SectionAction =
        SectionAction(3, this, url)

    /**
     * A card without switch settings gets no switch and returns null. With dependents, each
     * dependent gets a slotD group, the list of dependent ids replaces any earlier list for this
     * card in slotB, and the card's own switch goes into slotC. For example, card c with
     * dependents d1 and d2 gives slotB[c] = [d1, d2].
     */
    fun buildCardSwitch(cardUI: CardUI): Toggle? {
        val switchSettings = cardUI.switchSettings ?: return null
        val id = cardUI.id
        val dependentSwitches = cardUI.dependentSwitches
        if (dependentSwitches != null && !dependentSwitches.isEmpty()) {
            val ids = ArrayList<String?>()
            for (dependentSwitch in dependentSwitches) {
                getOrCreateSwitchById(dependentSwitch.id, dependentSwitch.switchSettings)
                ids.add(dependentSwitch.id)
            }
            (slotB as LinkedHashMap<String?, List<String?>>)[id] = ids
            return getOrCreateSwitch(slotC as LinkedHashMap<String?, MutableMap<String?, Toggle>>, id, switchSettings)
        }
        // With no dependents, or an empty dependent list, the card's switch goes into slotD like
        // any other group.
        return getOrCreateSwitchById(id, switchSettings)
    }

    fun getOrCreateSwitchById(id: String, switchSettings: SwitchSettings): Toggle =
        getOrCreateSwitch(slotD as LinkedHashMap<String?, MutableMap<String?, Toggle>>, id, switchSettings)

    /**
     * Kind 9 prints slotB followed by each chained value in braces. For example, a name N with
     * values 5 and the int array [1, 2] prints as "N{5, [1, 2]}".
     */
    override fun toString(): String {
        when (kind) {
            9 -> {
                val builder = StringBuilder(32)
                builder.append(slotB as String?)
                builder.append('{')
                var holder = (slotC as ValueHolder).next as ValueHolder?
                var separator = ""
                while (holder != null) {
                    val value = holder.value
                    builder.append(separator)
                    if (value != null && value.javaClass.isArray) {
                        // Wrapping the value in a one-element array lets deepToString print arrays
                        // of any element type, including primitives. The outer brackets are then
                        // cut off: "[[1, 2]]" becomes "[1, 2]".
                        val text = Arrays.deepToString(arrayOf<Any?>(value))
                        builder.append(text, 1, text.length - 1)
                    } else {
                        builder.append(value)
                    }
                    holder = holder.next as ValueHolder?
                    separator = ", "
                }
                return builder.append('}').toString()
            }

            // Kind 11 prints the sorted positions from slotC and the periods from slotB that
            // insertPoint maintains.
            11 -> return "pos =" + Arrays.toString(slotC as DoubleArray) + " period=" + Arrays.toString(slotB as FloatArray)

            else -> return super.toString()
        }
    }

    /**
     * Reports only the slotD groups, in creation order, each as a map from switch id to its
     * current state. The parent switches in slotC are left out. An empty map gives an empty list.
     */
    fun collectSwitchStates(): ArrayList<SwitchGroupState> {
        val switches = slotD as LinkedHashMap<String?, MutableMap<String?, Toggle>>
        val list = ArrayList<SwitchGroupState>(switches.size)
        for (entry in switches.entries) {
            val key = entry.key
            val value = entry.value
            val states = ArrayList<Pair<String?, Boolean>>(value.size)
            for (entry1 in value.entries) {
                val key1 = entry1.key
                val state = (entry1.value as ToggleState).currentState
                states.add(Pair(key1, state))
            }
            val map = states.toMap()
            list.add(SwitchGroupState(key, map))
        }
        return list
    }

    /**
     * A non-null response wins even if an error is also passed. A non-empty errors array is
     * reported with the whole JSON text as the failure. Both null reports nothing, so neither
     * analytics nor the promise is touched.
     */
    fun handleTokenizeResult(response: JSONObject?, error: Exception?, request: TokenizeRequest?) {
        if (response != null) {
            if (response.has("errors") && response.getJSONArray("errors").length() > 0) {
                reportTokenizeFailure(request, TokenizeFailure(ResponseError(JSONObjectInstrumentation.toString(response), null)))
                return
            }
            try {
                // A JSONException thrown while parsing the nonce goes to the failure path below,
                // so the success event is only sent after parsing completes.
                val nonce: CardNonce = com.facebook.react.uimanager.i0_2.j(response)
                val success = TokenizeSuccess(nonce)
                (slotB as PaymentClient).sendAnalyticsEvent("card:tokenize:succeeded")
                ExpoBraintreeModule.b(request!!.promise, success)
            } catch (e: JSONException) {
                reportTokenizeFailure(request, TokenizeFailure(e))
            }
        } else if (error != null) {
            reportTokenizeFailure(request, TokenizeFailure(error))
        }
    }

    /**
     * Each record is a 2-byte id, a 2-byte data size, then that many data bytes. For length 12
     * holding one record with size 4 and one with size 0, offset moves 0 to 4 to 8 to 12 and gives
     * two records. The second record's data stays null.
     */
    fun readExtraFields(length: Int, bytes: ByteArray?): ArrayList<ExtraDataRecord>? {
        val list = ArrayList<ExtraDataRecord>()
        var offset = 0
        while (offset < length) {
            val record = ExtraDataRecord(7)
            record.header = LittleEndianReader.readShort(offset, bytes!!).toLong()
            val size = LittleEndianReader.readShort(offset + 2, bytes)
            record.sizeOfData = size
            offset += 4
            if (size > 0) {
                val data = ByteArray(size)
                System.arraycopy(bytes, offset, data, 0, size)
                record.data = data
            }
            offset += size
            list.add(record)
        }
        // Returns null rather than an empty list when the length is 0 or negative.
        return if (list.size <= 0) null else list
    }

    /**
     * An empty file gives an empty model without any reads. Anything shorter than the 22-byte
     * fixed end-of-central-directory record is rejected.
     */
    fun readZipFile(file: RandomAccessFile, config: androidx.appcompat.widget.a_2?): ZipModel {
        val reader = slotC as LittleEndianReader?
        if (file.length() == 0L) {
            return ZipModel()
        }
        if (file.length() < 22L) {
            throw ZipException("Zip file size less than minimum expected zip file size. Probably not a zip file or a corrupted zip file")
        }
        val zipModel = ZipModel()
        // Set before the search below, because findEndOfCentralDirectory writes isSplitArchive
        // into the model it finds in slotB.
        slotB = zipModel
        try {
            zipModel.endOfCentralDirectory = findEndOfCentralDirectory(file, reader, config)
        } catch (e: ZipException) {
            // ZipExceptions pass through unchanged. Any other IOException is printed and rethrown
            // as a ZipException with a generic headers-not-found message.
            throw e
        } catch (e: IOException) {
            e.printStackTrace()
            val exception = ZipException("Zip headers not found. Probably not a zip file or a corrupted zip file", e)
            val errorType = ZipErrorType.WRONG_PASSWORD
            throw exception
        }
        val model = slotB as ZipModel
        val endOfCentralDirectory = model.endOfCentralDirectory!!
        // With no entries the model is returned here, before the zip64 locator or central
        // directory is read, so centralDirectory stays unset.
        if (endOfCentralDirectory.totalEntries == 0) {
            return model
        }
        val recordOffset = endOfCentralDirectory.offsetOfRecord
        var locator: Zip64EndOfCentralDirectoryLocator? = Zip64EndOfCentralDirectoryLocator(7)
        // The fixed 20-byte zip64 locator lies directly before the end-of-central-directory
        // record. Its signature decides whether the archive is treated as zip64.
        seekFile(file, recordOffset - 20L)
        val intBuffer = reader!!.intBuffer as ByteArray
        file.readFully(intBuffer)
        val signature = LittleEndianReader.readInt(0, intBuffer).toLong()
        val locatorSignature = HeaderSignature.ZIP64_END_CENTRAL_DIRECTORY_LOCATOR
        val locatorValue = locatorSignature.value
        val longBuffer = reader.longBuffer as ByteArray
        // Locator layout after the signature is the disk number (4 bytes), the zip64 record offset
        // (8 bytes) and the total disk count (4 bytes).
        if (signature == locatorValue) {
            model.isZip64 = true
            locator.signature = locatorSignature
            file.readFully(intBuffer)
            locator.diskWithZip64Record = LittleEndianReader.readInt(0, intBuffer)
            file.readFully(longBuffer)
            locator.zip64RecordOffset = reader.readLong(0, longBuffer)
            file.readFully(intBuffer)
            locator.totalDisks = LittleEndianReader.readInt(0, intBuffer)
        } else {
            model.isZip64 = false
            // A null locator marks a plain archive, and the whole zip64 record block below is
            // skipped.
            locator = null
        }
        model.zip64Locator = locator
        val shortBuffer = reader.shortBuffer as ByteArray
        if (model.isZip64) {
            val zip64Locator = model.zip64Locator
                ?: throw ZipException("invalid zip64 end of central directory locator")
            val recordStart = zip64Locator.zip64RecordOffset
            if (recordStart < 0L) {
                throw ZipException("invalid offset for start of end of central directory record")
            }
            file.seek(recordStart)
            val record = Zip64EndOfCentralDirectoryRecord()
            file.readFully(intBuffer)
            val recordSignature = LittleEndianReader.readInt(0, intBuffer).toLong()
            val zip64RecordSignature = HeaderSignature.ZIP64_END_CENTRAL_DIRECTORY_RECORD
            if (recordSignature != zip64RecordSignature.value) {
                throw ZipException("invalid signature for zip64 end of central directory record")
            }
            record.signature = zip64RecordSignature
            file.readFully(longBuffer)
            record.sizeOfRecord = reader.readLong(0, longBuffer)
            file.readFully(shortBuffer)
            record.versionMadeBy = LittleEndianReader.readShort(0, shortBuffer)
            file.readFully(shortBuffer)
            record.versionNeeded = LittleEndianReader.readShort(0, shortBuffer)
            file.readFully(intBuffer)
            record.diskNumber = LittleEndianReader.readInt(0, intBuffer)
            file.readFully(intBuffer)
            record.diskWithCentralDirStart = LittleEndianReader.readInt(0, intBuffer)
            file.readFully(longBuffer)
            record.entriesOnThisDisk = reader.readLong(0, longBuffer)
            file.readFully(longBuffer)
            record.totalEntries = reader.readLong(0, longBuffer)
            file.readFully(longBuffer)
            record.centralDirSize = reader.readLong(0, longBuffer)
            file.readFully(longBuffer)
            record.centralDirOffset = reader.readLong(0, longBuffer)
            // The record size excludes the 12 bytes of signature and size field. The fixed fields
            // read above take 2+2+4+4+8+8+8+8 = 44 bytes. A size of 56 therefore skips 12
            // extensible bytes, and a skip longer than what is left in the file is rejected.
            val remaining = record.sizeOfRecord - 44L
            if (remaining > 0L) {
                if (remaining > file.length() - file.filePointer) {
                    throw ZipException("invalid size for zip64 end of central directory record")
                }
                file.seek(file.filePointer + remaining)
            }
            model.zip64Record = record
            val zip64Record = model.zip64Record
            // Overrides the split flag that findEndOfCentralDirectory set from the 16-bit disk
            // number, now using the zip64 disk number.
            if (zip64Record != null && zip64Record.diskNumber > 0) {
                model.isSplitArchive = true
            } else {
                model.isSplitArchive = false
            }
        }
        val centralDirectory = CentralDirectory(1)
        val headers = ArrayList<FileHeader>()
        val isZip64 = model.isZip64
        // Zip64 archives take the offset and entry count from the zip64 record. Others use the
        // 16-bit fields of the end-of-central-directory record.
        val directoryOffset = if (isZip64) model.zip64Record!!.centralDirOffset else model.endOfCentralDirectory!!.centralDirOffset
        val entryCount = if (isZip64) model.zip64Record!!.totalEntries else model.endOfCentralDirectory!!.totalEntries.toLong()
        file.seek(directoryOffset)
        val internalAttributes = ByteArray(2)
        val fourBytes = ByteArray(4)
        var index = 0
        // Each entry must start with the central directory signature. The error names the entry as
        // 1-based, so a bad third entry reports #3.
        while (index < entryCount) {
            val header = FileHeader()
            file.readFully(intBuffer)
            val entrySignature = LittleEndianReader.readInt(0, intBuffer)
            val centralSignature = HeaderSignature.CENTRAL_DIRECTORY
            if (entrySignature.toLong() != centralSignature.value) {
                throw ZipException("Expected central directory entry not found (#" + (index + 1) + ")")
            }
            header.signature = centralSignature
            file.readFully(shortBuffer)
            header.versionMadeBy = LittleEndianReader.readShort(0, shortBuffer)
            file.readFully(shortBuffer)
            header.versionNeeded = LittleEndianReader.readShort(0, shortBuffer)
            // Bit 0 of the first flag byte marks encryption and bit 3 a data descriptor. Bit 3 of
            // the second byte is general purpose bit 11, which marks UTF-8 names. The raw two
            // bytes are kept as a copy.
            val flags = ByteArray(2)
            file.readFully(flags)
            header.encrypted = BitUtils.isBitSet(flags[0], 0)
            header.dataDescriptorExists = BitUtils.isBitSet(flags[0], 3)
            header.fileNameUtf8Encoded = BitUtils.isBitSet(flags[1], 3)
            header.generalPurposeFlag = flags.clone()
            file.readFully(shortBuffer)
            header.compressionMethod = CompressionMethod.getCompressionMethodFromCode(LittleEndianReader.readShort(0, shortBuffer))
            file.readFully(intBuffer)
            header.lastModifiedTime = LittleEndianReader.readInt(0, intBuffer)
            file.readFully(fourBytes)
            header.crc = reader.readLong(0, fourBytes)
            // Zeroing the 8-byte buffer and filling only its low 4 bytes makes the 64-bit
            // little-endian read give the unsigned 32-bit size. Bytes FF FF FF FF give 4294967295,
            // the marker readZip64ExtraField looks for.
            Arrays.fill(longBuffer, 0.toByte())
            file.readFully(longBuffer, 0, 4)
            header.compressedSize = reader.readLong(0, longBuffer)
            Arrays.fill(longBuffer, 0.toByte())
            file.readFully(longBuffer, 0, 4)
            header.uncompressedSize = reader.readLong(0, longBuffer)
            file.readFully(shortBuffer)
            val nameLength = LittleEndianReader.readShort(0, shortBuffer)
            header.fileNameLength = nameLength
            file.readFully(shortBuffer)
            header.extraFieldLength = LittleEndianReader.readShort(0, shortBuffer)
            file.readFully(shortBuffer)
            val commentLength = LittleEndianReader.readShort(0, shortBuffer)
            file.readFully(shortBuffer)
            header.diskNumberStart = LittleEndianReader.readShort(0, shortBuffer)
            // The internal attributes are read only to move past them.
            file.readFully(internalAttributes)
            file.readFully(fourBytes)
            header.externalFileAttributes = fourBytes.clone()
            file.readFully(fourBytes)
            header.offsetLocalHeader = reader.readLong(0, fourBytes)
            // An empty or negative name length is rejected before any name bytes are read.
            if (nameLength <= 0) {
                throw ZipException("Invalid entry name in file header")
            }
            val nameBytes = ByteArray(nameLength)
            file.readFully(nameBytes)
            val utf8Encoded = header.fileNameUtf8Encoded
            // The config must be non-null here. Its charset may be null and is passed as is to the
            // decoder, together with the UTF-8 flag.
            val charset = config!!.c as Charset?
            val fileName = HeaderStringDecoder.decode(nameBytes, utf8Encoded, charset)
            header.fileName = fileName
            val attributes = header.externalFileAttributes!!
            val firstByte = attributes[0]
            val isDirectory: Boolean
            // An entry counts as a directory when the MS-DOS directory bit (0x10) of the low
            // attribute byte is set, when bit 6 of the high byte is set (the Unix directory type
            // bit), or when the name ends in a forward or back slash. For example, "docs/" with
            // zeroed attributes is a directory.
            if (firstByte.toInt() == 0 || !BitUtils.isBitSet(firstByte, 4)) {
                val lastByte = attributes[3]
                if ((lastByte.toInt() == 0 || !BitUtils.isBitSet(lastByte, 6)) && !fileName.endsWith("/") && !fileName.endsWith("\\")) {
                    isDirectory = false
                } else {
                    isDirectory = true
                }
            } else {
                isDirectory = true
            }
            header.directory = isDirectory
            val extraLength = header.extraFieldLength
            // Fewer than 4 extra bytes cannot hold a record header, so they are skipped and the
            // records left null. Longer fields are parsed, and any parse exception is replaced by
            // an empty list so the entry still loads.
            if (extraLength > 0) {
                val records: List<ExtraDataRecord?>?
                if (extraLength < 4) {
                    if (extraLength > 0) {
                        file.skipBytes(extraLength)
                    }
                    records = null
                } else {
                    val extraBytes = ByteArray(extraLength)
                    file.read(extraBytes)
                    records = try {
                        readExtraFields(extraLength, extraBytes)
                    } catch (e: Exception) {
                        Collections.emptyList()
                    }
                }
                header.extraDataRecords = records
            }
            val extraRecords = header.extraDataRecords
            if (extraRecords != null && extraRecords.size > 0) {
                val zip64Info = readZip64ExtraField(
                    header.extraDataRecords!!,
                    reader,
                    header.uncompressedSize,
                    header.compressedSize,
                    header.offsetLocalHeader,
                    header.diskNumberStart
                )
                // A value of -1 means the zip64 field did not carry that value, so the 32-bit
                // value from the header is kept.
                if (zip64Info != null) {
                    header.zip64ExtendedInfo = zip64Info
                    val uncompressedSize = zip64Info.uncompressedSize
                    if (uncompressedSize != -1L) {
                        header.uncompressedSize = uncompressedSize
                    }
                    val compressedSize = zip64Info.compressedSize
                    if (compressedSize != -1L) {
                        header.compressedSize = compressedSize
                    }
                    val offsetLocalHeader = zip64Info.offsetLocalHeader
                    if (offsetLocalHeader != -1L) {
                        header.offsetLocalHeader = offsetLocalHeader
                    }
                    val diskNumberStart = zip64Info.diskNumberStart
                    if (diskNumberStart != -1) {
                        header.diskNumberStart = diskNumberStart
                    }
                }
            }
            // Must run after the extra records are set. It may mark the entry AES before the
            // encryption check below.
            readAesExtraData(header, reader)
            // The comment uses the same UTF-8 flag and charset as the file name.
            if (commentLength > 0) {
                val commentBytes = ByteArray(commentLength)
                file.readFully(commentBytes)
                header.fileComment = HeaderStringDecoder.decode(commentBytes, header.fileNameUtf8Encoded, charset)
            }
            // Only encrypted entries get a method. Those with an AES record use AES, and all
            // others use the standard ZIP method.
            if (header.encrypted) {
                if (header.aesExtraDataRecord != null) {
                    header.encryptionMethod = EncryptionMethod.AES
                } else {
                    header.encryptionMethod = EncryptionMethod.ZIP_STANDARD
                }
            }
            headers.add(header)
            index++
        }
        centralDirectory.fileHeaders = headers
        // Reads the 4 bytes after the last entry. If they are the digital signature header, its
        // length and bytes are read past.
        file.readFully(intBuffer)
        if (LittleEndianReader.readInt(0, intBuffer).toLong() == HeaderSignature.DIGITAL_SIGNATURE.value) {
            file.readFully(shortBuffer)
            val signatureLength = LittleEndianReader.readShort(0, shortBuffer)
            if (signatureLength > 0) {
                val signatureBytes = ByteArray(signatureLength)
                file.readFully(signatureBytes)
                String(signatureBytes, Charset.defaultCharset())
            }
        }
        model.centralDirectory = centralDirectory
        // Returns the same model that was stored in slotB at the start.
        return slotB as ZipModel
    }

    /**
     * Uses the reader from slotC for the signature check and the passed reader for the fields. The
     * passed reader must be non-null.
     */
    @Throws(IOException::class)
    fun findEndOfCentralDirectory(
        file: RandomAccessFile,
        reader: LittleEndianReader?,
        config: androidx.appcompat.widget.a_2?
    ): EndOfCentralDirectoryRecord {
        val length = file.length()
        if (length < 22L) {
            throw ZipException("Zip file size less than size of zip headers. Probably not a zip file.")
        }
        // The common case is an archive with no comment, where the record begins exactly 22 bytes
        // before the end of the file.
        var position = length - 22L
        seekFile(file, position)
        val intBuffer = (slotC as LittleEndianReader).intBuffer as ByteArray
        file.readFully(intBuffer)
        if (LittleEndianReader.readInt(0, intBuffer).toLong() != HeaderSignature.END_OF_CENTRAL_DIRECTORY.value) {
            // The loop checks offsets from one byte before the first guess downward, for at most
            // 65536 steps or the file length. In a 100-byte file with a 10-byte comment, the
            // record is found at offset 68 after checking 77 down to 68. When position reaches 0
            // without a match, it throws.
            position = file.length() - 22L
            val fileLength = file.length()
            var remaining = 65536L
            if (fileLength < 65536L) {
                remaining = file.length()
            }
            // Scan backwards for the record signature, at most 64 KiB.
            while (true) {
                if (remaining <= 0L || position <= 0L) {
                    throw ZipException("Zip headers not found. Probably not a zip file")
                }
                position -= 1L
                seekFile(file, position)
                file.readFully(intBuffer)
                if (LittleEndianReader.readInt(0, intBuffer).toLong() == HeaderSignature.END_OF_CENTRAL_DIRECTORY.value) {
                    break
                }
                remaining -= 1L
            }
        }
        // Skips the 4-byte signature to reach the disk number fields.
        seekFile(file, 4L + position)
        val record = EndOfCentralDirectoryRecord()
        record.signature = HeaderSignature.END_OF_CENTRAL_DIRECTORY
        val shortBuffer = reader!!.shortBuffer as ByteArray
        file.readFully(shortBuffer)
        record.diskNumber = LittleEndianReader.readShort(0, shortBuffer)
        file.readFully(shortBuffer)
        record.diskWithCentralDirStart = LittleEndianReader.readShort(0, shortBuffer)
        file.readFully(shortBuffer)
        record.entriesOnThisDisk = LittleEndianReader.readShort(0, shortBuffer)
        file.readFully(shortBuffer)
        record.totalEntries = LittleEndianReader.readShort(0, shortBuffer)
        // The central directory size is read only to advance to the offset field.
        val sizeBuffer = reader.intBuffer as ByteArray
        file.readFully(sizeBuffer)
        LittleEndianReader.readInt(0, sizeBuffer)
        // readZipFile locates the zip64 locator 20 bytes before this offset.
        record.offsetOfRecord = position
        val offsetBuffer = slotD as ByteArray
        file.readFully(offsetBuffer)
        record.centralDirOffset = reader.readLong(0, offsetBuffer)
        file.readFully(shortBuffer)
        val commentLength = LittleEndianReader.readShort(0, shortBuffer)
        var comment: String? = null
        // The comment is decoded as non-UTF-8, using the config charset or the default. A null
        // config throws a NullPointerException here, which the IOException catch does not handle.
        // A read failure leaves the comment unset.
        if (commentLength > 0) {
            try {
                val commentBytes = ByteArray(commentLength)
                file.readFully(commentBytes)
                val charset = config!!.c as Charset?
                comment = HeaderStringDecoder.decode(commentBytes, false, charset ?: ZipConstants.DEFAULT_CHARSET)
            } catch (e: IOException) {
                // An unreadable comment is left unset.
            }
        }
        if (comment != null) {
            record.comment = comment
        }
        (slotB as ZipModel).isSplitArchive = record.diskNumber > 0
        return record
    }

    /**
     * Runs three passes under the slotD monitor. First it clears and notifies every controller's
     * callback. Then each controller replaces its work specs. Then this holder is set back as each
     * controller's callback, with its current value. No controller has this holder as its callback
     * while any replace call runs.
     */
    fun replaceControllers(workSpecs: Collection<*>) {
        synchronized(slotD!!) {
            for (controller in slotC as Array<ConstraintController>) {
                if (controller.callback != null) {
                    controller.callback = null
                    controller.updateCallback(null, controller.currentValue)
                }
            }
            for (controller in slotC as Array<ConstraintController>) {
                controller.replace(workSpecs)
            }
            for (controller in slotC as Array<ConstraintController>) {
                if (controller.callback !== this) {
                    controller.callback = this
                    controller.updateCallback(this, controller.currentValue)
                }
            }
        }
    }

    /**
     * Only controllers that still have matching specs are cleared and removed from their tracker's
     * listeners. Controllers with no matches are left alone.
     */
    fun resetControllers() {
        synchronized(slotD!!) {
            for (controller in slotC as Array<ConstraintController>) {
                val matchingWorkSpecs = controller.matchingWorkSpecs
                if (!matchingWorkSpecs.isEmpty()) {
                    matchingWorkSpecs.clear()
                    controller.tracker.removeListener(controller)
                }
            }
        }
    }

    /**
     * The content must be a HeaderContent. The primary link, when present, comes first with action
     * tag 4, and the secondary link follows with tag 5. Either may be missing, giving an empty
     * list.
     */
    fun buildContentSection(contentSection: ContentSection): SectionModel {
        val content = contentSection.content as HeaderContent
        val links = ArrayList<LinkModel>()
        val primaryLink = content.primaryLink
        if (primaryLink != null) {
            val action = SectionAction(4, this, primaryLink)
            val label = primaryLink.label
            links.add(LinkModel(label, action))
        }
        val secondaryLink = content.secondaryLink
        if (secondaryLink != null) {
            val action = SectionAction(5, this, secondaryLink)
            val label = secondaryLink.label
            links.add(LinkModel(label, action))
        }
        val title = contentSection.title
        val description = content.description
        return SectionModel(title = title, description = description, links = links)
    }

    /**
     * Creates the group and switch on demand in slotD. A new switch gets a SwitchChangeCallback
     * tagged 7. An existing switch keeps its listener and only has its state overwritten.
     */
    fun setSwitchState(groupId: String?, switchId: String?, state: Boolean) {
        val switches = slotD as LinkedHashMap<String?, MutableMap<String?, Toggle>>
        var group = switches[groupId]
        if (group == null) {
            group = LinkedHashMap()
            switches[groupId] = group
        }
        val map = group
        var toggle = map[switchId]
        if (toggle == null) {
            val toggleState = ToggleState(state)
            toggle = toggleState
            toggleState.listener = SwitchChangeCallback(this, groupId, switchId, 7)
            map[switchId] = toggle
        }
        (toggle as ToggleState).currentState = state
    }

    companion object {

        /**
         * Uses only the first record with the zip64 id. A non-positive data size returns null
         * instead of trying later records. Fields missing from the data stay -1.
         */
        @JvmStatic
        fun readZip64ExtraField(
            list: List<ExtraDataRecord?>,
            reader: LittleEndianReader?,
            uncompressedSize: Long,
            compressedSize: Long,
            offsetLocalHeader: Long,
            diskNumberStart: Int
        ): Zip64ExtendedInfo? {
            for (record in list) {
                if (record == null || HeaderSignature.ZIP64_EXTRA_FIELD_SIGNATURE.value != record.header) {
                    continue
                }
                val info = Zip64ExtendedInfo(7)
                info.compressedSize = -1L
                info.uncompressedSize = -1L
                info.offsetLocalHeader = -1L
                info.diskNumberStart = -1
                val data = record.data
                val size = record.sizeOfData
                if (size <= 0) {
                    return null
                }
                var offset = 0
                // Only the values saturated in the header are present, in this order.
                if (size > 0 && uncompressedSize == 4294967295L) {
                    info.uncompressedSize = reader!!.readLong(0, data)
                    offset = 8
                }
                if (offset < record.sizeOfData && compressedSize == 4294967295L) {
                    info.compressedSize = reader!!.readLong(offset, data)
                    offset += 8
                }
                if (offset < record.sizeOfData && offsetLocalHeader == 4294967295L) {
                    info.offsetLocalHeader = reader!!.readLong(offset, data)
                    offset += 8
                }
                if (offset < record.sizeOfData && diskNumberStart == 65535) {
                    // The disk number is read as a 4-byte int after the 8-byte fields.
                    info.diskNumberStart = LittleEndianReader.readInt(offset, data)
                }
                return info
            }
            return null
        }

        /**
         * For split archives the seek goes to the active part file, not to the wrapper's combined
         * position.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun seekFile(file: RandomAccessFile, position: Long) {
            if (file is SplitRandomAccessFile) {
                file.activeFile.seek(position)
            } else {
                file.seek(position)
            }
        }

        /** Updates a switch and sets its parent switches on when any child switch is on. */
        @JvmStatic
        fun syncParentToggle(holder: MultiTypeHolder, groupId: String?, switchId: String?, state: Boolean) {
            holder.setSwitchState(groupId, switchId, state)
            val children = holder.slotB as LinkedHashMap<String?, List<String?>>
            var parentKey: String? = null
            for (entry in children.entries) {
                if (entry.value.contains(groupId)) {
                    parentKey = entry.key
                    break
                }
            }
            if (parentKey != null) {
                val parentSwitches = (holder.slotC as LinkedHashMap<String?, MutableMap<String?, Toggle>>)[parentKey]
                val childIds = children[parentKey]
                // If the parent has no child list, anyOn stays null and the parent switches are
                // set off.
                var anyOn: Boolean? = null
                if (childIds != null) {
                    var found = false
                    if (!childIds.isEmpty()) {
                        outer@ for (childId in childIds) {
                            val childSwitches = (holder.slotD as LinkedHashMap<String?, MutableMap<String?, Toggle>>)[childId]
                            if (childSwitches != null) {
                                val values = childSwitches.values
                                if (values.isEmpty()) {
                                    continue
                                }
                                for (toggle in values) {
                                    if ((toggle as ToggleState).currentState) {
                                        found = true
                                        break@outer
                                    }
                                }
                            }
                        }
                    }
                    anyOn = found
                }
                if (parentSwitches != null) {
                    for (toggle in parentSwitches.values) {
                        val on = anyOn == true
                        (toggle as ToggleState).currentState = on
                    }
                }
            }
        }

        /**
         * Returns null when the list built from the service's first entries is empty. Otherwise it
         * titles the section with the first-entries labels.
         */
        @JvmStatic
        fun buildPayPalCheckoutRequest(service: ServiceDetails, internationalizationLabels: InternationalizationLabels): SectionModel? {
            val list = android.support.v4.media.session.a_2.n(service.firstEntries)
            return if (!list.isEmpty()) {
                val labels = (internationalizationLabels.service as ServiceLabels).firstEntriesLabels as TitledText
                SectionModel(title = labels.title as String?, description = labels.text as String?, items = list)
            } else {
                null
            }
        }

        /**
         * The same as the first-entries builder, but it uses the service's second entries and
         * their labels.
         */
        @JvmStatic
        fun buildPayPalVaultRequest(service: ServiceDetails, internationalizationLabels: InternationalizationLabels): SectionModel? {
            val list = android.support.v4.media.session.a_2.n(service.secondEntries)
            return if (!list.isEmpty()) {
                val labels = (internationalizationLabels.service as ServiceLabels).secondEntriesLabels as TitledText
                SectionModel(title = labels.title as String?, description = labels.text as String?, items = list)
            } else {
                null
            }
        }

        /**
         * The same pattern for the third entries, except that only a title is set and no
         * description.
         */
        @JvmStatic
        fun buildCard(service: ServiceDetails, internationalizationLabels: InternationalizationLabels): SectionModel? {
            val list = android.support.v4.media.session.a_2.n(service.thirdEntries)
            return if (!list.isEmpty()) {
                SectionModel(title = (internationalizationLabels.service as ServiceLabels).thirdEntriesTitle, items = list)
            } else {
                null
            }
        }

        /**
         * Returns null when there is no options info or the options list is empty. Options are
         * listed in reverse order, each becoming a ToggleItem with its title, description and
         * enabled flag, and two strings from the general labels are added to the section.
         */
        @JvmStatic
        fun parseAuthToken(service: ServiceDetails, internationalizationLabels: InternationalizationLabels): ListSectionModel? {
            val optionsInfo = service.optionsInfo
            val options = optionsInfo?.options
            if (options != null && !options.isEmpty()) {
                val optionsLabels = (internationalizationLabels.service as ServiceLabels).optionsLabels as TitledText
                val reversed = options.asReversed()
                val items = ArrayList<ToggleItem>(reversed.size)
                for (entry in reversed) {
                    val option = entry as ConsentOption
                    val enabled = option.enabled
                    val title = option.title
                    val description = option.description
                    items.add(ToggleItem(title, description, enabled))
                }
                val general = internationalizationLabels.general as androidx.appcompat.widget.z2_2
                val sectionTitle = optionsLabels.title as String?
                val firstGeneralLabel = general.c as String?
                val secondGeneralLabel = general.b as String?
                return ListSectionModel(sectionTitle, items, firstGeneralLabel, secondGeneralLabel)
            }
            return null
        }

        /**
         * Joins the non-blank lines with a newline. "A" with a blank second line gives "A", and
         * both present give "A\nB". When both are null or blank, it returns null.
         */
        @JvmStatic
        fun buildTextInfoSection(service: ServiceDetails, internationalizationLabels: InternationalizationLabels): SectionModel? {
            val builder = StringBuilder()
            val textInfo = service.textInfo
            val firstLine = textInfo?.firstLine
            if (firstLine != null && !firstLine.isBlank()) {
                builder.append(firstLine)
            }
            val secondLine = textInfo?.secondLine
            if (secondLine != null && !secondLine.isBlank()) {
                if (builder.length > 0) {
                    builder.append("\n")
                }
                builder.append(secondLine)
            }
            val text = builder.toString()
            return if (!text.isBlank()) {
                SectionModel(title = (internationalizationLabels.service as ServiceLabels).textInfoTitle as String?, description = text)
            } else {
                null
            }
        }

        /**
         * A blank description gives null instead of an empty section.
         */
        @JvmStatic
        fun buildDescriptionSection(service: ServiceDetails, internationalizationLabels: InternationalizationLabels): SectionModel? {
            return if (!service.description.isBlank()) {
                SectionModel(title = (internationalizationLabels.service as ServiceLabels).descriptionTitle as String?, description = service.description)
            } else {
                null
            }
        }

        /**
         * Looks up the group by groupId and the switch by the settings id. A new switch starts at
         * the settings' default state. An existing one is returned unchanged, without the default
         * being applied again, so repeated calls share one toggle.
         */
        @JvmStatic
        fun getOrCreateSwitch(map: LinkedHashMap<String?, MutableMap<String?, Toggle>>, groupId: String?, switchSettings: SwitchSettings): Toggle {
            val switches = map[groupId]
            if (switches == null) {
                val toggleState = ToggleState(switchSettings.defaultState)
                map[groupId] = mutableMapOf<String?, Toggle>(Pair(switchSettings.id, toggleState))
                return toggleState
            }
            var toggle = switches[switchSettings.id]
            if (toggle == null) {
                toggle = ToggleState(switchSettings.defaultState)
                switches[switchSettings.id] = toggle
            }
            return toggle
        }

        /**
         * Only the first AES record is used. Its data must be exactly 7 bytes, or it throws: a
         * 2-byte version, 2 vendor bytes decoded with the default charset, 1 key-strength byte
         * read unsigned, and a 2-byte compression method. Finding such a record marks the header
         * as AES.
         */
        @JvmStatic
        @Throws(ZipException::class)
        fun readAesExtraData(header: AbstractFileHeader, reader: LittleEndianReader?) {
            val records = header.extraDataRecords
            if (records != null && records.size > 0) {
                val currentRecords = header.extraDataRecords
                var aesRecord: AesExtraDataRecord? = null
                if (currentRecords != null) {
                    for (record in currentRecords) {
                        if (record == null) {
                            continue
                        }
                        val recordHeader = record.header
                        val aesSignature = HeaderSignature.AES_EXTRA_DATA_RECORD
                        if (recordHeader == aesSignature.value) {
                            val data = record.data
                            if (data == null || data.size != 7) {
                                throw ZipException("corrupt AES extra data records")
                            }
                            val newRecord = AesExtraDataRecord()
                            newRecord.signature = aesSignature
                            newRecord.dataSize = record.sizeOfData
                            val recordData = record.data!!
                            newRecord.aesVersion = AesVersion.getFromVersionNumber(LittleEndianReader.readShort(0, recordData))
                            val vendorBytes = ByteArray(2)
                            System.arraycopy(recordData, 2, vendorBytes, 0, 2)
                            newRecord.vendorId = String(vendorBytes, Charset.defaultCharset())
                            newRecord.aesKeyStrength = AesKeyStrength.getAesKeyStrengthFromRawCode(recordData[4].toInt() and 0xff)
                            newRecord.compressionMethod = CompressionMethod.getCompressionMethodFromCode(LittleEndianReader.readShort(5, recordData))
                            aesRecord = newRecord
                            break
                        }
                    }
                }
                if (aesRecord != null) {
                    header.aesExtraDataRecord = aesRecord
                    header.encryptionMethod = EncryptionMethod.AES
                }
            }
        }
    }
}
