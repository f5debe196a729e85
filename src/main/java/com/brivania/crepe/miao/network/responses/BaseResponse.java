/*
 * Fields common to every reply; only the errors string has a getter.
 */
package com.brivania.crepe.miao.network.responses;

public class BaseResponse
{
    boolean success;
    String message;
    String errors;

    public String getErrors()
    {
        return errors;
    }
}
