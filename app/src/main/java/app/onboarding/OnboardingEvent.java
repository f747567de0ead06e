/*
 * Defines onboarding events as final classes nested in one marker interface. Six carry no data:
 * each has a private constructor and a public INSTANCE, equals that checks only the type, a fixed
 * hashCode and its bare name as toString. Because of this, code can match on type or compare
 * against INSTANCE. OnNotificationPermissionHandled is the only event with state. It carries a
 * granted flag and compares by that value.
 */
package app.onboarding;

public interface OnboardingEvent {

    /**
     * A stateless event. The private constructor leaves INSTANCE as the only instance, and the
     * other five data-free events follow the same pattern.
     */
    final class HideQuitOnboardingConfirmationDialog implements OnboardingEvent {
        public static final HideQuitOnboardingConfirmationDialog INSTANCE = new HideQuitOnboardingConfirmationDialog();

        private HideQuitOnboardingConfirmationDialog() {}

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            // There are no fields, so the type alone decides equality; with a single instance this
            // gives the same answer as the identity check above.
            if (!(obj instanceof HideQuitOnboardingConfirmationDialog)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            // A constant chosen per type keeps hashCode consistent with the type-only equals,
            // since every equal object returns the same value.
            return -1618962596;
        }

        @Override
        public String toString() {
            // Prints only the class name, without parentheses, because there is no state to show.
            return "HideQuitOnboardingConfirmationDialog";
        }
    }

    final class MarkEffectAsConsumed implements OnboardingEvent {
        public static final MarkEffectAsConsumed INSTANCE = new MarkEffectAsConsumed();

        private MarkEffectAsConsumed() {}

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof MarkEffectAsConsumed)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -40364469;
        }

        @Override
        public String toString() {
            return "MarkEffectAsConsumed";
        }
    }

    final class MoveToNextStep implements OnboardingEvent {
        public static final MoveToNextStep INSTANCE = new MoveToNextStep();

        private MoveToNextStep() {}

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof MoveToNextStep)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 530969502;
        }

        @Override
        public String toString() {
            return "MoveToNextStep";
        }
    }

    final class MoveToPreviousStep implements OnboardingEvent {
        public static final MoveToPreviousStep INSTANCE = new MoveToPreviousStep();

        private MoveToPreviousStep() {}

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof MoveToPreviousStep)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return -726218206;
        }

        @Override
        public String toString() {
            return "MoveToPreviousStep";
        }
    }

    /**
     * Holds the outcome of a notification permission request. The field is final, so the flag is
     * fixed at construction.
     */
    final class OnNotificationPermissionHandled implements OnboardingEvent {
        private final boolean isGranted;

        public OnNotificationPermissionHandled(boolean isGranted) {
            this.isGranted = isGranted;
        }

        public final boolean isGranted() {
            return isGranted;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof OnNotificationPermissionHandled)) return false;
            OnNotificationPermissionHandled other = (OnNotificationPermissionHandled) o;
            // Equality compares values, not identity: two separately created events built with
            // true are equal, and a true event never equals a false one.
            return isGranted == other.isGranted;
        }

        @Override
        public int hashCode() {
            // Boolean.hashCode returns 1231 for true and 1237 for false, which matches the
            // flag-based equals.
            return Boolean.hashCode(isGranted);
        }

        @Override
        public String toString() {
            // For example, prints OnNotificationPermissionHandled(isGranted=false) for a denied
            // request.
            return "OnNotificationPermissionHandled(isGranted=" + isGranted + ")";
        }
    }

    final class QuitOnboarding implements OnboardingEvent {
        public static final QuitOnboarding INSTANCE = new QuitOnboarding();

        private QuitOnboarding() {}

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof QuitOnboarding)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 1092513469;
        }

        @Override
        public String toString() {
            return "QuitOnboarding";
        }
    }

    final class SetOnboardingDestination implements OnboardingEvent {
        public static final SetOnboardingDestination INSTANCE = new SetOnboardingDestination();

        private SetOnboardingDestination() {}

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (!(obj instanceof SetOnboardingDestination)) return false;
            return true;
        }

        @Override
        public int hashCode() {
            return 2104568036;
        }

        @Override
        public String toString() {
            return "SetOnboardingDestination";
        }
    }
}
