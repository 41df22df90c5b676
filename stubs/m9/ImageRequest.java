// Stand-in for an R8-renamed library-internal class that no served artifact offers under this name: an image request; only its type is named here.
package m9;

public class ImageRequest {
}
