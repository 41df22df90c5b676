/*
 * StatementBinder refers to the SqlStatement type under another name.
 */
package sqldelight

typealias StatementBinder = SqlStatement
