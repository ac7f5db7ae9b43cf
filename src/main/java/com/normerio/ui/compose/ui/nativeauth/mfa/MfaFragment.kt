/*
 * Shows a screen where the user enters a one-time code sent by SMS or email, drawn with Compose
 * inside a fragment. In onCreate the fragment starts the flow on SMS through a view model shared
 * with the activity. It lazily builds a state object from that view model, and the composables
 * send every user action through that object's callbacks. Once the view exists, the view model's
 * navigation, loading and bot detection streams are observed, and the last two are passed on as
 * fragment results. Code and error are cleared when the fragment is destroyed.
 */
package com.normerio.ui.compose.ui.nativeauth.mfa

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.unit.dp
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.auth.viewmodel.BaseFragment
import com.normerio.R
import com.normerio.domain.logic.Bundle
import app.location.Button
import app.location.ButtonType
import components.OtpCodeInput
import app.location.IconButton
import dialogs.ModalDialog
import auth.mfa.MfaFragmentState
import auth.mfa.MfaScreenType
import auth.mfa.MfaStateFactory
import auth.mfa.MfaViewModel
import common.clearFocusOnTap
import event.EventObserver
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import theme.AppColors
import theme.AppTypography
import theme.Dimens

class MfaFragment : BaseFragment() {

    /**
     * The view model is scoped to the activity, so it outlives this fragment and keeps its code
     * and error between visits, which is why onDestroy resets them.
     */
    private val viewModel: MfaViewModel by activityViewModel()
    /**
     * Built on first read, during the first composition, and then reused for this fragment
     * instance across recompositions and any later view.
     */
    private val state by lazy {
        MfaStateFactory().createState(viewModel)
    }

