// Stand-in for AGConnect's TokenResult (Huawei agconnect-core, not served). The app only names it as
// the token providers' result type.
package lib.agconnect.core.internal.auth.model;

public class TokenResult {
}
