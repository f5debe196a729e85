/*
 * Login reply whose auth_token field is matched by name from the JSON.
 */
package com.brivania.crepe.miao.network.responses;

public class LoginResponse extends BaseResponse
{
    String auth_token;

    public String getAuthToken()
    {
        return auth_token;
    }
}
