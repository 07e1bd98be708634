// Stand-in for the consent SDK class com.google.android.ump.FormError.
package com.google.android.ump;

/**
 * The stand-in never fails, so no error is ever made; only the message getter is needed.
 */
public interface FormError {
    String getMessage();
}
