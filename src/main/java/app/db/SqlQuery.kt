/*
 * Holds an SQL string with optional positional arguments for a BindableQuery consumer. sql()
 * returns the text, and bind() passes the stored arguments to the companion's bindAll, which binds
 * each one to the statement according to its runtime type.
 */
package app.db

class SqlQuery(
    private val query: String,
    private val bindArgs: Array<Any?>?
) : BindableQuery {

    companion object SqlArgsBinder {
        /** Binds all arguments from an array to a [SqlStatement].  */
        fun bindAll(statement: SqlStatement, args: Array<out Any?>?) {
            // A null array binds nothing, which is the case the single-argument constructor
            // creates.
            if (args == null) return
            // Placeholders are 1-based, so args[0] binds to index 1.
            var index = 1
            for (arg in args) {
                bindArg(statement, index++, arg)
            }
        }

        private fun bindArg(statement: SqlStatement, index: Int, arg: Any?) {
            // Integral types widen to Long, Float widens to Double and Boolean becomes 1 or 0. For
            // example, arrayOf(null, 7, true) binds null at 1, 7L at 2 and 1L at 3, and any other
            // type throws.
            when (arg) {
                null -> statement.bindNull(index)
                is ByteArray -> statement.bindBlob(index, arg)
                is Float -> statement.bindDouble(index, arg.toDouble())
                is Double -> statement.bindDouble(index, arg)
                is Long -> statement.bindLong(index, arg)
                is Int -> statement.bindLong(index, arg.toLong())
                is Short -> statement.bindLong(index, arg.toLong())
                is Byte -> statement.bindLong(index, arg.toLong())
                is String -> statement.bindString(index, arg)
                is Boolean -> statement.bindLong(index, if (arg) 1L else 0L)
                else -> throw IllegalArgumentException(
                    "Cannot bind $arg at index $index Supported types: Null, ByteArray, Float, Double, Long, Int, Short, Byte, String"
                )
            }
        }
    }

    override fun bind(statement: SqlStatement) {
        bindAll(statement, bindArgs)
    }

    override fun sql(): String {
        return query
    }

    constructor(query: String) : this(query, null)
}
