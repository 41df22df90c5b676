/*
 * Function object that runs a statement's execute and returns its result.
 */
package sqldelight

object ExecuteFunction : (SqlStatement) -> Long {
    override fun invoke(statement: SqlStatement): Long {
        return statement.execute()
    }
}
