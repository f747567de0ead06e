/*
 * Returns a new CredentialOption.Builder made from a type and two Bundles, passed in that order;
 * the caller sets anything else and calls build().
 */
package app.credentials;

import android.credentials.CredentialOption;
import android.os.Bundle;

public abstract class CredentialOptionFactory {
    public static CredentialOption.Builder create(String type, Bundle candidateQueryData, Bundle requestData) {
        return new CredentialOption.Builder(type, candidateQueryData, requestData);
    }
}
