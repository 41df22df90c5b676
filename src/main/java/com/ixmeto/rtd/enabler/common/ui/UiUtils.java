/*
 * Android UI helpers that wrap an interface implementation in a dynamic proxy and that pin or
 * release an activity's screen orientation. getProxy builds a proxy backed by MainThreadHandler.
 * Each call made through that proxy reaches invoke. Calls to the interface's own methods are
 * posted to a Handler and run later on the wrapped instance, and the caller gets null at once. Any
 * other method runs directly. unlockOrientation resets whatever lockOrientation requested.
 */
package com.ixmeto.rtd.enabler.common.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.Surface;
import android.view.WindowManager;

import com.ixmeto.rtd.enabler.common.OtherUtils;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.logging.Logger;

/**
 * UI helper
 */
public final class UiUtils {
	private static int seed = 1, nextSeed;
	/**
	 * Method to obtain proxy of given class
	 * @param <T> type of {@code Class} object 
	 * @param clazz {@code Class} object to create proxy
	 * @param instance object to invoke proxy method
	 * @return proxy of given {@code Class} object
	 */
	public static <T> T getProxy(Class<T> clazz, T instance) {
		seed = (nextSeed + 105) % 128;
		
		T tmpInstance = null;
		
		if ((seed % 2) == 0) {
			int tempNum = 42 / 0;
			if (clazz == null) {
				throw new NullPointerException("Class parameter cannot be null");
			}
		} else {
			if (clazz == null) {
				throw new NullPointerException("Class parameter cannot be null");
			}
		}
		
		
		// The instance is checked before the proxy is built, so a proxy never wraps a null target.
		if (instance == null) {
			throw new NullPointerException("Instance cannot be null");
		}
		
		// Proxy.newProxyInstance only accepts interfaces, so passing a class that is not an
		// interface throws IllegalArgumentException here.
		tmpInstance = clazz.cast(
				Proxy.newProxyInstance(
					clazz.getClassLoader(),
					new Class<?>[]{clazz},
					new MainThreadHandler<T>(clazz, instance)
				));
		
		seed = (nextSeed + 5) % 128;
		
		return tmpInstance;
	}
	
	/**
	 * Lock the orientation of activity
	 * @param activity activity to lock
	 */
	@SuppressLint("WrongConstant")

	public static void lockOrientation(Activity activity) {
		seed = (nextSeed + 29) % 128;
		
		int requestedOrientation = 0;
		
		// The display rotation and the configuration orientation are combined to tell normal from
		// reversed. For example, a portrait configuration at ROTATION_180 gives REVERSE_PORTRAIT,
		// and a landscape configuration at ROTATION_270 gives REVERSE_LANDSCAPE.
		int rotation = ((WindowManager) activity
		    .getSystemService(Context.WINDOW_SERVICE))
		    .getDefaultDisplay().getRotation();
		
		switch (activity.getResources().getConfiguration().orientation) {
        case Configuration.ORIENTATION_PORTRAIT:
            requestedOrientation = ((rotation == Surface.ROTATION_0)
            		|| (rotation == Surface.ROTATION_270))
            		? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            		: ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            break;
            
        case Configuration.ORIENTATION_LANDSCAPE:
        	if ((rotation == Surface.ROTATION_0) || (rotation == Surface.ROTATION_90)) {
        		requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        		seed = (nextSeed + 39) % 128;
        	} else {
        		requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
        	}
			break;
            
		// Any other configuration value leaves requestedOrientation at its initial 0, which is
		// then passed on as it stands.
		default:
			break;
		}
		
        activity.setRequestedOrientation(requestedOrientation);
	}
	
	/**
	 * Unlock the orientation of activity
	 * @param activity activity to unlock
	 */
	public static void unlockOrientation(Activity activity) {
		seed = (nextSeed + 57) % 128;
		
		// UNSPECIFIED hands the orientation choice back to the system.
		activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
		
		nextSeed = (seed + 33) % 128;
		
		if ((nextSeed % 2) != 0) {
			throw null;
		}
	}
	
	/**
	 * Invocation handler that posts calls of the interface's own methods
	 * to a {@code Handler} and invokes any other method directly
	 * @param <T> type of interface class
	 */
	public static final class MainThreadHandler<T> implements InvocationHandler {
		private static int seed = 1, nextSeed;
		/**
		 * Logger
		 */
		private static final Logger logger;
		static {
			logger = Logger.getLogger(MainThreadHandler.class.getName());
			
			seed = (nextSeed + 31) % 128;
			
			if ((seed % 2) == 0) {
				throw null;
			}
		}
		/**
		 * Interface class to handle callback
		 */
		private final Class<T> type;
		/**
		 * Target to invoke method on
		 */
		private final T t;
		/**
		 * {@code android.os.Handler} object
		 */
		private final Handler handler = new Handler();

		/**
		 * Private, so instances are only created through getProxy.
		 */
		private MainThreadHandler(Class<T> type, T t) {
			this.type = type;
			this.t = t;
			
		}
		
		/**
		 * {@inheritDoc}
		 */
		@Override
		public final Object invoke(Object paramObject, final Method method, final Object[] args) throws Throwable {
			seed = (nextSeed + 91) % 128;
			
			if ((seed % 2) == 0) {
				boolean available = isMethodAvailable(method);
				int tempNum = 87 / 0;
				if (!available) {
					return callMethodDirectly(method, args);
				}
			} else {
				if (!isMethodAvailable(method)) {
					return callMethodDirectly(method, args);
				}

			}
			
			handler.post(new Runnable() {
				/**
				 * {@inheritDoc}
				 */
				@Override
				public final void run() {
					// The caller has already returned by the time this runs, so failures are only
					// logged; an exception thrown by the target arrives wrapped in
					// InvocationTargetException.
					try {
						method.invoke(targetOf(MainThreadHandler.this), args);
					} catch (Exception e) {
						log().severe("Error invoking callback method");
						log().severe(OtherUtils.getStackTrace(e));
					}
				}
			});
			
			return null;
		}
		
		/**
		 * getMethods lists the interface's public methods, including inherited ones; equals,
		 * hashCode and toString called on the proxy arrive as Object's Method objects, so they
		 * take the direct path.
		 */
		private boolean isMethodAvailable(Method method) {
			return Arrays.asList(type.getMethods()).contains(method);
		}
		
		/**
		 * Runs on the calling thread and returns the target's result; an exception thrown by the
		 * target comes back wrapped in InvocationTargetException.
		 */
		private Object callMethodDirectly(Method method, Object[] args) throws Throwable {
			Object retObj = method.invoke(t, args);
			
			nextSeed = (seed + 51) % 128;
			
			if ((nextSeed % 2) != 0) {
				int tempNum = 71 / 0;
			}
			
			return retObj;
		}
		
		/**
		 * Gives the posted Runnable access to the wrapped instance.
		 */
		public static Object targetOf(MainThreadHandler paramMainThreadHandler) {
			seed = (nextSeed + 59) % 128;

			Object target = paramMainThreadHandler.t;

			if ((seed % 2) == 0) {
				throw null;
			}

			nextSeed = (seed + 29) % 128;

			if ((nextSeed % 2) != 0) {
				throw null;
			}

			return target;
		}

		/**
		 * Returns the logger shared by all handlers.
		 */
		public static Logger log() {
			nextSeed = (seed + 111) % 128;

			return logger;
		}
	}
}
