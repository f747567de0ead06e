package app.mapping2

import app.featureflag.OnboardingFlowFeature
import app.featureflag.RemoteFlag
import app.mode.ActionMode

/** Boolean flag resolution. */
fun RemoteFlag<*>.getBooleanValue(): Boolean = resolveValue() as Boolean

/** Onboarding action mode from the typed remote flag. */
fun OnboardingFlowFeature.toActionMode(): ActionMode = if (resolveValue() == "shorten") ActionMode.SHORTEN else ActionMode.COMPLETE
