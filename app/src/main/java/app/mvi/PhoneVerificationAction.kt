package app.mvi

/** A one-off effect a view model sends to its screen (navigation, messages, dialogs). */
interface PhoneVerificationAction
