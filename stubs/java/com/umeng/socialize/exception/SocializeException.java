/*
 * Stand-in for the old Umeng social SDK 4.x (com.umeng.socialize), which no registry serves.
 * Error of a social (authorization or share) request.
 */
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
    public SocializeException(String message) {
        super(message);
    }
}
