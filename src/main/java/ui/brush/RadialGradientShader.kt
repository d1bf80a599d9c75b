/*
 * Describes a radial gradient brush and builds the platform Shader for a concrete draw size. The
 * center is a packed Long, with x in the high 32 bits and y in the low 32 bits. createShader
 * resolves infinite center coordinates and an infinite radius against that size. equals, hashCode
 * and toString cover the same five fields.
 */
package ui.brush

import android.graphics.Shader
import ui.geometry.fromPacked
import ui.geometry.isEqual
import ui.geometry.maxDimension
import ui.geometry.offsetHash
import ui.geometry.packedSizeOf
import ui.geometry.toText

class RadialGradientShader(
    private val colors: List<ColorDefaults>,
    private val stops: List<Float>?,
    private val center: Long,
    private val radius: Float,
    private val tileMode: TileModeVal
) : ShaderBrush() {

    override fun createShader(size: Long): Shader {
        // An unspecified center (both packed halves NaN) falls back to the center of the size;
        // an infinite coordinate is replaced by the matching dimension of the size.
        val centerPacked = if ((center and 0x7fffffff7fffffffL) == 0x7fc000007fc00000L) {
            packedSizeOf(size)
        } else {
            // Only positive infinity is replaced: for a center of (+Infinity, 10) on a size packed
            // as (300, 200), cx becomes 300 and cy stays 10.
            val cx = Float.fromBits((center shr 32).toInt()).run {
                if (this == Float.POSITIVE_INFINITY) Float.fromBits((size shr 32).toInt()) else this
            }
            // The y bits are masked to 32 before the OR on the packing line, since a negative
            // float's raw bits would sign-extend and overwrite cx.
            val cy = Float.fromBits((center and 0xFFFFFFFFL).toInt()).run {
                if (this == Float.POSITIVE_INFINITY) Float.fromBits((size and 0xFFFFFFFFL).toInt()) else this
            }
            (cx.toRawBits().toLong() shl 32) or (cy.toRawBits().toLong() and 0xFFFFFFFFL)
        }
        // An infinite radius becomes half of maxDimension(size); any other radius, negative or NaN
        // included, passes through unchanged.
        return radialGradient(
            center = fromPacked(centerPacked),
            radius = if (radius == Float.POSITIVE_INFINITY) maxDimension(size) / 2.0f else radius,
            colors = colors,
            stops = stops,
            tileMode = tileMode
        )
    }

    override fun toString(): String {
        val desc = StringBuilder()
        desc.append("RadialGradient(")
        desc.append("colors=")
        desc.append(colors)
        desc.append(", ")
        desc.append("stops=")
        desc.append(stops)
        desc.append(", ")
        if ((center and 0x7fffffff7fffffffL) != 0x7fc000007fc00000L) {
            desc.append("center=")
            desc.append(center.toText())
            desc.append(", ")
        }
        // only a finite radius is printed
        if ((radius.toRawBits() and 0x7fffffff) < 0x7f800000) {
            // Clearing the sign bit before the comparison also leaves out negative infinity and
            // NaN.
            desc.append("radius=")
            desc.append(radius)
            desc.append(", ")
        }
        desc.append("tileMode=")
        desc.append(tileMode)
        desc.append(')')
        return desc.toString()
    }

    override fun equals(other: Any?): Boolean {
        return when {
            this === other -> true
            other !is RadialGradientShader -> false
            colors != other.colors -> false
            stops != other.stops -> false
            !center.isEqual(other.center) -> false
            radius != other.radius -> false
            else -> tileMode == other.tileMode
        }
    }

    /**
     * Each field is folded in with a factor of 31, and null stops add 0, over the same fields
     * equals compares.
     */
    override fun hashCode(): Int {
        var result = colors.hashCode()
        result *= 31
        result += stops?.hashCode() ?: 0
        result *= 31
        result += center.offsetHash()
        result *= 31
        result += radius.hashCode()
        result *= 31
        return result + tileMode.hashCode()
    }

}
