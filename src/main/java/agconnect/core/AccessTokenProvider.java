package agconnect.core;

import lib.agconnect.core.internal.auth.model.TokenResult;
import lib.agconnect.task.api.Task;

/**
 * AccessToken Provider
 *
 */
public interface AccessTokenProvider {
    /**
     * get access token
     *
     * @param forceRefresh forceRefresh
     * @return task
     */
    Task<TokenResult> getAccessToken(boolean forceRefresh);
}
