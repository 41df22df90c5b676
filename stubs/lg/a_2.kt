// Stand-in for an R8-named library-internal class that no served artifact has: a serial worker; a() runs the task at once.
package lg

class a_2 {
  fun a(task: Runnable) {
    task.run()
  }
}
