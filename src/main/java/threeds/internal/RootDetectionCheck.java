/*
 * Decides whether the device looks rooted and writes the answer to the launcher's isRooted flag.
 * Three checks run in order, and each later check runs only if the earlier ones found nothing.
 * First, Build.TAGS is checked for test-keys. Next, the code checks whether any of ten known su
 * paths exists. Last, a which su subprocess is run to see whether it prints a line.
 */
package threeds.internal;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

public final class RootDetectionCheck extends SuspendLambda implements Function1<Object, Object> {
    public final ChallengeLauncher launcher;

    public RootDetectionCheck(ChallengeLauncher challengeLauncher, Continuation continuation) {
        super(1, continuation);
        this.launcher = challengeLauncher;
    }

    @Override
    public final Continuation create(Continuation continuation) {
        return new RootDetectionCheck(this.launcher, continuation);
    }

    @Override
    public final Object invoke(Object continuation) {
        // Each invoke builds a fresh instance bound to the same launcher and runs it with Unit, so
        // no state carries over between runs.
        return ((RootDetectionCheck) create((Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        String tags = Build.TAGS;
        boolean rooted;

        // ignoreCase is false, so only lowercase test-keys matches. A null TAGS goes straight to
        // the file checks.
        if (tags != null && StringsKt.contains(tags, "test-keys", false)) {
            rooted = true;
        } else {
            List paths = CollectionsKt.listOf(new String[]{"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"});
            if (!paths.isEmpty()) {
                for (Object path : paths) {
                    if (new File((String) path).exists()) {
                        // Returns on the first existing path, which skips the remaining paths and
                        // the subprocess.
                        this.launcher.isRooted = true;
                        return Unit.INSTANCE;
                    }
                }
            }
            // No known su binary found; ask the shell whether su is on the path.
            Process process = null;
            try {
                process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
                // Only the first output line matters: any line, even an empty one, counts as
                // rooted. End of stream with no output gives null and therefore false.
                rooted = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine() != null;
            } catch (Throwable e) {
                // A failure to start or read the process, for example a missing which binary,
                // counts as not rooted rather than propagating.
                rooted = false;
            }
            // process stays null when exec itself threw, so destroy runs only on a started
            // process.
            if (process != null) {
                process.destroy();
            }
        }

        this.launcher.isRooted = rooted;
        return Unit.INSTANCE;
    }
}
