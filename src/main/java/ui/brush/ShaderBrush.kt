/*
 * Caches the shader a subclass builds in createShader, together with the size it was built for. On
 * each applyTo call it hands that shader to a Paint2.
 */
package ui.brush

import android.graphics.Shader
import ui.geometry.Size
import ui.geometry.isEqual
import ui.geometry.isUnspecified

abstract class ShaderBrush : Brush() {
    private var cachedShader: ShaderCache? = null
    private var cachedMatrix: FloatArray? = null
    
    private var cachedSize: Long = Size.unspecifiedValue

    private fun getOrCreateCache(): ShaderCache {
        var cache = cachedShader
        if (cache == null) {
            cache = ShaderCache()
            cachedShader = cache
        }
        return cache
    }

    // The shader is only recreated when the requested size differs from the cached one.
    final override fun applyTo(size: Long, p: Paint2, alpha: Float) {
        var cache = cachedShader
        // A missing cache forces a build even when cachedSize already matches size.
        if (cache == null || !isEqual(cachedSize, size)) {
            if (!isUnspecified(size)) {
                cache = getOrCreateCache()
                cachedMatrix?.let(cache::setMatrix)
                cache.setShader(createShader(size))
                cachedShader = cache
                cachedSize = size
            } else {
                // An unspecified size drops the cache, so the paint below is given a null shader.
                cache = null
                cachedShader = null
                cachedSize = Size.unspecifiedValue
            }
        }
        // Each paint property is written only when its current value differs from the wanted one.
        if (p.color != ColorDefaults.unspecifiedValue) {
            p.color = ColorDefaults.unspecifiedValue
        }
        if (p.shader != cache?.shader) {
            p.shader = cache?.shader
        }
        if (p.alpha == alpha) {
            return
        }
        p.alpha = alpha
    }

    abstract fun createShader(size: Long): Shader
}
