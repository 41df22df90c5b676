// Stand-in for an R8-renamed library-internal class that no served artifact offers under this name (WorkManager keeps its own internal): a running worker with its spec, its future and its
// result; onWorkFinished only records that the work ended.
package p2;

import androidx.work.ListenableWorker;
import androidx.work.impl.model.WorkSpec;

import z2.ResultSetter;

public final class WorkerWrapper {
    public static final String TAG = "WorkerWrapper";
    public final ResultSetter<ListenableWorker.Result> future = new ResultSetter<>();
    public final WorkSpec workSpec;
    public final ListenableWorker worker;
    public ListenableWorker.Result result;
    public boolean finished;

    public WorkerWrapper(WorkSpec workSpec, ListenableWorker worker) {
        this.workSpec = workSpec;
        this.worker = worker;
    }

    public void onWorkFinished() {
        finished = true;
    }
}
