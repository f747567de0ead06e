/*
 * An abstract base whose only constructor passes nulls, two false flags and zero to
 * CredentialOptionBase.
 */
package app.credentials;

public abstract class CredentialRequestBase extends CredentialOptionBase {
    protected CredentialRequestBase() {
        super(null, null, null, false, false, null, 0);
    }
}
