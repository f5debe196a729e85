package com.brivania.crepe.miao.events;

/**
 * Outcome of a background job: whether it worked, and a message to show.
 */
public class BaseEvent {
    private boolean success;
    private String message;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
