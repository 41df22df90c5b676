package com.garvatro.threeds.ui

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.os.ResultReceiver
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.garvatro.threeds.R
import com.garvatro.threeds.domain.model.AuthenticationResult
import com.garvatro.threeds.standalone.dochallenge.models.InternalChallengeParameters
import com.garvatro.threedsobfuscation.Checkout3DSParameters
import threeds.internal.AuthenticationComplete
import threeds.internal.AuthenticationStatus
import threeds.internal.ChallengeResultSource
import threeds.internal.ChallengeFragment
import threeds.internal.ChallengeViewModel
import threeds.internal.CheckoutViewModelFactory
import threeds.internal.Display3DS1Challenge
import threeds.internal.DisplayHtmlChallenge
import threeds.internal.DisplayNativeChallenge
import threeds.internal.HtmlChallengeFragment
import threeds.internal.IdleState
import threeds.internal.NativeChallengeFragment
import threeds.internal.ProcessingState
import threeds.internal.StandaloneViewModelFactory
import threeds.internal.StubState

/**
 * The challenge screen. Started with the session parameters (EXTRA_AUTHENTICATION_PARAMETERS), the
 * receiver of the result (EXTRA_RESULT_RECEIVER) and, for a standalone challenge, the challenge
 * parameters (EXTRA_DO_CHALLENGE_PARAMETERS). The view model runs the challenge; this screen shows
 * the processing view while it works, the fragment of the current challenge, and hands the final
 * result to the receiver before it finishes.
 */
internal class Checkout3DSActivity : AppCompatActivity() {

    internal lateinit var binding: Cko3dsActivityBinding

    private lateinit var viewModel: ChallengeViewModel

    private var resultReceiver: ResultReceiver? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = Cko3dsActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val extras = intent.extras ?: Bundle.EMPTY
        resultReceiver = extras.parcelable("EXTRA_RESULT_RECEIVER", ResultReceiver::class.java)
        // Without challenge parameters the screen was started by Checkout3DSService: its view model
        // runs the session first.
        val factory = extras.parcelable("EXTRA_DO_CHALLENGE_PARAMETERS", InternalChallengeParameters::class.java)?.let {
            StandaloneViewModelFactory.instance.apply { internalChallengeParameters = it }
        } ?: CheckoutViewModelFactory(extras.parcelable("EXTRA_AUTHENTICATION_PARAMETERS", Checkout3DSParameters::class.java)!!)
        // The factory already holds the session (repository with the SDK key) that the transaction
        // initialised with these EXTRA_AUTHENTICATION_PARAMETERS; initialising again would drop that key.

        viewModel = ViewModelProvider(this, factory)[ChallengeViewModel::class.java]
        viewModel.resultLiveData.observe(this, ::onViewStateChanged)
        viewModel.uiStateLiveData.observe(this, ::onChallengeViewStateChanged)

        // Cancelling, from the navigation bar or with back, asks the ACS to end the challenge.
        binding.ckoChallengeZone1.setOnCancelClickListener { cancelChallenge() }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() = cancelChallenge()
        })
    }

    private fun cancelChallenge() {
        viewModel.performChallengeOperation(StubState.INSTANCE)
    }

    internal fun onViewStateChanged(state: AuthenticationStatus) {
        when (state) {
            is ProcessingState -> {
                binding.ckoProcessingView.showCardScheme(state.scheme)
                binding.ckoProcessingView.setBackgroundVisible(!state.initialProcessingScreen)
                binding.ckoProcessingViewContainer.visibility = View.VISIBLE
            }
            is IdleState -> binding.ckoProcessingViewContainer.visibility = View.GONE
            is AuthenticationComplete -> onProcessingComplete(state.result)
        }
    }

    internal fun onChallengeViewStateChanged(state: ChallengeResultSource) {
        when (state) {
            is DisplayNativeChallenge -> showFragment(NativeChallengeFragment::class.java)
            is DisplayHtmlChallenge -> showFragment(HtmlChallengeFragment::class.java)
            is Display3DS1Challenge -> showFragment(ChallengeFragment::class.java)
            else -> Unit
        }
    }

    private fun <F : Fragment> showFragment(fragmentClass: Class<F>) {
        // The fragment stays while the challenge type stays; it redraws itself from the view model.
        if (fragmentClass.isInstance(supportFragmentManager.findFragmentById(R.id.cko_3ds_fragment))) return
        supportFragmentManager.beginTransaction()
            .replace(R.id.cko_3ds_fragment, fragmentClass, null)
            .commitNow()
    }

    internal fun onProcessingComplete(result: AuthenticationResult) {
        resultReceiver?.send(0, Bundle().apply { putParcelable("EXTRA_AUTHENTICATION_RESULT", result) })
        resultReceiver = null
        finish()
    }

    private fun <T : Parcelable> Bundle.parcelable(key: String, type: Class<T>): T? =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            getParcelable(key, type)
        } else {
            @Suppress("DEPRECATION")
            getParcelable(key)
        }
}
