// Stand-in for an R8-renamed library-internal class that no served artifact offers under this name: a UI event handed to the animated module; only its type is named here.
package vc;

public class UiEvent {
}
