/*
 * A two-method callback that receives either an untyped error or an untyped response.
 */
package app.credentials;

public interface CredentialCallback {
    void onError(Object error);
    void onResult(Object response);
}
