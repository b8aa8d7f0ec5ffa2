/*
 * Checked exception whose only constructor takes a detail message.
 */
package com.master.deuce.exception;

public class EventException extends Exception {
    public EventException(String detailMessage) {
        super(detailMessage);
    }
}
