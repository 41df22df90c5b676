/*
 * Exposes a StandaloneService through getImageLoader.
 */
package coil.request;

public interface ImageLoaderProvider {

    StandaloneService getImageLoader();
}
