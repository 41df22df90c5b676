package campaign.store

import android.database.sqlite.SQLiteDatabase
import campaigns.FlowBuilder
import app.util.queryFlow
import app.flow.l
import app.flow.o_2
import app.ralverex.TransformedFlow

internal class CampaignRepository (val database: SQLiteDatabase) {
  /** Emits the stored campaigns; on failure, clears the table and emits the resulting value instead. */
  fun observeCampaigns() = o_2(FlowBuilder(8, database.queryFlow(CampaignQuery.selectAll), this)) {
      // The emitted value is the delete's row count, not campaign rows.
      emit(TransformedFlow(database.queryFlow(CampaignQuery.deleteAll), 1).l())
  }
}
