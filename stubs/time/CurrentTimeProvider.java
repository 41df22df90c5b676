// Stand-in for a crash reporter's clock interface (R8-renamed, not served): the parameter type of
// app.cca.ui.HttpHelper.parseSettings, which reads nothing from it.
package time;

public interface CurrentTimeProvider {
}
