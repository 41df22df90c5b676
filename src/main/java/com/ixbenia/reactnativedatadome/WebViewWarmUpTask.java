/*
 * Constructs a WebView on the module's context and discards it, then reports readiness through
 * ReactNativeIxbeniaModule.onWebViewReady; if either step throws, the error is logged under the
 * ReactNativeIxbenia tag and nothing else happens.
 */
package com.ixbenia.reactnativedatadome;

import android.webkit.WebView;

import com.newrelic.agent.android.instrumentation.LogInstrumentation;

public final class WebViewWarmUpTask implements Runnable {
   public final ReactNativeIxbeniaModule module;

   public WebViewWarmUpTask(ReactNativeIxbeniaModule module) {
      this.module = module;
   }

   @Override
   public final void run() {
      try {
        new WebView(module.context);
        ReactNativeIxbeniaModule.onWebViewReady();
      } catch (Exception error) {
        LogInstrumentation.e("ReactNativeIxbenia", "Failed to initialize WebView", error);
      }
   }
}
