package migration

typealias MigrationCallback = app.cash.sqldelight.db.AfterVersion
