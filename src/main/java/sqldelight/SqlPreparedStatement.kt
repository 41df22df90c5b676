package sqldelight

import androidx.fragment.app.q_2

import d2.k_2

class SqlPreparedStatement(val statement: k_2) : SqlStatement {
    override fun bindString(index: Int, value: String?) {
        if (value == null)
            // Callers pass zero-based indexes, but the statement takes one-based positions, hence
            // index + 1.
            statement.Y(index + 1)
        else
            statement.a(index + 1, value)
    }

    override fun bindLong(value: Long?) {
        statement.z(2, value!!)
    }

    override fun executeQuery(mapper: q_2): Any? {
        throw UnsupportedOperationException()
    }

    override fun execute(): Long {
        return statement.c()
    }

    override fun close() {
        statement.close()
    }
}
