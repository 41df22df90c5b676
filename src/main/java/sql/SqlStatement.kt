package sql

typealias SqlStatement = app.cash.sqldelight.db.SqlPreparedStatement
