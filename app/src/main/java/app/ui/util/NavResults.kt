package app.ui.util

import androidx.navigation.NavController

// Stores the value under the key in the previous back stack entry's saved state
fun NavController.setResult(value: Any?, key: String) {
    // If either call returns null, the value is dropped without notice.
    previousBackStackEntry?.savedStateHandle?.set(key, value)
}
