/*
 * PluginPackage names the same type as app.packages.ScreensReactPackage.
 */
package plugins

typealias PluginPackage = app.packages.ScreensReactPackage
