/*
 * Both colours are black; only the alpha differs, B3 at the start and 33 at the end.
 */
package theme

import androidx.compose.ui.graphics.Color

// The product toolbar's gradient, dark at the start and clear at the end, so its white icons stay
// readable over the product photo.
val GradientStart = Color(0xB3000000)
val GradientEnd = Color(0x33000000)
