/*
 * Builds a ClearCredentialStateRequest from the given Bundle, passed through unchanged, and
 * returns a new request on each call.
 */
package app.credentials;

import android.credentials.ClearCredentialStateRequest;
import android.os.Bundle;

public abstract class ClearCredentialStateRequestFactory {
    public static ClearCredentialStateRequest create(Bundle data) {
        return new ClearCredentialStateRequest(data); }
}
