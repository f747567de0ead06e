/*
 * Starts a GetCredentialRequest.Builder from a Bundle of request data; the caller finishes it and
 * calls build().
 */
package app.credentials;

import android.credentials.GetCredentialRequest;
import android.os.Bundle;

public abstract class GetCredentialRequestBuilderFactory {
    public static GetCredentialRequest.Builder create(Bundle requestData) {
        return new GetCredentialRequest.Builder(requestData);
    }
}
