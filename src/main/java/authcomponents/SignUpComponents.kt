/*
 * Two pieces of the sign-up form. One is a checklist that re-checks every password rule against
 * the current password on each recomposition; the other is a footer with the sign-in and terms
 * links.
 */
package authcomponents

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.normerio.R
import com.normerio.domain.logic.PasswordValidationField
import com.normerio.domain.logic.validatePassword
import theme.AppColors
import theme.AppTypography

/** The password rules, each marked as met or not by the password typed so far. */
@Composable
fun PasswordRequirements(password: String?) {
    Column {
        // The list index is passed to validatePassword as the rule number. The order of this list
        // must therefore match that numbering: index 0 is the length rule and index 1 is the mix
        // rule.
        listOf(R.string.sign_up_password_rule_length, R.string.sign_up_password_rule_mix).forEachIndexed { rule, text ->
            val met = validatePassword(password, rule) == PasswordValidationField.VALID
            Text(
                (if (met) "✓ " else "• ") + stringResource(text),
                color = if (met) AppColors.textPrimary else AppColors.textSecondary,
                style = AppTypography.bodySmall,
            )
        }
    }
}

/** Below the form: sign in instead, and the terms, opened through onLegalClick. */
@Composable
fun SignUpFooter(modifier: Modifier = Modifier, onSignInClick: () -> Unit, onLegalClick: (String) -> Unit) {
    // The URL is resolved during composition because stringResource can only be called there. The
    // click lambda then captures the resolved string.
    val termsUrl = stringResource(R.string.terms_url)
    Column(modifier) {
        Text(stringResource(R.string.sign_up_have_account), Modifier.clickable(onClick = onSignInClick), style = AppTypography.linkSmall)
        Text(stringResource(R.string.sign_up_terms), Modifier.clickable { onLegalClick(termsUrl) }, style = AppTypography.linkSmall)
    }
}
