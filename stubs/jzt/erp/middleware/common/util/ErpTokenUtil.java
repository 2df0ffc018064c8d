package jzt.erp.middleware.common.util;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Stand-in for the sign-in service's token helper. No sign-in runs here: the caller sets the
 * signed-in user for its thread, and getTokenUser returns it (null when none was set).
 */
public class ErpTokenUtil {

    private static final ThreadLocal<TokenUser> TOKEN_USER = new ThreadLocal<>();

    public static TokenUser getTokenUser() {
        return TOKEN_USER.get();
    }

    public static void setTokenUser(TokenUser user) {
        TOKEN_USER.set(user);
    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class TokenUser {
        private String loginKey;
        private String staffId;
        private String branchId;
    }
}
