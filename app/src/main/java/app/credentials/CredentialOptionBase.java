/*
 * Gives the credential request types a protected constructor that passes its seven arguments to
 * CredentialOption unchanged and in the same order. It adds no state or behaviour of its own.
 */
package app.credentials;

import android.content.ComponentName;
import android.os.Bundle;
import androidx.credentials.CredentialOption;
import java.util.Set;

/**
 * Credential Manager's option base (androidx.credentials.CredentialOption) under the name CredentialRequestBase
 * extends; its constructor takes the same seven arguments: type, request data, candidate query data, whether a
 * system provider is required, whether auto-select is allowed, the allowed providers and the type priority hint.
 */
public abstract class CredentialOptionBase extends CredentialOption {
    protected CredentialOptionBase(String type, Bundle requestData, Bundle candidateQueryData,
            boolean isSystemProviderRequired, boolean isAutoSelectAllowed, Set<ComponentName> allowedProviders,
            int typePriorityHint) {
        // Forwarding is the whole body, so any checking of the arguments is left to
        // CredentialOption.
        super(type, requestData, candidateQueryData, isSystemProviderRequired, isAutoSelectAllowed, allowedProviders,
                typePriorityHint);
    }
}
