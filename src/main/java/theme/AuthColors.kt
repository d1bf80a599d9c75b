/*
 * Fixed, fully opaque colours for the auth screens; they do not follow the Material theme.
 */
package theme

import androidx.compose.ui.graphics.Color

/** The sign-in hub's "can't sign in?" banner: a dark blue-grey strip with white text. */
val AttentionBackgroundColor = Color(0xFF3D5468)
val AttentionTextColor = Color.White

/** Headings of the auth screens. */
val TitleTextColor = Color(0xFF1F2A33)
