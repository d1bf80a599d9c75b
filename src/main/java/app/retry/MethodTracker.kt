/*
 * Defines a hook for tracing method calls, plus a shared no-op implementation that reports
 * inactive, level 0, traces nothing and ignores every call.
 */
package app.retry

interface MethodTracker {

    fun isActive(): Boolean
    fun getLevel(): Int
    fun shouldTrace(methodName: String): Boolean

    fun onMethodCall(index: Int, methodName: String)
    fun logMethodEnd(methodName: String)

    companion object Holder {
        private val noOp = object : MethodTracker {
            override fun isActive() = false
            override fun getLevel() = 0
            override fun shouldTrace(methodName: String) = false
            override fun onMethodCall(index: Int, methodName: String) {}
            override fun logMethodEnd(methodName: String) {}
        }

        // Every access returns the same single instance.
        val NoOp: MethodTracker
            get() = noOp
    }
}
