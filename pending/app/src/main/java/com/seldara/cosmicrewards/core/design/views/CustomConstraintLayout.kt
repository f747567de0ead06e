/*
 * A ConstraintLayout whose background is built in code as a rounded, stroked GradientDrawable,
 * filled with either a solid color or a two- or three-color linear gradient. XML attributes are
 * read once in init through applyAttributes. Every setter calls refreshBackground, which does
 * nothing until markInitialized sets the initialized flag, so the attribute pass rebuilds the
 * drawable only once, at its end. When a click listener is set, the shape is wrapped in a
 * RippleDrawable whose mask is a second copy of the same shape. The clip-to-outline setting is
 * kept in a field and reapplied on every rebuild.
 */
package com.seldara.cosmicrewards.core.design.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import design.Colors
import design.DimensionConverter
import design.Styleable

open class CustomConstraintLayout(
    context: Context,
    attrs: AttributeSet?
) : ConstraintLayout(context, attrs) {

    /**
     * Each radius and stroke setter stores the value after passing it through
     * DimensionConverter.toPx, then rebuilds the background.
     */
    var cornerRadiusTopLeft: Int = 0
        set(value) {
            field = DimensionConverter.toPx(value, context).toInt()
            refreshBackground()
        }

    var cornerRadiusTopRight: Int = 0
        set(value) {
            field = DimensionConverter.toPx(value, context).toInt()
            refreshBackground()
        }

    var cornerRadiusBottomLeft: Int = 0
        set(value) {
            field = DimensionConverter.toPx(value, context).toInt()
            refreshBackground()
        }

    var cornerRadiusBottomRight: Int = 0
        set(value) {
            field = DimensionConverter.toPx(value, context).toInt()
            refreshBackground()
        }

    var cornerRadius: Int = 0
        set(value) {
            field = DimensionConverter.toPx(value, context).toInt()
            refreshBackground()
        }

    var strokeWidth: Int = 0
        set(value) {
            field = DimensionConverter.toPx(value, context).toInt()
            refreshBackground()
        }

    /**
     * Kept only to decide whether refreshBackground wraps the shape in a ripple.
     */
    private var onClickListener: View.OnClickListener? = null
    /**
     * The gradient colors hold color resource ids, with 0 meaning unset; the gradient is used only
     * when the first two are both positive.
     */
    var gradientColor1: Int = 0
        set(value) {
            field = value
            refreshBackground()
        }
    var gradientColor2: Int = 0
        set(value) {
            field = value
            refreshBackground()
        }
    var gradientColor3: Int = 0
        set(value) {
            field = value
            refreshBackground()
        }
    /**
     * Stays false until applyAttributes finishes; while it is false, refreshBackground returns at
     * once.
     */
    private var initialized = false

    var backgroundColorResId: Int = android.R.color.transparent
        set(value) {
            field = value
            refreshBackground()
        }

    var strokeColorResId: Int = Colors.defaultStrokeColor
        set(value) {
            field = value
            refreshBackground()
        }

    /**
     * Color resource for the ripple; it can only be set from the rippleColorResId attribute.
     */
    private var mRippleColorResId: Int = Colors.defaultRippleColor
        set(value) {
            field = value
            refreshBackground()
        }

    var gradientOrientation: GradientDrawable.Orientation =
        GradientDrawable.Orientation.TOP_BOTTOM
        set(value) {
            field = value
            refreshBackground()
        }

    /**
     * Mirrors the view's clip-to-outline setting so refreshBackground can reapply it; the
     * setClipToOutline override keeps it in step.
     */
    private var clipToOutline: Boolean = true

    init {
        applyAttributes(context, attrs, 0)
    }

    /**
     * Builds a fresh rectangle from the current fields on each call, so the ripple's content and
     * its mask are two separate instances.
     */
    private fun createBackgroundDrawable(): GradientDrawable {
        val background = GradientDrawable().apply {
            setStroke(
                strokeWidth,
                resources.getColor(strokeColorResId, context.theme)
            )

            shape = GradientDrawable.RECTANGLE


            // Per-corner radii take over as soon as any one of them is positive, and the uniform
            // cornerRadius is then ignored; for example, topLeft 8 with the others 0 gives
            // [8,8,0,0,0,0,0,0], a single rounded corner.
            if (
                cornerRadiusTopLeft > 0
                || cornerRadiusTopRight > 0
                || cornerRadiusBottomLeft > 0
                || cornerRadiusBottomRight > 0
            ) {
                // Radii pairs in order: top-left, top-right, bottom-right, bottom-left
                cornerRadii = floatArrayOf(
                    cornerRadiusTopLeft.toFlt(),
                    cornerRadiusTopLeft.toFlt(),

                    cornerRadiusTopRight.toFlt(),
                    cornerRadiusTopRight.toFlt(),

                    cornerRadiusBottomRight.toFlt(),
                    cornerRadiusBottomRight.toFlt(),

                    cornerRadiusBottomLeft.toFlt(),
                    cornerRadiusBottomLeft.toFlt()
                )
            } else {
                // Reached only when all four corner radii are 0 or less.
                cornerRadius =
                    this@CustomConstraintLayout.cornerRadius.toFloat()
            }

            // The ids are compared with 0 rather than resolved; if either of the first two is
            // missing, the solid backgroundColorResId is used instead.
            if (gradientColor1 > 0 && gradientColor2 > 0) {
                var colors = arrayOf(
                    resources.getColor(gradientColor1, context.theme),
                    resources.getColor(gradientColor2, context.theme))
                if (gradientColor3 > 0) {
                    // The third color is appended only when it is positive, which gives a
                    // three-stop gradient.
                    colors += resources.getColor(gradientColor3, context.theme)
                }
                setColors(colors.toIntArray())
                gradientType = GradientDrawable.LINEAR_GRADIENT
                orientation = gradientOrientation
            } else {
                setColor(resources.getColor(backgroundColorResId, context.theme))
            }
        }

        return background
    }


    /**
     * Reads each styled attribute, falling back to the property's current value, and assigns it
     * through the property setters.
     */
    private fun applyAttributes(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        // With no AttributeSet the defaults stay, but markInitialized still runs, so the first
        // background is still drawn.
        attrs?.let {
            val ta = context.obtainStyledAttributes(it, Styleable.CustomConstraintLayout)
            try {
                backgroundColorResId =
                    ta.getResourceId(Styleable.CustomConstraintLayout_backgroundColorResId, backgroundColorResId)
                cornerRadius =
                    ta.getDimensionPixelSize(Styleable.CustomConstraintLayout_cornerRadius, cornerRadius)
                cornerRadiusTopLeft =
                    ta.getDimensionPixelSize(Styleable.CustomConstraintLayout_cornerRadiusTopLeft, cornerRadiusTopLeft)
                cornerRadiusTopRight =
                    ta.getDimensionPixelSize(Styleable.CustomConstraintLayout_cornerRadiusTopRight, cornerRadiusTopRight)
                cornerRadiusBottomLeft =
                    ta.getDimensionPixelSize(Styleable.CustomConstraintLayout_cornerRadiusBottomLeft, cornerRadiusBottomLeft)
                cornerRadiusBottomRight =
                    ta.getDimensionPixelSize(Styleable.CustomConstraintLayout_cornerRadiusBottomRight, cornerRadiusBottomRight)
                strokeWidth =
                    ta.getDimensionPixelSize(Styleable.CustomConstraintLayout_strokeWidth, strokeWidth)
                strokeColorResId =
                    ta.getResourceId(Styleable.CustomConstraintLayout_strokeColorResId, strokeColorResId)
                mRippleColorResId =
                    ta.getResourceId(Styleable.CustomConstraintLayout_rippleColorResId, mRippleColorResId)
                gradientColor1 =
                    ta.getResourceId(Styleable.CustomConstraintLayout_gradientColor1, gradientColor1)
                gradientColor2 =
                    ta.getResourceId(Styleable.CustomConstraintLayout_gradientColor2, gradientColor2)
                gradientColor3 =
                    ta.getResourceId(Styleable.CustomConstraintLayout_gradientColor3, gradientColor3)

                // The stored int is used as an index into GradientDrawable.Orientation, so it must
                // lie between 0 and the number of orientations minus one; the default is the
                // ordinal of the current orientation, TOP_BOTTOM.
                gradientOrientation =
                    toOrientation(ta.getInt(Styleable.CustomConstraintLayout_gradientOrientation, gradientOrientation.ordinal))

                clipToOutline =
                    ta.getBoolean(Styleable.CustomConstraintLayout_clipToOutline, clipToOutline)
            } finally {
                // Recycled in finally, so the TypedArray is released even if reading an attribute
                // throws.
                ta.recycle()
            }
        }
        markInitialized(context, attrs, defStyleAttr)
    }

    /**
     * The flag is set before refreshing; in the reverse order, this refresh would return early.
     */
    private fun markInitialized(context: Context, attrs: AttributeSet?, defStyleAttr: Int) {
        initialized = true
        refreshBackground()
    }

    @Synchronized
    private fun refreshBackground() {
        // Skips the rebuilds that setters trigger during construction and attribute reading.
        if (!initialized) return
        val gradientDrawable = createBackgroundDrawable()
        background = if (onClickListener != null) {
            createRippleDrawable(gradientDrawable)
        } else {
            gradientDrawable
        }
        // Reapplied after the background changes, using the stored flag.
        setClipToOutline(clipToOutline)
        invalidate()
    }


    override fun setClipToOutline(clipToOutline: Boolean) {
        this.clipToOutline = clipToOutline
        super.setClipToOutline(clipToOutline)
    }

    /**
     * The listener is stored before refreshing, so setting or clearing it switches the background
     * between the ripple and the plain shape.
     */
    override fun setOnClickListener(l: View.OnClickListener?) {
        onClickListener = l
        super.setOnClickListener(l)
        refreshBackground()
    }

    private fun Int.toFlt() = toFloat()

    private fun toOrientation(value: Int): GradientDrawable.Orientation {
        // A value out of range throws ArrayIndexOutOfBoundsException.
        return GradientDrawable.Orientation.values()[value]
    }

    /**
     * The mask is a second copy of the shape, which keeps the ripple inside the same rounded
     * outline.
     */
    private fun createRippleDrawable(gradientDrawable: Drawable): RippleDrawable {
        val rippleColor = resources.getColor(mRippleColorResId, context.theme)
        val colorStateList = ColorStateList.valueOf(rippleColor)
        val mask = createBackgroundDrawable()
        return RippleDrawable(colorStateList, gradientDrawable, mask)
    }

}
