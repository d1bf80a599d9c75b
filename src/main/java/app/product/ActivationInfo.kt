/*
 * Bundles an optional Intent, affLink and type; all three default to null.
 */
package app.product

import android.content.Intent

class ActivationInfo(val intent: Intent? = null, val affLink: String? = null, val type: String? = null)
