package com.garvatro.eventlogger.data;

import bt.LambdaBase;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;

import nt.CoroutineName;
import nt.DispatcherProvider;
import nt.LoggingServiceExceptionHandler;
import nt.ScopeFactory;
import nt.ScopeJob;
import ut.DefaultDispatcher;
import ut.DispatcherIo;

/**
 * INSTANCE is shared, but every invoke() call builds and returns a new scope.
 */
public final class LoggingServiceScope extends LambdaBase implements Function0 {
   public static final LoggingServiceScope INSTANCE = new LoggingServiceScope();

   public LoggingServiceScope() {
      super(0);
   }

   @Override
   public final Object invoke() {
      CoroutineName coroutineName = new CoroutineName("CheckoutLoggingService");
      CoroutineContext context = kotlin.coroutines.g.c(new ScopeJob(), coroutineName);
      // Unused; only reads the provider's default dispatcher.
      DefaultDispatcher defaultDispatcher = DispatcherProvider.defaultDispatcher;
      // The IO dispatcher and exception handler are added to the job and name context, so every
      // returned scope carries them.
      return ScopeFactory.createScope(context.plus(DispatcherIo.INSTANCE).plus(LoggingServiceExceptionHandler.INSTANCE));
   }
}
