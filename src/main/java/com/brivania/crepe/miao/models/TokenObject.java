/*
 * Abstract contract for items that expose an integer token id and a string to display.
 */
package com.brivania.crepe.miao.models;

public abstract class TokenObject {
    public abstract int getTokenId();

    public abstract String getDisplayContent();
}
