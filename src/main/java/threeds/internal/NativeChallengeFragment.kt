/*
 * Renders a native 3DS challenge screen for text entry, single or multi selection, or out-of-band
 * challenges, and turns what the user entered into a response object for the view model.
 * onCreateView creates the view binding, and onViewCreated wires the buttons and then starts the
 * view model. Each new Challenge goes to handleChallengeState, which clears every reused view,
 * stores the challenge and fills and styles the views for its subtype. A button press, or onResume
 * for an auto-continuing out-of-band challenge, calls buildChallengeOption, which reads the
 * widgets and returns the result that is submitted. The binding is only valid between onCreateView
 * and onDestroyView.
 */
package threeds.internal

import android.content.res.ColorStateList
import android.os.Bundle
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView
import androidx.core.view.children
import androidx.core.widget.CompoundButtonCompat
import com.garvatro.threeds.R
import com.garvatro.threeds.data.acs.ChallengeDataEntryToggle
import com.garvatro.threeds.data.acs.ChallengeDataMasking
import com.garvatro.threeds.data.acs.MessageExtensionField
import com.garvatro.threeds.data.acs.OOBAppUrlIndicator
import com.garvatro.threeds.data.acs.OOBChallengeDataField
import com.garvatro.threeds.data.acs.OOBContinue
import com.garvatro.threedsobfuscation.Checkout3DSLogger
import listeners.OobContinueClickListener
import messaging.AcsMessageExtensionBuilder
import styling.applyBackground
import styling.applyTextStyle
import styling.applyTintColor
import ra.Challenge
import views.bindText
import views.hideKeyboard
import views.resetViews
import com.garvatro.threeds.domain.model.SwitchCustomization

internal class NativeChallengeFragment : BaseChallengeFragment(0) {

    /**
     * Holds the binding only between onCreateView and onDestroyView; reading binding outside that
     * window throws a NullPointerException, so handleChallengeState and buildChallengeOption must
     * run while the view exists.
     */
    private var _binding: ChallengeViewsBinding? = null
    private val binding get() = _binding!!

