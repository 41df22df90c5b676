package threeds.internal;

import android.os.Build;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

/**
 * Sets launcher.isRunning to true when the device shows signs of root, and false otherwise.
 */
public final class RootDetectionCheck extends ss.i_2 implements Function1 {
    public final ChallengeLauncher launcher;

    public RootDetectionCheck(ChallengeLauncher challengeLauncher, qs.c_2 continuation) {
        super(1, continuation);
        this.launcher = challengeLauncher;
    }

    @Override
    public final qs.c_2 create(qs.c_2 continuation) {
        return new RootDetectionCheck(this.launcher, continuation);
    }

    @Override
    public final Object invoke(Object continuation) {
        return ((RootDetectionCheck) create((qs.c_2) continuation)).invokeSuspend(Unit.a);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        rs.a_2 suspended = rs.a_2.COROUTINE_SUSPENDED;
        ev.t_2.P(obj);
        String tags = Build.TAGS;
        boolean rooted;

        // A build signed with test keys counts as rooted without any file check.
        if (tags != null && StringsKt.E(tags, "test-keys", false)) {
            rooted = true;
        } else {
            List paths = kotlin.collections.t_2.f(new String[]{"/system/app/Superuser.apk", "/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su", "/su/bin/su"});
            if (!paths.isEmpty()) {
                for (Object path : paths) {
                    // The first existing su path is enough. It returns early and skips the shell
                    // check.
                    if (new File((String) path).exists()) {
                        this.launcher.isRunning = true;
                        return Unit.a;
                    }
                }
            }
            // No known su binary found; ask the shell whether su is on the path.
            Process process = null;
            try {
                process = Runtime.getRuntime().exec(new String[]{"/system/xbin/which", "su"});
                // One line of output means which found su. Any exec or read failure counts as not
                // rooted.
                rooted = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine() != null;
            } catch (Throwable e) {
                rooted = false;
            }
            // The process is destroyed whether or not its output was read, so no child process is
            // left running.
            if (process != null) {
                process.destroy();
            }
        }

        this.launcher.isRunning = rooted;
        return Unit.a;
    }
}
