/*
 * Acts as a zero-argument function whose kind chooses what it builds for a MoodFieldView. Kind 0
 * builds a short pulse animation, kind 1 returns the maximum mood spacing in pixels, and any other
 * kind builds one checkable image per mood option. Each call builds a new result.
 */
package app.rating

import android.view.animation.AnimationSet
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import kotlin.jvm.internal.Lambda
import com.lorrovia.sdk.ubform.sdk.field.model.MoodModel
import feedback.lorrovia.MoodPresenter
import app.lorrovia.init.DimenResources
import app.accessibility.CheckableImageView

class MoodViewsInitializer(val view: MoodFieldView, val kind: Int) : Lambda<Any?>(0), () -> Any {

    override fun invoke(): Any {
        return when(kind) {
            0 -> {
                return AnimationSet(true)
                    .apply {
                        // Pivot type 1 is RELATIVE_TO_SELF at 0.5, so the image grows to 110%
                        // around its centre over 100 ms. The second step starts at 100 ms and
                        // shrinks it back, for a 200 ms pulse in total.
                        addAnimation(ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f, 1, 0.5f, 1, 0.5f).apply {
                            duration = 100
                        })
                        addAnimation(ScaleAnimation(1.1f, 1.0f, 1.1f, 1.0f, 1, 0.5f, 1, 0.5f).apply {
                            duration = 100
                            startOffset = 100
                        })
                    }
            }
            1 -> {
                return view.resources.getDimensionPixelSize(DimenResources.ub_element_mood_max_spacing)
            }
            else -> {
                val fieldModel = (view.fieldPresenter as MoodPresenter).fieldModel as MoodModel
                return fieldModel.options.mapIndexed { index, option ->
                    val score = option.value.toInt()
                    CheckableImageView(view.context, null).apply {
                        // drawables needs an entry at every option index.
                        setImageDrawable(view.drawables[index])
                        isChecked = false
                        adjustViewBounds = true
                        scaleType = ImageView.ScaleType.FIT_CENTER
                        tag = score
                        setOnClickListener { clicked ->
                            view.viewClicked(clicked)
                        }
                    }
                }
            }
        }
    }


}