    /**
     * Holds the challenge currently on screen, or null when the last state was not a
     * ChallengeDataBase; onResume reads it to decide on auto-continue.
     */
    internal var challenge: ChallengeDataBase? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflates with attachToRoot false because the fragment manager attaches the returned view
        // to the container itself.
        val view = inflater.inflate(R.layout.cko_challenge_native, container, false)
        _binding = ChallengeViewsBinding.bind(view)
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment does not keep the destroyed view hierarchy alive
        // between onDestroyView and a later onCreateView.
        _binding = null
    }

    /**
     * Runs every time the fragment resumes, so an auto-continue out-of-band challenge is submitted
     * again on each resume while challengeStarted stays true.
     */
    override fun onResume() {
        super.onResume()
        // For auto-continue, the out-of-band challenge is submitted without user input.
        if (challengeStarted) {
            when (val challengeData = challenge) {
                is OutOfBoundChallengeData -> {
                    // Without autoContinueEnabled nothing is sent here, and the user has to press
                    // the continue button wired in handleChallengeState.
                    if (challengeData.autoContinueEnabled) {
                        // The extension is built only for a non-blank oobAppUrl; for a null or
                        // blank URL it stays null, and ContinueOobChallenge then carries no
                        // message extension.
                        val messageExtension = challengeData.oobAppUrl?.takeIf { it.isNotBlank() }?.let {
                            AcsMessageExtensionBuilder().apply {
                                addChallengeProperty(
                                    OOBChallengeDataField.APP_URL_INDICATOR,
                                    OOBAppUrlIndicator.SUPPORTED.value,
                                )
                                // The version key is written straight into the builder's json,
                                // next to the two challenge properties added through
                                // addChallengeProperty.
                                json.addProperty(MessageExtensionField.VERSION.key, "2.0")
                                addChallengeProperty(
                                    OOBChallengeDataField.CONTINUE,
                                    OOBContinue.ON_AUTOMATIC_COMPLETE.value
                                )
                            }.buildBridgingExtension()
                        }
                        // buildChallengeOption reads the whitelisting switch through the binding,
                        // which is why this can only run while the view exists.
                        val challengeOption = buildChallengeOption(challengeData, messageExtension)
                        checkout3DSViewModel.performChallengeOperation(challengeOption)
                    }
                }
            }
        }
    }

    /**
     * The click and editor listeners are set before initViewModel, so they are in place before the
     * view model starts delivering states.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding.ckoChallengeZone3) {
            ckoChallengeActionButtons.challengeActionButton.setOnClickListener(ClickHandler(this@NativeChallengeFragment, 0))
            ckoChallengeActionButtons.challengeAlternativeButton.setOnClickListener(ClickHandler(this@NativeChallengeFragment, 1))
            challengeEntryBox.setOnEditorActionListener(KeyboardHideListener(this@NativeChallengeFragment))
        }
        initViewModel()
    }

    /**
     * Clears the previous screen, stores the challenge and fills zones 3 and 4 for its subtype,
     * then ends the loading state and deals with layout.
     */
    override fun handleChallengeState(challenge: Challenge) {
        Checkout3DSLogger.f("resetUi")

        // Hide keyboard for challenge transition
        activity?.hideKeyboard()

        // Clear branding for challenge transition
        binding.ckoChallengeBrandingView.resetViews()

        // The same views are reused for every challenge, so they are all reset first; otherwise
        // text, visibility or selections from the previous challenge would stay on screen.
        with(binding.ckoChallengeZone3) {
            // Clear State for challenge transition
            listOf(
                root,
                challengeInfoHeader,
                challengeTextIndicator,
                challengeInfoText,
                challengeEntryLabel,
                ckoChallengeActionButtons.challengeActionButton,
                ckoChallengeActionButtons.challengeAlternativeButton,
                whitelistingSwitch,
                nativeChallengeContainer,
                challengeEntryBox,
                challengeSingleSelect,
                challengeMultiSelect,
            ).forEach { it.resetViews() }
        }

        // Clear State for challenge transition
        with(binding.ckoChallengeZone4) {
            listOf(this, binding.ckoChallengeWhyInfo, binding.ckoChallengeExpandableInfo).forEach { it.resetViews() }
        }

        // For any state that is not ChallengeDataBase, the stored challenge is cleared and the
        // views stay in their reset state.
        if (challenge !is ChallengeDataBase) {
            this.challenge = null
            return
        }

        this.challenge = challenge
        Checkout3DSLogger.f("initialiseChallengeUi")

        with(binding) {
            ckoChallengeBrandingView.bindBranding(challenge.directoryServer)
            with(ckoChallengeZone3) {
                root.visibility = View.VISIBLE
                challengeInfoHeader.bindText(challenge.acsTransactionId)
                // Each style customization is optional and is applied only when both
                // uiCustomization and that particular style are non-null.
                checkout3DSViewModel.uiCustomization?.run {
                    informationHeaderStyleCustomization?.let {
                        challengeInfoHeader.applyTextStyle(it)
                    }
                }

                challengeTextIndicator.setImageResource(R.drawable.cko_challenge_text_indicator)
                // The indicator is shown only for a challenge marked as required; the out-of-band
                // branch below may hide it again.
                challengeTextIndicator.visibility =
                    if (challenge.isChallengeRequired) View.VISIBLE else View.GONE

                challengeInfoText.bindText(challenge.threeDsServerTransId)
                checkout3DSViewModel.uiCustomization?.run {
                    informationTextStyleCustomization?.let {
                        challengeInfoText.applyTextStyle(it)
                    }
                }

                challengeEntryLabel.bindText(challenge.sdkTransactionId)
                checkout3DSViewModel.uiCustomization?.run {
                    entryLabelStyleCustomization?.let {
                        challengeEntryLabel.applyTextStyle(it)
                    }
                }

                // Only one entry container is made visible per subtype: the entry box for text,
                // one of the two selectors for selection, and none for out-of-band.
                when (challenge) {
                    is TextChallengeData -> {
                        nativeChallengeContainer.visibility = View.VISIBLE
                        challengeEntryLabel.labelFor = challengeEntryBox.id
                        // The content description reuses the label text in upper case, so a label
                        // of "Enter code" becomes "ENTER CODE".
                        challengeEntryBox.contentDescription =
                            challengeEntryLabel.text.toString().uppercase()
                        challengeEntryBox.visibility = View.VISIBLE

                        challenge.challengeDataEntryConfig?.run {
                            // Only FULL_MASKING sets a transformation here; it starts masked, and
                            // the toggle button appears only when entryToggle is DISPLAY_TOGGLE as
                            // well.
                            if (entryMasking == ChallengeDataMasking.FULL_MASKING) {
                                val masked = PasswordTransformationMethod.getInstance()
                                val unmasked = HideReturnsTransformationMethod.getInstance()
                                challengeEntryBox.transformationMethod = masked // Initially masked
                                if (entryToggle == ChallengeDataEntryToggle.DISPLAY_TOGGLE) {
                                    challengeEntryBoxToggle.visibility = View.VISIBLE
                                    challengeEntryBoxToggle.setOnClickListener {
                                        // Each press flips the method: a
                                        // PasswordTransformationMethod is swapped for the unmasked
                                        // instance, and any other method is swapped back to
                                        // masked.
                                        val currentMethod = challengeEntryBox.transformationMethod
                                        challengeEntryBox.transformationMethod =
                                            if (currentMethod is PasswordTransformationMethod) {
                                                unmasked
                                            } else {
                                                masked
                                            }
                                    }
                                }
                            }
                        }

                        checkout3DSViewModel.uiCustomization?.run {
                            entryBoxStyleCustomization?.let {
                                challengeEntryBox.applyTextStyle(it.input)
                                challengeEntryBox.applyBackground(it.editTextBackground)
                            }
                        }

                        // A null alternateButtonLabel gives a null content description, because
                        // uppercase is reached through a safe call.
                        with(ckoChallengeActionButtons.challengeAlternativeButton) {
                            challenge.alternateButtonLabel.let {
                                this.bindText(it)
                                this.contentDescription = it?.uppercase()
                            }
                            checkout3DSViewModel.uiCustomization?.run {
                                alternativeButtonStyleCustomization?.let {
                                    this@with.applyTextStyle(it.label)
                                    this@with.applyBackground(it.buttonBackground)
                                }
                            }
                        }
                    }

                    is SelectionChallengeData -> {
                        nativeChallengeContainer.visibility = View.VISIBLE
                        // multiSelectEnabled decides which selector is shown and filled, and
                        // buildChallengeOption later reads that same selector.
                        val multi = challenge.multiSelectEnabled
                        val selectionData = challenge.selectionData
                        if (multi) {
                            with(challengeMultiSelect) {
                                challengeEntryLabel.labelFor = id
                                visibility = View.VISIBLE
                                // The tint and label loop runs after values is assigned, so it
                                // styles the children the group holds at that point.
                                values = selectionData
                                checkout3DSViewModel.uiCustomization?.run {
                                    entrySelectorStyleCustomization?.let {
                                        val tintColor = this@with.applyTintColor(it.selectorColor)
                                        for (child in children) {
                                            // Every child of the selector must be a
                                            // CompoundButton, otherwise check throws
                                            // IllegalStateException; the TextView cast below then
                                            // always holds, because CompoundButton extends
                                            // TextView.
                                            check(child is CompoundButton)
                                            tintColor?.let { c ->
                                                CompoundButtonCompat.setButtonTintList(
                                                    child,
                                                    ColorStateList.valueOf(c)
                                                )
                                            }
                                            (child as TextView).applyTextStyle(it.label)
                                        }
                                    }
                                }
                            }
                        } else {
                            with(challengeSingleSelect) {
                                challengeEntryLabel.labelFor = id
                                visibility = View.VISIBLE
                                values = selectionData
                                checkout3DSViewModel.uiCustomization?.run {
                                    entrySelectorStyleCustomization?.let {
                                        val tintColor = this@with.applyTintColor(it.selectorColor)
                                        for (child in children) {
                                            check(child is CompoundButton)
                                            tintColor?.let { c ->
                                                CompoundButtonCompat.setButtonTintList(
                                                    child,
                                                    ColorStateList.valueOf(c)
                                                )
                                            }
                                            (child as TextView).applyTextStyle(it.label)
                                        }
                                    }
                                }
                            }
                        }
                    }

                    is OutOfBoundChallengeData -> {
                        // Out-of-band challenges take no input on this screen, so the entry
                        // container is hidden and the label is pointed at no view.
                        nativeChallengeContainer.visibility = View.GONE
                        challengeEntryLabel.labelFor = View.NO_ID

                        // The additional info replaces the information text and hides the
                        // indicator only once challengeStarted is true.
                        challenge.challengeAdditionalInfo?.let {
                            // Additional information data is used to replace the original ACS information text
                            if (challengeStarted) {
                                challengeInfoText.bindText(it)
                                challengeTextIndicator.visibility = View.GONE
                            }
                        }

                        with(ckoChallengeActionButtons.challengeActionButton) {
                            challenge.oobAppLabel.let {
                                this.bindText(it)
                                this.contentDescription = it?.uppercase()
                            }

                            // The continue action is only wired when both a label and a URL are present
                            if (!challenge.oobAppLabel.isNullOrBlank() &&
                                !challenge.oobAppUrl.isNullOrBlank()
                            ) {
                                this.setOnClickListener(
                                    OobContinueClickListener(1, this@NativeChallengeFragment, challenge)
                                )
                            }
                        }
                    }
                }

                // Fall back to the default label when none was set above
                if (ckoChallengeActionButtons.challengeActionButton.text.isEmpty()) {
                    ckoChallengeActionButtons.challengeActionButton.bindText(challenge.messageVersion)
                    ckoChallengeActionButtons.challengeActionButton.contentDescription =
                        challenge.messageVersion.uppercase()
                }

                checkout3DSViewModel.uiCustomization?.run {
                    actionButtonStyleCustomization?.let {
                        ckoChallengeActionButtons.challengeActionButton.applyTextStyle(it.label)
                        ckoChallengeActionButtons.challengeActionButton.applyBackground(it.buttonBackground)
                    }
                }

                // The whitelisting switch is shown only when sdkAppId is non-null, and
                // buildChallengeOption sends its state only while it is visible.
                challenge.sdkAppId?.let {
                    with(binding.ckoChallengeZone3.whitelistingSwitch) {
                        visibility = View.VISIBLE
                        bindText(it)
                        checkout3DSViewModel.uiCustomization?.run {
                            whitelistLabelStyleCustomization?.let { style ->
                                this@with.applyTextStyle(style)
                                // The thumb color is applied only when the style is a
                                // SwitchCustomization and applyTintColor returns a non-null color.
                                this@with.applyTintColor((style as? SwitchCustomization)?.thumbColor)?.let { thumbColor ->
                                    this@with.applyColors(thumbColor)
                                }
                            }
                        }
                    }
                }
            }

            with(binding.ckoChallengeZone4) {
                visibility = View.VISIBLE
                // The same footer customization is applied to both the why-info and the
                // expandable-info views before the challenge data is passed to the zone.
                checkout3DSViewModel.uiCustomization?.footerCustomization?.let { customization ->
                    this.binding.ckoChallengeWhyInfo.applyCustomization(
                        customization
                    )
                    this.binding.ckoChallengeExpandableInfo.applyCustomization(
                        customization
                    )
                }
                setChallengeData(challenge)
            }

            // Loading ends only after every zone has been filled, so a half-built screen is not
            // shown.
            setLoading(false)
            // If the view has not been laid out yet or already has a layout pending, a
            // LayoutChangeListener is attached; otherwise a new layout pass is requested.
            getView()?.let { v ->
                if (!v.isLaidOut || v.isLayoutRequested) {
                    v.addOnLayoutChangeListener(LayoutChangeListener())
                } else {
                    v.requestLayout()
                }
            }
        }
    }

    /**
     * Builds the submission from the current state of the widgets, so it has to be called while
     * the view exists and after handleChallengeState has filled it for the same challenge.
     */
    fun buildChallengeOption(
        challenge: ChallengeDataBase,
        extension: AcsMessageExtension?,
    ): BaseAppStateHolder {
        // Whitelist is null when the switch is hidden, so its checked state is sent only for
        // challenges that showed it.
        val whitelist: Boolean? = if (binding.ckoChallengeZone3.whitelistingSwitch.visibility == View.VISIBLE) {
            binding.ckoChallengeZone3.whitelistingSwitch.isChecked
        } else {
            null
        }
        return when (challenge) {
            is TextChallengeData -> SubmitNativeResponse(
                challengeDataEntry = binding.ckoChallengeZone3.challengeEntryBox.text?.toString(),
                whitelistingDataEntry = whitelist
            )

            is OutOfBoundChallengeData -> ContinueOobChallenge(
                whitelistingDataEntry = whitelist,
                messageExtension = extension?.let { listOf(it) },
            )

            is SelectionChallengeData -> SubmitNativeResponse(
                challengeDataEntry = when {
                    // Multi-select keys are joined with commas, so selecting the keys "a" and "b"
                    // gives "a,b" and selecting nothing gives an empty string; single select gives
                    // null when nothing is selected.
                    challenge.multiSelectEnabled ->
                        binding.ckoChallengeZone3.challengeMultiSelect.selectedValues.joinToString(",") { it.key }
                    else ->
                        binding.ckoChallengeZone3.challengeSingleSelect.selectedValue?.key
                },
                whitelistingDataEntry = whitelist
            )

            else -> throw NoWhenBranchMatchedException()
        }
    }
}
