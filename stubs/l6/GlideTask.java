// Stand-in for an R8-renamed library-internal class that no served artifact offers under this name: an image-loader executor's thread setting (strict mode on its threads).
package l6;

public final class GlideTask {
    public final boolean strictMode;

    public GlideTask(boolean strictMode) {
        this.strictMode = strictMode;
    }
}
