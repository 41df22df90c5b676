/*
 * Fixed lookup tables that turn the ordinal of each of four work enums (state, backoff policy,
 * network type, out-of-quota policy) into a small case number starting at 1. One static block
 * builds every table before any field is read, and each table is filled on its own. A switch over
 * one of these enums can then branch on these stable numbers rather than on ordinals, which could
 * shift if the enum's constants were reordered.
 */
package app.bridge3;

import androidx.work.BackoffPolicy;
import androidx.work.NetworkType;
import androidx.work.OutOfQuotaPolicy;
import androidx.work.WorkInfo;

// Ordinal lookup tables used when switching over the work enums.
public abstract class WorkEnumMappings {
    /**
     * Indexed by WorkInfo.State ordinal; ENQUEUED through CANCELLED give 1 through 6, and any
     * ordinal not listed stays 0.
     */
    public static final int[] $EnumSwitchMapping$0;
    public static final int[] $EnumSwitchMapping$1;
    public static final int[] $EnumSwitchMapping$2;
    public static final int[] $EnumSwitchMapping$3;

    static {
        // Sized by values().length so every ordinal is a valid index. If a listed constant is
        // absent at runtime, the NoSuchFieldError is swallowed, that slot stays 0, and the other
        // entries are still filled.
        int[] stateMapping = new int[WorkInfo.State.values().length];
        try {
            stateMapping[WorkInfo.State.ENQUEUED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            stateMapping[WorkInfo.State.RUNNING.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            stateMapping[WorkInfo.State.SUCCEEDED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            stateMapping[WorkInfo.State.FAILED.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            stateMapping[WorkInfo.State.BLOCKED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            stateMapping[WorkInfo.State.CANCELLED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = stateMapping;
        // EXPONENTIAL gives 1 and LINEAR gives 2, so for BackoffPolicy.LINEAR the table returns 2.
        int[] backoffMapping = new int[BackoffPolicy.values().length];
        try {
            backoffMapping[BackoffPolicy.EXPONENTIAL.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            backoffMapping[BackoffPolicy.LINEAR.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$1 = backoffMapping;
        int[] networkMapping = new int[NetworkType.values().length];
        try {
            networkMapping[NetworkType.NOT_REQUIRED.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            networkMapping[NetworkType.CONNECTED.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            networkMapping[NetworkType.UNMETERED.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            networkMapping[NetworkType.NOT_ROAMING.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            networkMapping[NetworkType.METERED.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$2 = networkMapping;
        // RUN_AS_NON_EXPEDITED_WORK_REQUEST gives 1 and DROP_WORK_REQUEST gives 2.
        int[] quotaPolicyMapping = new int[OutOfQuotaPolicy.values().length];
        try {
            quotaPolicyMapping[OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            quotaPolicyMapping[OutOfQuotaPolicy.DROP_WORK_REQUEST.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$3 = quotaPolicyMapping;
    }
}
