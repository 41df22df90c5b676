// Stand-in for an R8-merged library-internal holder of three parts (primary, secondary, tertiary).
package app.bridge3;

public final class MultiRoleHelper {
    public Object primary;
    public Object secondary;
    public Object tertiary;
}
