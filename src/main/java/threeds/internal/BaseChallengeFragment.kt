/*
 * Base for challenge screens that share one activity-scoped ChallengeViewModel. initViewModel
 * fetches the model and subscribes to uiStateLiveData, and each state's request is handed to the
 * subclass through handleChallengeState. initViewModel must run before setLoading or onStop use
 * the lateinit model. When the screen stops without being removed or recreated, onStop re-emits
 * the current state with its background flag set.
 */
package threeds.internal

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.newrelic.agent.android.api.v2.TraceFieldInterface
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.tracing.Trace
import ra.Challenge

@Instrumented
internal abstract class BaseChallengeFragment(contentLayoutId: Int = 0) : Fragment(contentLayoutId), TraceFieldInterface {

    internal lateinit var checkout3DSViewModel: ChallengeViewModel

    var challengeStarted = false

    open fun setLoading(isLoading: Boolean) {
        checkout3DSViewModel.resultLiveData.value =
            if (isLoading) ProcessingState() else IdleState.INSTANCE
    }

    final override fun onStop() {
        // A configuration change or fragment removal skips the re-emit. The observer is bound to
        // this fragment, so it receives the new value only once the fragment starts again.
        activity?.takeIf { it.isChangingConfigurations.not() }?.takeIf { isRemoving.not() }?.let {
            checkout3DSViewModel.uiStateLiveData.let { stateLiveData ->
                stateLiveData.value?.let { state ->
                    stateLiveData.value = when (val request = state.getRequest()) {
                        is ChallengeDataBase ->
                            DisplayNativeChallenge(request, true)
                        is HtmlChallengeData ->
                            DisplayHtmlChallenge(request, true)
                        is ThreeDS1ChallengeData ->
                            Display3DS1Challenge(request, true)
                        else -> NoneState.INSTANCE
                    }
                }
            }
        }
        super.onStop()
    }

    fun initViewModel() {
        requireActivity().let { activity ->
            checkout3DSViewModel = ViewModelProvider(activity)[ChallengeViewModel::class.java].also {
                it.uiStateLiveData.observe(this, ::onChallengeViewStateChanged)
            }
        }
    }

    /**
     * @param state challenge data of the current UI state
     */
    abstract fun handleChallengeState(state: Challenge)

    private fun onChallengeViewStateChanged(uiState: ChallengeResultSource) {
        // For the display states, isChallenged returns their background flag, so this becomes true
        // only after onStop has re-emitted the state.
        challengeStarted = uiState.isChallenged
        uiState.getRequest()?.let { handleChallengeState(it) }
    }

    final override fun _nr_setTrace(trace: Trace?) {
    }
}