    @Composable
    private fun MfaScreen(
        state: MfaFragmentState
    ) {
        // Held with remember rather than rememberSaveable, so the chosen channel goes back to SMS
        // whenever the composition is rebuilt, for example after a configuration change.
        var screenType by remember { mutableStateOf(MfaScreenType.SMS) }
        // One flag drives both the dialog's visibility and the input's isCodeResent. Either resend
        // path sets it to true, and only the dialog's onDismiss sets it back to false.
        var showLoaderDialog by remember { mutableStateOf(false) }
        // An empty string means no error. Any other value marks the input as failed and shows the
        // message below it.
        val error by state.errorMessage.collectAsStateWithLifecycle()
        // Set from the value the dialog passes to onTimeExpired, and while true it disables the
        // channel-switch button.
        var lockResendCodeButton by remember { mutableStateOf(false) }
        val scrollState = rememberScrollState()

        Column(
            verticalArrangement = Arrangement.Top,
            modifier = Modifier.verticalScroll(scrollState)
        ) {

            Image(
                painter = painterResource(id = R.drawable.ic_mail),
                contentDescription = stringResource(id = R.string.contentDescriptionMail),
                modifier = Modifier.fillMaxWidth(0.4F).align(Alignment.CenterHorizontally)
                    .padding(top = Dimens.sectionPadding)
                    .semantics {
                        // Marks the image as a heading for accessibility services.
                        heading()
                    },
                alignment = Alignment.Center
            )

            Text(
                text = stringResource(id = R.string.wantToSendCodeTitle),
                style = AppTypography.title,
                color = AppColors.textPrimary,
                modifier = Modifier.padding(top = Dimens.sectionPadding).align(Alignment.CenterHorizontally)
            )

            // Read from the current channel, so switching between SMS and email changes the
            // subtitle at once.
            Text(
                text = stringResource(id = screenType.resourceIdSubtitle),
                style = AppTypography.body,
                modifier = Modifier.padding(top = Dimens.contentPadding),
                color = AppColors.textPrimary
            )

            Spacer(modifier = Modifier.padding(top = Dimens.sectionPadding))

            OtpCodeInput(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                isError = error.isNotEmpty(),
                onCodeChange = state.onValueChangedCode,
                isCodeResent = showLoaderDialog
            )

            if (error.isNotEmpty()) {
                Text(
                    text = error,
                    style = AppTypography.body,
                    color = AppColors.errorText,
                    modifier = Modifier.padding(top = Dimens.errorPadding)
                )
            }

            // Passes the current channel, so verification is matched to the channel the code was
            // last requested on.
            Button(
                text = stringResource(id = R.string.verifyCodeButton),
                modifier = Modifier.padding(top = Dimens.contentPadding).testTag(":id/verifyCodeButton"),
                onClick = { state.onVerifyCodeClicked.invoke(screenType) },
                buttonType = ButtonType.Primary,
            )

            Button(
                enabled = !lockResendCodeButton,
                text = stringResource(id = screenType.resourceIdTextButton),
                modifier = Modifier.padding(top = Dimens.screenPadding).testTag(":id/receiveCodeButton"),
                onClick = {
                    // Switches the delivery channel and requests a new code on it
                    screenType = when (screenType) {
                        // Example: on SMS, a tap sets the type to EMAIL, and the call below reads
                        // the updated state, so it runs onSendCode(EMAIL, false).
                        MfaScreenType.EMAIL -> MfaScreenType.SMS
                        MfaScreenType.SMS -> MfaScreenType.EMAIL
                    }
                    showLoaderDialog = true
                    state.onSendCode.invoke(screenType, false)
                },
                buttonType = ButtonType.Tertiary,
            )

            Text(
                text = stringResource(id = R.string.mfaTip),
                style = AppTypography.body,
                modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = Dimens.screenPadding),
                color = AppColors.textSecondary
            )

            // The dialog's resend keeps the current channel and passes true as the second
            // argument, while the switch button passes false.
            ModalDialog(
                modifier = Modifier.align(Alignment.CenterHorizontally)
                    .padding(top = Dimens.dialogPadding, bottom = Dimens.screenPadding),
                onResendCodeClicked = {
                    showLoaderDialog = true
                    state.onSendCode.invoke(screenType, true)
                },
                isShown = showLoaderDialog,
                onDismiss = { showLoaderDialog = false },
                onTimeExpired = { lockResendCodeButton = it },
            )
        }
    }

    /**
     * The opt-in is needed for testTagsAsResourceId, which is marked experimental.
     */
    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    private fun TopBarHost(state: MfaFragmentState) {
        val focusManager = LocalFocusManager.current
        // The background is painted before the status bar inset padding, so it fills the area
        // under the status bar while the content starts below it.
        Surface(
            modifier = Modifier.clearFocusOnTap(focusManager),
            content = {
                Box(
                    modifier = Modifier.fillMaxSize()
                        // Lets UI automation find the test tags as resource ids
                        .semantics { testTagsAsResourceId = true }
                        .paint(
                            painterResource(id = R.drawable.bg_mfa),
                            contentScale = ContentScale.FillBounds
                        )
                        .windowInsetsPadding(WindowInsets.statusBars)
                ) {
                    // There is no bottom padding. The navigation bar inset gives the bottom
                    // spacing instead, so content stays above the system navigation.
                    Column(
                        modifier = Modifier
                            .padding(
                                start = Dimens.screenPadding,
                                top = Dimens.screenPadding,
                                end = Dimens.screenPadding
                            )
                            .fillMaxSize()
                            .windowInsetsPadding(WindowInsets.navigationBars),
                        verticalArrangement = Arrangement.Top
                    ) {
                        // The negative offset moves the close icon left, so its glyph lines up
                        // with the content edge despite the button's touch padding.
                        IconButton(
                            modifier = Modifier.offset(x = (-12).dp),
                            painter = painterResource(id = R.drawable.ic_cross_gray),
                            tint = AppColors.textSecondary,
                            onClick = state.onBackButtonClicked,
                            contentDescription = stringResource(id = R.string.contentDescriptionBack),
                        )
                        MfaScreen(state = state)
                    }
                }
            })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // onCreate runs once per fragment instance and not when only the view is recreated, so the
        // first code is requested on SMS just once, matching the screen's starting channel.
        viewModel.startMfaFlow(MfaScreenType.SMS, sendEvent = false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The composition lives in a ComposeView returned as the fragment's view, so it is rebuilt
        // each time the view is recreated.
        return ComposeView(requireContext()).apply {
            setContent {
                TopBarHost(state = state)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Resets the shared view model's code and error, so reopening the screen in the same
        // activity does not show a stale code or message.
        viewModel.clearCodeAndError()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(viewModel) {
            // All observers are bound to viewLifecycleOwner, so they are removed with the view and
            // added again once per new view, with no duplicates piling up.
            navigationEvents.observe(viewLifecycleOwner, EventObserver(this@MfaFragment))
            // Each loading value is sent as the boolean "authorization" under the result key
            // "user_authorization_result". A null value throws at the !! operator.
            loading
                .observe(viewLifecycleOwner) { loaderStatus ->
                    setFragmentResult(
                        "user_authorization_result",
                        Bundle { putBoolean("authorization", loaderStatus!!) })
                }
            // Each bot detection value is sent as the parcelable "bot_detection" under
            // "bot_detection_result". If several arrive before a listener reads them, only the
            // latest result is kept.
            botDetectionEvents
                .observe(viewLifecycleOwner) { botDetectionLiveData ->
                    setFragmentResult(
                        "bot_detection_result",
                        Bundle {
                            putParcelable(
                                "bot_detection",
                                botDetectionLiveData
                            )
                        }
                    )
                }
        }
    }
}
