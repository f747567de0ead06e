package app.ui.util

import androidx.navigation.e_2

// Stores the value under the key in the previous back stack entry's saved state
fun e_2.setResult(value: Any?, key: String) {
    // If either call returns null, the value is dropped without notice.
    K()?.i()?.g(key, value)
}
