package crash.handler;

import breadcrumbs.BreadcrumbEvent;

/**
 * Receives breadcrumb events; each implementation decides how to register them.
 */
public interface BreadcrumbHandler
{
    void registerHandler(BreadcrumbEvent breadcrumbevent);
}
