/*
 * Holds the suspended state of SuspendWorker.work, with worker and value kept across suspension.
 */
package suspension;

import ss.SuspendContinuation;

public final class RunContinuation extends SuspendContinuation {
    public SuspendWorker worker;
    public String value;
    public int label;
    public final SuspendWorker outer;
    public Object result;

    public RunContinuation(SuspendWorker outerParam, SuspendContinuation context) {
        super(context);
        this.outer = outerParam;
    }

    @Override
    public final Object invokeSuspend(Object result2) {
        this.result = result2;
        this.label |= 0x80000000;
        // Unlike the consent continuations, this returns the value from work as is, with no
        // suspension check and no ResultWrapper.
        return this.outer.work(null, null, this);
    }
}
