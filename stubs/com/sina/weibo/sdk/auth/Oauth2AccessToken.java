// Stands in for the Weibo SDK's Oauth2AccessToken: the token of a Weibo sign-in.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;

public class Oauth2AccessToken {

    private String token = "";

    public static Oauth2AccessToken parseAccessToken(Bundle bundle) {
        Oauth2AccessToken accessToken = new Oauth2AccessToken();
        if (bundle != null && bundle.getString("access_token") != null) {
            accessToken.setToken(bundle.getString("access_token"));
        }
        return accessToken;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
