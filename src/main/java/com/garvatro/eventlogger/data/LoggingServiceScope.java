/*
 * Supplies, as a no-argument function, a coroutine scope for logging work. The scope has a
 * supervisor job named CheckoutLoggingService, runs on the IO dispatcher, and sends uncaught
 * failures to LoggingServiceExceptionHandler.
 */
package com.garvatro.eventlogger.data;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineName;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.SupervisorKt;
import nt.LoggingServiceExceptionHandler;

public final class LoggingServiceScope extends Lambda<CoroutineScope> implements Function0<CoroutineScope> {
   public static final LoggingServiceScope INSTANCE = new LoggingServiceScope();

   public LoggingServiceScope() {
      super(0);
   }

   @Override
   public final CoroutineScope invoke() {
      CoroutineName coroutineName = new CoroutineName("CheckoutLoggingService");
      // A supervisor job lets one failed logging coroutine end without cancelling its siblings or
      // the scope.
      CoroutineContext context = SupervisorKt.SupervisorJob(null).plus(coroutineName);
      // Unused; only reads the provider's default dispatcher.
      CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
      // Each call builds a new job, so scopes from separate calls cancel independently.
      return CoroutineScopeKt.CoroutineScope(context.plus(Dispatchers.getIO()).plus(LoggingServiceExceptionHandler.INSTANCE));
   }
}
