package sqliteframework

typealias OpenHelperFactory = androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
