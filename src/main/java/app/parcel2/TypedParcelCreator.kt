/*
 * Rebuilds one of nineteen kinds of object from a Parcel, picking the kind by the integer given
 * when the creator is built. createFromParcel reads each kind's fields in one fixed order, and
 * that order must match the order the data was written in. newArray gives a null-filled array
 * whose element type follows the same integer. Any integer outside 0 to 17 falls through to
 * PostalAddress in both methods. Some kinds contain others, such as CardNonce, BannerConfiguration
 * and the error types, and their nested parts are read by calling the nested type's CREATOR in
 * place, so the read position simply carries on.
 */
package app.parcel2

import android.content.Intent
import android.graphics.Bitmap
import android.os.Parcel
import android.os.Parcelable
import bintype.BinType
import cardoption.CardOption
import com.auth0.android.provider.CustomTabsOptions
import com.braintreepayments.api.card.AuthenticationInsight
import com.braintreepayments.api.card.BinData
import com.braintreepayments.api.card.Card
import com.braintreepayments.api.card.CardNonce
import com.braintreepayments.api.core.BraintreeError
import com.braintreepayments.api.core.ErrorWithResponse
import com.braintreepayments.api.core.PostalAddress
import com.facebook.common.callercontext.ContextChain
import com.lorrovia.sdk.ubform.AppInfo
import com.lorrovia.sdk.ubform.PlayStoreInfo
import com.lorrovia.sdk.ubform.screenshot.annotation.UbDraft
import com.lorrovia.sdk.ubform.sdk.UbScreenshot
import com.lorrovia.sdk.ubform.sdk.banner.BannerConfigLogo
import com.lorrovia.sdk.ubform.sdk.banner.BannerConfigNavigation
import com.lorrovia.sdk.ubform.sdk.banner.BannerConfiguration
import com.lorrovia.sdk.ubform.sdk.page.model.PageModel
import com.lorrovia.sdk.ubform.sdk.rule.RuleFieldModel
import com.lorrovia.sdk.ubform.sdk.rule.RulePageModel
import encoding.EncodingFormat
import org.json.JSONException

 class TypedParcelCreator(val type: Int) : Parcelable.Creator<Any> {
    /**
     * Every branch reads the parcel one value after another with no field tags, so a missing,
     * extra or swapped read shifts every later value and corrupts the rest of the object.
     */
    override fun createFromParcel(parcel: Parcel): Any? =
        when (type) {

            // CustomTabsOptions reads its own fields through its Parcel constructor, so its layout
            // is defined there and not here.
            0 -> {
                CustomTabsOptions(parcel)
            }
            1 -> {
                // Seventeen values in this order: three strings, a flag, two strings, a double,
                // three strings, a flag, two strings, then four longs. Each flag is stored as an
                // int where any nonzero value means true.
                AppInfo(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readDouble(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readLong()
                )
            }
            2 -> {
                // The Intent is read as a nested parcelable using PlayStoreInfo's class loader,
                // and the flag that follows is stored as an int.
                PlayStoreInfo(
                    parcel.readParcelable<Intent>(PlayStoreInfo::class.java.classLoader),
                    parcel.readInt() != 0
                )
            }
            3 -> {
                // The first list is prefixed by its length, and each element is a nested PageModel
                // that may be null. An empty list is written as a length of 0 followed by no
                // elements.
                val size = parcel.readInt()
                // The map is a count followed by that many key and string-list pairs, and
                // LinkedHashMap keeps them in written order. A repeated key overwrites the earlier
                // value, so a count of 2 with ("a", [x]) and ("a", [y]) leaves one entry, "a"
                // mapped to [y]. The map is followed by two strings, two int flags, one string and
                // a second counted list of PageModel.
                PageModel(
                    (ArrayList<PageModel?>(size).apply {
                        (0 until size).forEach { _ ->
                            add(parcel.readParcelable(PageModel::class.java.classLoader))
                        }
                    }),
                    (parcel.readInt().let { count ->
                        LinkedHashMap<String?, ArrayList<String>?>(count).apply {
                            (0 until count).forEach { _ ->
                                put(
                                    parcel.readString(),
                                    parcel.createStringArrayList()
                                )
                            }
                        }
                    }),
                    parcel.readString(),
                    parcel.readString(),
                    (parcel.readInt() != 0),
                    (parcel.readInt() != 0),
                    parcel.readString(),
                    (parcel.readInt().let { count ->
                        (0 until count).mapTo(ArrayList(count)) { _ ->
                            parcel.readParcelable<PageModel>(PageModel::class.java.classLoader)
                        }
                    })
                )
            }
            4 -> {
                // Four floats are read first, then an optional Bitmap as a nested parcelable.
                UbDraft(
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readParcelable<Bitmap>(UbDraft::class.java.classLoader)
                )
            }
            5 -> {
                // The encoding is stored as a constant name. A null name throws
                // NullPointerException through !!, and an unknown name throws
                // IllegalArgumentException from valueOf.
                UbScreenshot(
                    parcel.readString(),
                    EncodingFormat.valueOf(parcel.readString()!!),
                    parcel.readInt() != 0
                )
            }
            6 -> {
                // The constructor consumes its own part of the parcel first, and only then is one
                // more byte read into c. Any nonzero byte sets it to true, so this byte must sit
                // right after the constructor's data.
                RuleFieldModel(parcel).apply {
                    c = parcel.readByte() != 0.toByte()
                }
            }
            7 -> {
                // As with RuleFieldModel, the extra string assigned to c comes after everything
                // the constructor reads.
                RulePageModel(parcel).apply {
                    c = parcel.readString()
                }
            }
            8 -> {
                AuthenticationInsight(
                    parcel.readString()
                )
            }
            9 -> {
                // Six BinType constant names come first, and each must match a constant exactly or
                // valueOf throws. Three plain strings follow them.
                BinData(
                    BinType.valueOf(parcel.readString()!!),
                    BinType.valueOf(parcel.readString()!!),
                    BinType.valueOf(parcel.readString()!!),
                    BinType.valueOf(parcel.readString()!!),
                    BinType.valueOf(parcel.readString()!!),
                    BinType.valueOf(parcel.readString()!!),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }
            10 -> {
                // The layout is one string, two int flags and sixteen strings. The last value is
                // an optional CardOption: a presence int of 0 gives null and reads nothing more,
                // while any other value is followed by the constant name.
                Card(
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readInt() != 0,
                    (parcel.readString()),
                    (parcel.readString()),
                    (parcel.readString()),
                    (parcel.readString()),
                    (parcel.readString()),
                    (parcel.readString()),
                    (parcel.readString()),
                    (parcel.readString()),
                    (parcel.readString()),
                    (parcel.readString()),
                    (parcel.readString()),
                    (parcel.readString()),
                    (parcel.readString()),
                    (parcel.readString()),
                    (parcel.readString()),
                    (parcel.readString()),
                    if (parcel.readInt()==0) null else CardOption.valueOf(parcel.readString()!!)
                )
            }
            11 -> {
                // BinData is read inline through its own CREATOR with no wrapper.
                // AuthenticationInsight is read only when its presence int is nonzero, so it may
                // be null.
                CardNonce(
                    parcel.readString(),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    BinData.CREATOR.createFromParcel(parcel),
                    if (parcel.readInt()==0) null else AuthenticationInsight.CREATOR.createFromParcel(parcel),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }
            // ContextChain reads its own fields through its Parcel constructor.
            12 -> ContextChain(parcel)
            // One string is followed by six ints.
            13 -> BannerConfigLogo(
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt()
            )
            // The last two values are optional ints, each written as a presence int and then the
            // value only when that int is nonzero. For example, 0 gives null with no further read,
            // while 1 followed by 42 gives 42.
            14 -> BannerConfigNavigation(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null
            )
            // The layout is an int flag, a string, nine ints, two optional ints written as in
            // BannerConfigNavigation and one more int. Then come the logo and the navigation, in
            // that order, each read through its own CREATOR.
            15 -> BannerConfiguration(
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                if (parcel.readInt() != 0) parcel.readInt() else null,
                if (parcel.readInt() != 0) parcel.readInt() else null,
                parcel.readInt(),
                BannerConfigLogo.CREATOR.createFromParcel(parcel),
                BannerConfigNavigation.CREATOR.createFromParcel(parcel)
            )
            16 -> {
                // Child errors are read recursively through BraintreeError.CREATOR, so errors can
                // nest to any depth. A presence int of 0 gives a null list, which is different
                // from a presence of 1 with a count of 0, which gives an empty list. A trailing
                // int is read after the list.
                BraintreeError(
                    parcel.readString(),
                    parcel.readString(),
                    if (parcel.readInt()==0) null else parcel.readInt().let { count ->
                        ArrayList<BraintreeError>(count).apply {
                            (0 until count).forEach { _ ->
                                add(BraintreeError.CREATOR.createFromParcel(parcel))
                            }
                        }
                    },
                    parcel.readInt(),
                )
            }
            17 -> {
                // All four values are read into locals before the object is built, so the parcel
                // is consumed in the order code, json, errors, message no matter how the
                // assignments below are arranged.
                val code = parcel.readInt()
                val json = parcel.readString()
                val errors = if (parcel.readInt() == 0) null else parcel.readInt().let { count ->
                    ArrayList<BraintreeError>(count).apply {
                        (0 until count).forEach { _ ->
                            add(BraintreeError.CREATOR.createFromParcel(parcel))
                        }
                    }
                }
                val message = parcel.readString()
                ErrorWithResponse().apply {
                    this.a =code
                    this.b =json
                    this.c =errors
                    this.d =message

                    // a is called with the json string only after all four fields are set. If it
                    // throws JSONException, the message and error list read from the parcel are
                    // replaced by a fixed message and an empty list.
                    try {
                        a(json)
                    } catch (e: JSONException) {
                        this.d = "Parsing error response failed"
                        this.c = ArrayList()
                    }

                }
            }
            else -> PostalAddress(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )

        }

    /**
     * The integer-to-class mapping here must stay in step with createFromParcel, so a new kind
     * needs a case in both. Every element of the returned array starts as null.
     */
    override fun newArray(size: Int): Array<out Any?> = when (type) {
        0 -> arrayOfNulls<CustomTabsOptions>(size)
        1 -> arrayOfNulls<AppInfo>(size)
        2 -> arrayOfNulls<PlayStoreInfo>(size)
        3 -> arrayOfNulls<PageModel>(size)
        4 -> arrayOfNulls<UbDraft>(size)
        5 -> arrayOfNulls<UbScreenshot>(size)
        6 -> arrayOfNulls<RuleFieldModel>(size)
        7 -> arrayOfNulls<RulePageModel>(size)
        8 -> arrayOfNulls<AuthenticationInsight>(size)
        9 -> arrayOfNulls<BinData>(size)
        10 -> arrayOfNulls<Card>(size)
        11 -> arrayOfNulls<CardNonce>(size)
        12 -> arrayOfNulls<ContextChain>(size)
        13 -> arrayOfNulls<BannerConfigLogo>(size)
        14 -> arrayOfNulls<BannerConfigNavigation>(size)
        15 -> arrayOfNulls<BannerConfiguration>(size)
        16 -> arrayOfNulls<BraintreeError>(size)
        17 -> arrayOfNulls<ErrorWithResponse>(size)
        else -> arrayOfNulls<PostalAddress>(size)
    }
}
