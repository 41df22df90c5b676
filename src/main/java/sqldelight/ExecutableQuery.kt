package sqldelight

import androidx.fragment.app.q_2

import java.util.ArrayList

class ExecutableQuery(
    val database: d2.c_2,
    val sql: String
) : SqlStatement, c2.g {
    /**
     * Stored binders that c replays in list order against the program it receives.
     */
    val parameters: ArrayList<(Any?) -> Any?> = ArrayList(0)

    override fun c(statement: c2.f_2) {
        for (parameter in parameters)
            parameter(statement)
    }

    override fun toString(): String {
        return sql
    }

    override fun g(): String {
        return sql
    }

    override fun executeQuery(mapper: q_2): Any? {
        // use closes the cursor even if the mapper throws. The result is read from the mapped
        // object's b field.
        database.C(this).use { cursor ->
            return (mapper.invoke(CursorReader(cursor)) as d3.c_2).b
        }
    }

    override fun execute(): Long {
        throw UnsupportedOperationException()
    }

    override fun close() {

    }

    override fun bindString(index: Int, value: String?) {
        parameters[index] = BindArgAction(value, index, 0)
    }

    override fun bindLong(value: Long?) {
        parameters[1] = q_2(value, 15)
    }

}
