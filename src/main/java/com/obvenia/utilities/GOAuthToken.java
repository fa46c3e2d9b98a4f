package com.obvenia.utilities;

/**
 * The OAuth token the platform server answers a sign-in with (fields named as in its JSON).
 */
public class GOAuthToken {

    private String access_token;
    private String expires_in;

    public String getAccess_token() {
        return access_token;
    }

    public String getExpires_in() {
        return expires_in;
    }
}
