// Stand-in for the executor an HTTP request queue delivers responses on (a library-internal class whose copy is not in the tree and that no served artifact offers).
// It runs each task at once on the calling thread.
package concurrent

import java.util.concurrent.Executor

class CampaignManager : Executor {
  override fun execute(command: Runnable) {
    command.run()
  }
}
