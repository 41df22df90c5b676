/*
 * Rebuilds many unrelated Parcelable types from a Parcel, choosing the class by the integer code
 * given at construction. The same code drives both createFromParcel, which reads fields in a fixed
 * order, and newArray, which returns an array typed for that class. Some branches pass the Parcel
 * to the class's own constructor and then read extra fields, so the constructor's reads come
 * first. Any code not listed falls through to BrowserPicker in both methods.
 */
package app.parcel

import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import androidx.activity.t_2
import androidx.versionedparcelable.ParcelImpl
import com.auth0.android.provider.BrowserPicker
import com.braintreepayments.api.venmo.VenmoLineItem
import com.braintreepayments.api.venmo.VenmoRequest
import com.garvatro.threedsobfuscation.g6_2
import com.garvatro.threedsobfuscation.ie_2
import com.garvatro.threedsobfuscation.qc_2
import com.garvatro.threedsobfuscation.uf_2
import com.google.android.material.badge.BadgeState
import com.dorrotec.model.DorroTecBlurData
import com.dorrotec.model.DorroTecColorData
import com.dorrotec.model.DorroTecImageData
import com.norladex.three_d_secure.uicustomisation.v1challenge.V1ChallengeUiCustomisation
import com.lorrovia.sdk.ubform.eventengine.EventResult
import com.lorrovia.sdk.ubform.sdk.UbScreenshot
import com.lorrovia.sdk.ubform.sdk.field.model.ButtonModel
import com.lorrovia.sdk.ubform.sdk.field.model.CheckboxModel
import com.lorrovia.sdk.ubform.sdk.field.model.EmailModel
import com.lorrovia.sdk.ubform.sdk.field.model.HeaderModel
import com.lorrovia.sdk.ubform.sdk.field.model.MoodModel
import com.lorrovia.sdk.ubform.sdk.field.model.ParagraphModel
import com.lorrovia.sdk.ubform.sdk.field.model.PickerModel
import com.lorrovia.sdk.ubform.sdk.field.model.RadioModel
import com.lorrovia.sdk.ubform.sdk.field.model.ScreenshotModel
import com.lorrovia.sdk.ubform.sdk.field.model.SliderModel
import com.lorrovia.sdk.ubform.sdk.field.model.StarModel
import com.lorrovia.sdk.ubform.sdk.field.model.common.BaseOptionForIntegerModel
import com.lorrovia.sdk.ubform.sdk.field.model.common.BaseOptionForListModel
import com.lorrovia.sdk.ubform.sdk.field.model.common.BaseOptionForStringModel
import com.lorrovia.sdk.ubform.sdk.field.model.common.ClientModel
import com.lorrovia.sdk.ubform.sdk.field.model.common.MaskModel
import com.lorrovia.sdk.ubform.sdk.form.model.FormModel
import java.util.Locale
import ui.layout.Alignment
import ui.layout.EffectType

/**
 * One instance serves one type code, fixed for its lifetime and never checked against the Parcel's
 * contents, so a wrong code misreads the data.
 */
class ParcelCreator(val type:Int):Parcelable.Creator<Any?>{



