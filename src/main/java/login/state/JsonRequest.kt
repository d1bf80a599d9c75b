/*
 * A flag and two strings, all with defaults. ErrorModel uses JsonRequest() as its default
 * contactInfo.
 */
package login.state

open class JsonRequest(val isShow: Boolean = false, val json: String = "", val request: String = "")
