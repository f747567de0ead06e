/*
 * Holds prebuilt composable lambdas for an installation verification screen: two button labels for
 * a RowScope slot and a padded message box. Keeping them as object properties means each lambda
 * instance is created once and reused across recompositions.
 */
package app.design.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import resources.Strings

object InstallationVerificationSingletons {

    /**
     * The label text comes from string resources, so it follows the device locale, unlike the
     * fixed English strings in verificationMessage.
     */
    val buttonLabelOne: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(Strings.primaryButtonLabel),
            style = MaterialTheme.typography.b().copy(
                color = MaterialTheme.colorScheme.i(),
            ),
        )
    }

    val buttonLabelTwo: @Composable RowScope.() -> Unit = {
        Text(
            text = stringResource(Strings.secondaryButtonLabel),
            style = MaterialTheme.typography.b().copy(
                color = MaterialTheme.colorScheme.n(),
            ),
        )
    }

    /**
     * Unlike the labels, this lambda takes no receiver, so it can be placed in any composable
     * content.
     */
    val verificationMessage: @Composable () -> Unit = {
        Box(
            modifier = Modifier
                .background(MaterialTheme.colorScheme.c())
                .padding(16.dp),
        ) {
            InstallationVerificationComponent(
                "Installation verification is required to earn rewards.",
                "Our data shows that you are not eligible for this title. Learn more here",
                {},
            )
        }
    }
}
