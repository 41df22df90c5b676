// Stand-in for the feedback SDK's presenter contract (presenter.Presenter): the vendor's SDK is not served.
package presenter

interface Presenter {
    /** Brings the presenter's view up to date with its model. */
    fun update()
}
