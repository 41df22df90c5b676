// Stand-in for the crash database's migration step type (migration.MigrationCallback): neither in this tree nor served.
package migration

class MigrationCallback
