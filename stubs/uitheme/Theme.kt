// Stands in for the consent SDK's UI theme (not served): the two colours CookieCardHolder reads
// (a null background means none is set), held as given.
package uitheme

class Theme(val colors: Colors) {
    class Colors(val backgroundColor: Int?, val borderColor: Int)
}
