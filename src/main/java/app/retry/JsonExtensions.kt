/*
 * Exposes ResultParser checks and parsers as JSONObject extensions, so callers can parse a
 * response object directly.
 */
package app.retry

import app.parser.ResultParser
import app.result.ParsedResult
import org.json.JSONException
import org.json.JSONObject

@Throws(JSONException::class)
fun JSONObject.hasAllValues(values: IntArray?) = ResultParser.hasAll(this, values)

fun JSONObject.isEmptyResult() = ResultParser.isEmpty(this)

@Throws(JSONException::class)
fun JSONObject.parseMethodResult(method: String, ids: IntArray?) = ResultParser.parseMethod(this, method, ids)

fun JSONObject.parseErrorResult(listKey: String?, valueKey: String?): ParsedResult {
    // Uses the nested "error" object when present, and otherwise the object itself, so both
    // wrapped and bare error shapes parse the same way.
    val errorObj = optJSONObject("error") ?: this
    return ResultParser.parseError(errorObj, listKey, valueKey)
}
