/*
 * Works as a Function0 whose int selector, fixed at construction, chooses among twenty-six
 * outcomes in invoke(). Indexes 0 to 8 delegate to no-argument static methods on
 * getMessageVersion. The rest build their value inline: service-entry lists, a native Yoga
 * configuration, shared presentation singletons, a regex, a size-capped disk cache, a gesture
 * view-manager table, a pool and an HTTP fetcher factory. Inline branches other than the INSTANCE
 * ones create a new object on every call.
 */
package app.providers;

import android.os.StatFs;

import androidx.work.j0_2;

import cache.ChallengeApi;

import com.facebook.react.bridge.ModuleSpec;
import com.facebook.yoga.YogaNative;

import core.CoreService;

import dispatch.DispatcherProvider;

import fetch.FetchServiceEntry;
import fetch.OkHttpFetcherFactory;

import files.AuthSuccessResult;
import files.CampaignMapper;
import files.FileSystems;

import flow.CollectSupport;
import flow.CollectingFlow;

import gestures.ViewManagerProvider;

import java.io.File;
import java.util.Arrays;
import java.util.Iterator;
import java.util.ServiceConfigurationError;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;

import network3.BrandingData;

import okhttp3.OkHttpClient;

import plugins.PluginServiceEntry;

import presentation.FullScreenPresentation;
import presentation.ModalPresentation;
import presentation.PushPresentation;
import presentation.SheetPresentation;
import presentation.TransparentPresentation;

import ranges.Bounds;

import scheduling.CampaignFlowAdapter;
import scheduling.DispatcherIo;

import state.StateHolder;

import support.SizedPool;

import text.TextFormatter;

import yoga.ErrataFlags;
import yoga.YogaConfigHandle;

public final class MiscProvider implements Function0 {
  public final int index;

  public MiscProvider(int i) {
    this.index = i;
  }

  @Override // kotlin.jvm.functions.Function0
  public final Object invoke() {
    switch (this.index) {
      case 0:
        return getMessageVersion.a();
      case 1:
        return getMessageVersion.M1();
      case 2:
        return getMessageVersion.C();
      case 3:
        return getMessageVersion.A();
      case 4:
        return getMessageVersion.h();
      case 5:
        return getMessageVersion.H();
      case 6:
        return getMessageVersion.A0();
      case 7:
        return getMessageVersion.j2();
      case 8:
        return getMessageVersion.y0();
      case 9:
        {
          // Bundled service entries, gathered into a list.
          Iterator iterator;
          // Any Throwable raised while building the iterator is rethrown as a
          // ServiceConfigurationError, carrying the same message and the original as its cause.
          try {
            iterator = Arrays.asList(new FetchServiceEntry[]{new FetchServiceEntry()}).iterator();
          } catch (Throwable th) {
            String message = th.getMessage();
            throw new ServiceConfigurationError(message, th);
          }
          // The iterator is wrapped as a flow and collected, and the collected result is handed to
          // j0_2.I.
          return j0_2.I(CollectSupport.collect(CollectingFlow.fromIterator(iterator)));
        }
      case 10:
        {
          Iterator iterator;
          try {
            iterator = Arrays.asList(new PluginServiceEntry[]{new PluginServiceEntry()}).iterator();
          } catch (Throwable th) {
            String message = th.getMessage();
            throw new ServiceConfigurationError(message, th);
          }
          return j0_2.I(CollectSupport.collect(CollectingFlow.fromIterator(iterator)));
        }
      case 11:
        return new CoreService();
      case 12:
        {
          long jni_YGConfigNewJNI = YogaNative.jni_YGConfigNewJNI();
          YogaConfigHandle config = new YogaConfigHandle();
          // A zero handle means the native allocation failed. The check has to come before the
          // pointer is stored and the setters run, since they would otherwise receive a zero
          // native address.
          if (jni_YGConfigNewJNI == 0L) {
            throw new IllegalStateException("Failed to allocate native memory");
          }
          config.nativePointer = jni_YGConfigNewJNI;
          YogaNative.jni_YGConfigSetPointScaleFactorJNI(jni_YGConfigNewJNI, 0.0f);
          ErrataFlags errata = ErrataFlags.ALL;
          // The errata value is applied through config.nativePointer, which by now equals the
          // handle checked above.
          YogaNative.jni_YGConfigSetErrataJNI(config.nativePointer, errata.intValue());
          return config;
        }
      case 13:
        return new StateHolder();
      case 14:
        return FullScreenPresentation.INSTANCE;
      case 15:
        return ModalPresentation.INSTANCE;
      case 16:
        return PushPresentation.INSTANCE;
      case 17:
        return SheetPresentation.INSTANCE;
      case 18:
        return TransparentPresentation.INSTANCE;
      case 19:
        // Compiles a new Pattern on each call; it matches one hyphen, slash or space character.
        return Pattern.compile("[-/ ]");
      case 20:
        return new TextFormatter();
      case 21:
        {
          AuthSuccessResult fileSystem = FileSystems.SYSTEM;
          CampaignFlowAdapter defaultDispatcher = DispatcherProvider.DEFAULT;
          DispatcherIo ioDispatcher = DispatcherIo.INSTANCE;
          CampaignMapper directory = FileSystems.TEMPORARY_DIRECTORY.resolve("coil3_disk_cache");
          // The 10 MB fallback, kept whenever the volume cannot be measured.
          long maxSize = 10485760L;
          // Size the cache at 2% of the volume, kept between 10 MB and 250 MB.
          try {
            File file = directory.toFile();
            file.mkdir();
            String absolutePath = file.getAbsolutePath();
            StatFs fs = new StatFs(absolutePath);
            long blockCountLong = fs.getBlockCountLong();
            // Worked example: 16,000,000 blocks of 4096 bytes give 65,536,000,000 bytes, 2% of
            // that is 1,310,720,000, and the clamp lowers it to 262,144,000. A 209,715,200-byte
            // volume gives 4,194,304, which is raised to 10,485,760.
            maxSize = Bounds.clamp((long) (0.02 * (fs.getBlockSizeLong() * blockCountLong)), 10485760L, 262144000L);
          } catch (Exception ignored) {}
          return new ChallengeApi(maxSize, fileSystem, directory, ioDispatcher);
        }
      case 22:
        return BrandingData.INSTANCE;
      case 23:
        {
          Pair[] pairs = new Pair[2];
          ModuleSpec rootViewSpec = ModuleSpec.viewManagerSpec(new ViewManagerProvider(16));
          // Each view name is paired with a view-manager spec built from ViewManagerProvider
          // selectors 16 and 17. Both pairs are passed to l0_2.f in array order.
          pairs[0] = new Pair<>("RNGestureHandlerRootView", rootViewSpec);
          ModuleSpec buttonSpec = ModuleSpec.viewManagerSpec(new ViewManagerProvider(17));
          pairs[1] = new Pair<>("RNGestureHandlerButton", buttonSpec);
          return kotlin.collections.l0_2.f(pairs);
        }
      case 24:
        return new SizedPool(12);
      default:
        {
          // Every call builds its own OkHttpClient, so factories from separate calls share no
          // connection pool or dispatcher.
          OkHttpClient client = new OkHttpClient();
          return new OkHttpFetcherFactory(client);
        }
    }
  }
}
