package query

typealias BoundQuery = androidx.room.RoomSQLiteQuery
