/*
 * Contract for accepting a Crashlytics breadcrumb handler to register.
 */
package crash.handler;


public interface BreadcrumbHandler
{
    void registerHandler(com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler breadcrumbevent);
}
