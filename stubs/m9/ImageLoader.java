// Stand-in for an R8-renamed library-internal class that no served artifact offers under this name: an image loader that processes a request (the stand-in loads nothing).
package m9;

public class ImageLoader {
    public void process(ImageRequest request) {
    }
}