	override fun createFromParcel(source:Parcel):Any{



		// A Parcel stores no field names, so each branch must read values in exactly the order and
		// sizes they were written in; one extra or missing read shifts every later value.
		return when(type){

			// The first string must name a DecodePath constant, or valueOf throws. A nonzero int
			// flags a list: ints 1, 2 then two items give a two-item list, while 0 gives null and
			// reads no count. Other booleans are ints where nonzero means true.
			0->{VenmoRequest(DecodePath.valueOf(source.readString()!!),if(source.readInt() !=0){val count = source.readInt()
			ArrayList<VenmoLineItem>(count).apply{repeat(count){add(VenmoLineItem.CREATOR.createFromParcel(source))}}}else{null},(source.readInt() !=0),source.readString(),source.readString(),(source.readInt() !=0),(source.readInt() !=0),source.readString(),source.readString(),source.readString(),source.readString(),source.readString(),(source.readInt() !=0))}

			// The nested FormModel is read first, then a string that must not be null.
			1->{EventResult(FormModel.CREATOR.createFromParcel(source),source.readString()!!)}

			// The constructor consumes its own fields first; only then is the optional ie_2 read
			// into a with ie_2's class loader.
			28->{uf_2(source).apply{val classLoader = ie_2::class.java.classLoader
			// API 33 and above go through t_2.l; older versions use readParcelable(ClassLoader),
			// deprecated from API 33.
			a = if(Build.VERSION.SDK_INT >= 33){t_2.l(source, classLoader) as ie_2?}else{source.readParcelable<ie_2>(classLoader)}}}

			2->{ButtonModel(source).apply{j = source.readString()
			k = source.readString()}}

			3->{CheckboxModel(source)}

			// Booleans here are single bytes, and any nonzero byte reads as true.
			4->{EmailModel(source).apply{j = source.readString()
			k = source.readByte()!=0.toByte()}}

			5->{HeaderModel(source)}

			6->{MoodModel(source)}

			7->{ParagraphModel(source).apply{j = source.readByte()!=0.toByte()}}

			8->{PickerModel(source).apply{l = source.readString()
			m = source.readString()}}

			9->{RadioModel(source)}

			10->{ScreenshotModel(source).apply{j = source.readString()
			a = source.readParcelable(UbScreenshot::class.java.classLoader)}}

			11->{SliderModel(source).apply{j = source.readString()
			k = source.readString()
			l = source.readInt()
			m = source.readByte()!=0.toByte()}}

			12->{StarModel(source).apply{a = source.readInt()}}

			13->{BaseOptionForIntegerModel(source)}

			14->{BaseOptionForListModel(source)}

			15->{BaseOptionForStringModel(source)}

			// A null string makes !! throw NullPointerException.
			16->{ClientModel(source.readString()!!)}

			// The mask character travels as an int code, so 65 becomes 'A'.
			17->{MaskModel(source.createStringArrayList()!!,source.readInt().toChar())}

			18->{com.lorrovia.sdk.ubform.sdk.field.model.common.Option().apply{a = source.readString()
			b = source.readString()}}

			19->{ParcelImpl(source)}

			20->{DorroTecBlurData().apply{val color = EffectType.color
			c = source.readInt()
			d = source.readString()
			a = source.readInt()}}

			21->{DorroTecColorData().apply{
			b = source.readString()
			a = source.readInt()
			val color = EffectType.color}}

			22->{DorroTecImageData().apply{c = source.readDouble()
			d = source.readDouble()
			b = source.readString()
			e = source.readString()
			// The int is an enum ordinal: 0 selects the first Alignment constant, and a value
			// outside the constant range throws ArrayIndexOutOfBoundsException.
			f = Alignment.values()[source.readInt()]
			a = source.readInt()
			val color = EffectType.color}}

			// i, k, l, m and t first get fixed values, which the reads below replace.
			23->{BadgeState.State(0).apply{i = 255
			k = -2
			l = -2
			m = -2
			t = true
			a = source.readInt()
			// Boxed fields were written as Serializable so null survives; null reads stay null,
			// while a value of another type throws ClassCastException.
			b = source.readSerializable() as Int?
			c = source.readSerializable() as Int?
			d = source.readSerializable() as Int?
			e = source.readSerializable() as Int?
			f = source.readSerializable() as Int?
			g = source.readSerializable() as Int?
			h = source.readSerializable() as Int?
			i = source.readInt()
			j = source.readString()
			k = source.readInt()
			l = source.readInt()
			m = source.readInt()
			o = source.readString()
			p = source.readString()
			q = source.readInt()
			s = source.readSerializable() as Int?
			u = source.readSerializable() as Int?
			v = source.readSerializable() as Int?
			w = source.readSerializable() as Int?
			x = source.readSerializable() as Int?
			y = source.readSerializable() as Int?
			z = source.readSerializable() as Int?
			C = source.readSerializable() as Int?
			A = source.readSerializable() as Int?
			B = source.readSerializable() as Int?
			t = source.readSerializable() as Boolean?
			n = source.readSerializable() as Locale?
			D = source.readSerializable() as Boolean?}}

			24->{V1ChallengeUiCustomisation(source.readString(),source.readInt(),source.readInt())}

			25->{g6_2(source.readString(),source.readString(),source.readString(),source.readString())}

			26->{ie_2(source.readString(),source.readString())}

			// Selections are a count followed by that many nullable ie_2 entries; nulls are
			// skipped, so a count of 3 with one null yields two.
			27->{qc_2(source).apply{val selections = ArrayList<ie_2>()
			repeat(source.readInt()){
				val selection = if(Build.VERSION.SDK_INT >= 33){t_2.l(source, ie_2::class.java.classLoader) as ie_2?}else{source.readParcelable<ie_2>(ie_2::class.java.classLoader)}
				if(selection != null){
					selections.add(selection)
				}
			}
			a = selections}}

			else->{BrowserPicker(source)}
		}
	}

	/**
	 * The cast is unchecked because each array keeps its element type at runtime, such as
	 * VenmoRequest[]; storing another class into it throws ArrayStoreException.
	 */
	@Suppress("UNCHECKED_CAST")
	override fun newArray(size:Int):Array<Any?>{
		// Codes must mirror createFromParcel's branches; order within when is irrelevant since
		// each code is distinct.
		return when(type){

			0->{arrayOfNulls<VenmoRequest>(size)}

			1->{arrayOfNulls<EventResult>(size)}

			28->{arrayOfNulls<uf_2>(size)}

			2->{arrayOfNulls<ButtonModel>(size)}

			3->{arrayOfNulls<CheckboxModel>(size)}

			4->{arrayOfNulls<EmailModel>(size)}

			5->{arrayOfNulls<HeaderModel>(size)}

			6->{arrayOfNulls<MoodModel>(size)}

			7->{arrayOfNulls<ParagraphModel>(size)}

			8->{arrayOfNulls<PickerModel>(size)}

			9->{arrayOfNulls<RadioModel>(size)}

			10->{arrayOfNulls<ScreenshotModel>(size)}

			11->{arrayOfNulls<SliderModel>(size)}

			12->{arrayOfNulls<StarModel>(size)}

			13->{arrayOfNulls<BaseOptionForIntegerModel>(size)}

			14->{arrayOfNulls<BaseOptionForListModel>(size)}

			15->{arrayOfNulls<BaseOptionForStringModel>(size)}

			16->{arrayOfNulls<ClientModel>(size)}

			17->{arrayOfNulls<MaskModel>(size)}

			18->{arrayOfNulls<com.lorrovia.sdk.ubform.sdk.field.model.common.Option>(size)}

			19->{arrayOfNulls<ParcelImpl>(size)}

			20->{arrayOfNulls<DorroTecBlurData>(size)}

			21->{arrayOfNulls<DorroTecColorData>(size)}

			22->{arrayOfNulls<DorroTecImageData>(size)}

			23->{arrayOfNulls<BadgeState.State>(size)}

			24->{arrayOfNulls<V1ChallengeUiCustomisation>(size)}

			25->{arrayOfNulls<g6_2>(size)}

			27->{arrayOfNulls<qc_2>(size)}

			26->{arrayOfNulls<ie_2>(size)}

			else->{arrayOfNulls<BrowserPicker>(size)}
		} as Array<Any?>
	}
}
