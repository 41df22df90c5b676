/*
 * Runs a work-spec query and turns each row into a WorkInfoPojo with its tags and progress
 * attached. The cursor is read twice. The first pass gathers every row id as a key in two maps,
 * the maps go to the DAO's fetchTags and fetchProgress, and the second pass builds one result per
 * row from the columns and the lists in those maps. The query is released only when this object is
 * finalized, so one loader can run its query more than once.
 */
package app.bridge3;

import android.database.Cursor;

import androidx.work.Data;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.WorkDatabase_Impl;
import androidx.work.j0_2;

import collection.CompactMap;

import database.SqlQuery;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import worker.WorkerLauncher;

/**
 * Returns an ArrayList holding one WorkInfoPojo per cursor row, in cursor order.
 */
public final class WorkSpecLoader implements Callable {

    public final WorkSpecDao workSpecDao;
    public final SqlQuery query;
    public WorkSpecLoader(WorkSpecDao workSpecDao, SqlQuery query) {
        this.workSpecDao = workSpecDao;
        this.query = query;
    }

    @Override
    public final void finalize() {
        query.release();
    }

    @Override
    public final Object call() {
        // The c() and o() calls happen before the cursor is opened and after a full read, and k()
        // sits in a finally block, so it runs even if reading fails.
        WorkDatabase workDatabase = (WorkDatabase_Impl) this.workSpecDao.database;
        workDatabase.c();
        try {
            Cursor cursor = j0_2.A(workDatabase, this.query, true);
            try {
                // Keys are row ids from column 0, and each value starts as an empty list. A
                // repeated id keeps its first list, so two rows with the same id share one list.
                CompactMap tagsCollectionMap = new CompactMap(0);
                CompactMap progressCollectionMap = new CompactMap(0);
                // First pass collects the ids whose tags and progress are loaded in bulk.
                while (cursor.moveToNext()) {
                    String idTag = cursor.getString(0);
                    if (((ArrayList) tagsCollectionMap.get(idTag)) == null) {
                        tagsCollectionMap.put(idTag, new ArrayList());
                    }
                    String idProgress = cursor.getString(0);
                    if (((ArrayList) progressCollectionMap.get(idProgress)) == null) {
                        progressCollectionMap.put(idProgress, new ArrayList());
                    }
                }
                // Rewinding to -1 makes the next moveToNext land on the first row again for the
                // second pass.
                cursor.moveToPosition(-1);
                this.workSpecDao.fetchTags(tagsCollectionMap);
                this.workSpecDao.fetchProgress(progressCollectionMap);
                // Pre-sized to the row count. Columns read in this pass are: 0 id, 1 state as an
                // int, 2 output blob, 3 run attempt count, 4 generation.
                ArrayList workInfos = new ArrayList(cursor.getCount());
                while (cursor.moveToNext()) {
                    String id = cursor.isNull(0) ? null : cursor.getString(0);
                    WorkInfo.State state = WorkerLauncher.stateFromInt(cursor.getInt(1));
                    byte[] blob = cursor.isNull(2) ? null : cursor.getBlob(2);
                    Data output = Data.fromByteArray(blob);
                    int runAttemptCount = cursor.getInt(3);
                    int generation = cursor.getInt(4);
                    // If an id has no entry in a map, the row gets a fresh empty list rather than
                    // null.
                    ArrayList tags = (ArrayList) tagsCollectionMap.get(cursor.getString(0));
                    if (tags == null) {
                        tags = new ArrayList();
                    }
                    ArrayList progress = (ArrayList) progressCollectionMap.get(cursor.getString(0));
                    if (progress == null) {
                        progress = new ArrayList();
                    }
                    workInfos.add(new WorkInfoPojo(id, state, output, runAttemptCount, generation, tags, progress));
                }
                workDatabase.o();
                return workInfos;
            } finally {
                cursor.close();
            }
        } finally {
            workDatabase.k();
        }
    }
}
