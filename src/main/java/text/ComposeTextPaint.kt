/*
 * Extends Android's TextPaint so text drawing can take Compose-style brushes, colors, stroke
 * styles, shadows, decorations and blend modes. Each setter skips work when the value matches what
 * it has cached. Settings that TextPaint lacks go through a Paint2 that PaintDefaults.create
 * builds from this paint on first need. A solid color and a shader brush exclude each other: a
 * color clears all shader state, and a shader brush drops the cached color. Shaders are built
 * lazily through deferredValue and rebuilt only when the brush or packed size changes.
 */
package text

import android.graphics.Paint
import android.graphics.Shader
import android.text.TextPaint
import drawing.DrawScope
import drawing.DrawStyle
import drawing.Fill
import drawing.Stroke
import effects.correctBlurRadius
import geometry.Size
import graphics.Brush
import ui.brush.ColorDefaults
import graphics.Paint2
import ui.brush.PaintDefaults
import graphics.PaintStyle
import graphics.Shadow
import ui.brush.ShaderBrush
import graphics.SolidColor
import graphics.toArgb
import runtime.LifecycleOwnerState
import runtime.deferredValue
import textstyle.TextDecoration
import textstyle.modulateAlpha

public class ComposeTextPaint(
    flags: Int,
    density: Float
) : TextPaint(flags) {
    private var nativePaint: Paint2? = null
    private var currentColor: ColorDefaults? = null
    private var brush: Brush? = null
    private var shaderState: LifecycleOwnerState<Shader>? = null
    private var shaderSize: Size? = null
    private var drawStyle: DrawStyle? = null
    private var textDecoration: TextDecoration = TextDecoration.None
    private var shadow: Shadow = Shadow.None
    /**
     * Forwards the mode only on change, so repeated equal assignments never create the native
     * wrapper.
     */
    public var blendModeValue: Int = DrawScope.DefaultBlendMode
        public set(value) {
            if (value != field) {
                ensureNativePaint().setBlendMode(value)
                field = value
            }
        }

    init {
        this.density = density
    }

    /**
     * Clears the cached brush, size and deferred shader together with the paint's shader. The next
     * shader brush is then always rebuilt.
     */
    private fun resetShader() {
        shaderState = null
        brush = null
        shaderSize = null
        shader = null
    }

    private fun ensureNativePaint(): Paint2 {
        // Created once and reused, so every native-only setting lands on the same wrapper.
        return nativePaint ?: PaintDefaults.create(this).also { nativePaint = it }
    }

    private fun createShader(brush: Brush, size: Long): Shader {
        // Only reached from setBrush after its ShaderBrush check, so the cast holds there.
        return (brush as ShaderBrush).createShader(size)
    }

    public fun setBrush(brush: Brush?, size: Long, alpha: Float) {
        if (brush == null) {
            resetShader()
            return
        }
        if (brush is SolidColor) {
            // Alpha is folded into the color, and applyColor also drops any shader.
            applyColor(modulateAlpha(brush.value, alpha))
            return
        }
        // Any brush other than null, SolidColor or ShaderBrush throws
        // NoWhenBranchMatchedException.
        if (brush !is ShaderBrush) throw NoWhenBranchMatchedException()
        val sameBrush = this.brush == brush
        val currentSize = shaderSize
        // For example, the same brush at a new size gives sameSize false and rebuilds the shader.
        // A different brush at the same size does the same.
        val sameSize = sameBrush && currentSize != null && currentSize.packedValue == size

        // 0x7FC000007FC00000 is the packed unspecified size (NaN, NaN)
        if (!sameSize && size != 0x7FC000007FC00000L) {
            // With an unspecified size, the previous shader state is kept and applied again.
            this.brush = brush
            shaderSize = Size(size)
            shaderState = deferredValue { createShader(brush, size) }
        }

        // Reading value may build the shader now. Without any state, as on a first call with an
        // unspecified size, null clears the shader.
        val nativeShader = shaderState?.value
        ensureNativePaint().setShader(nativeShader)
        // Forgetting the color makes a later applyColor with the same value take effect again.
        currentColor = null
        applyAlpha(this, alpha)
    }

    public fun applyColor(newColor: Long) {
        val current = currentColor
        // 16L is the packed unspecified color
        if ((current == null || current.value != newColor) && newColor != 16L) {
            currentColor = ColorDefaults(newColor)
            // resetShader runs after the color is set, so a color always replaces a brush shader.
            setColor(ColorDefaults(newColor).toArgb())
            resetShader()
        }
    }

    public fun setDrawStyle(drawStyle: DrawStyle?) {
        // Null keeps the current style, and so does an equal style.
        if (drawStyle == null || drawStyle == this.drawStyle) return
        this.drawStyle = drawStyle
        if (drawStyle == Fill) {
            style = Paint.Style.FILL
        } else {
            // Anything other than Fill or Stroke throws NoWhenBranchMatchedException.
            if (drawStyle !is Stroke) throw NoWhenBranchMatchedException()
            val paint = ensureNativePaint()
            paint.setStyle(PaintStyle.Stroke)
            paint.setStrokeWidth(drawStyle.width)
            paint.setStrokeMiterLimit(drawStyle.miter)
            paint.setStrokeCap(drawStyle.cap)
            paint.setStrokeJoin(drawStyle.join)
            paint.setPathEffect(drawStyle.pathEffect)
        }
    }

    public fun setShadow(shadow: Shadow?) {
        if (shadow == null || shadow == this.shadow) return
        this.shadow = shadow
        // Shadow.None removes the layer instead of setting a zero-sized one.
        if (shadow == Shadow.None) {
            clearShadowLayer()
        } else {
            val shadow2 = this.shadow
            // The radius goes through correctBlurRadius before it reaches setShadowLayer.
            val radius = correctBlurRadius(shadow2.radius)
            val offsetX = shadow2.offset.x
            val offsetY = this.shadow.offset.y
            val colorArgb = this.shadow.color.toArgb()
            setShadowLayer(radius, offsetX, offsetY, colorArgb)
        }
    }

    public fun setTextDecoration(textDecoration: TextDecoration?) {
        if (textDecoration == null || textDecoration == this.textDecoration) return
        this.textDecoration = textDecoration
        // Both flags are recomputed from the new value, so a decoration without Underline turns
        // underlining off.
        isUnderlineText = textDecoration.contains(TextDecoration.Underline)
        isStrikeThruText = this.textDecoration.contains(TextDecoration.LineThrough)
    }
}
