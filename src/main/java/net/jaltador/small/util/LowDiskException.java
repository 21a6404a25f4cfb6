/*
 * Unchecked low-storage exception with a shared MB threshold and a kept copy of the cause.
 */
package net.jaltador.small.util;

public class LowDiskException extends RuntimeException  {
    /**
     * 最大容忍值 M
     */
    public static int thredshold=150;
    /**
     * Set only by the two-argument constructor, otherwise null.
     */
    private transient Throwable throwable = null;

    public LowDiskException(String message) {
        super(message);
    }

    public LowDiskException(String message, Throwable cause) {
        super(message, cause);
        this.throwable = cause;
    }

    public Throwable getNestedException() {
        return throwable;
    }

}
