package agconnect.core;

import lib.agconnect.core.internal.auth.model.TokenResult;
import lib.agconnect.task.api.Task;

/**
 * RefreshToken Provider
 *
 */
public interface RefreshTokenProvider {
    /**
     * get refresh token
     *
     * @param forceRefresh forceRefresh
     * @return task
     */
    Task<TokenResult> getRefreshToken(boolean forceRefresh);
}
