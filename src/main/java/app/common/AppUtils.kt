package app.common

import com.google.gson.Gson
import kotlin.math.round
import social.ServerError

/**
 * Scales by 10^decimals, rounds, then scales back; for example 3.14159 with 2 gives round(314.159)
 * / 100 = 3.14. Zero or a negative count keeps the multiplier at 1.0, which rounds to a whole
 * number.
 */
fun Double.roundToDecimals(decimals: Int): Double {
  var multiplier = 1.0
  repeat(decimals) { multiplier *= 10.0 }

  // round sends halves to the even neighbour, so 2.5 becomes 2.0.
  return round(this * multiplier) / multiplier
}

fun buildCollectionUrl(id: Int): String {
  return "https://app.example/collection/" + id
}

val Int.isOne: Boolean
  get() {
    return this == 1
  }

/**
 * Bad JSON, such as a connection failure's message, and an empty string give null.
 */
fun String.parseAnswerJson(): ServerError? {
  return try {
    Gson().fromJson(this, ServerError::class.java)
  } catch (e: Exception) {
    null
  }
}

/**
 * Maps true to 1 and false to 0, the reverse of isOne.
 */
fun Boolean.toInt() = if (this) 1 else 0
