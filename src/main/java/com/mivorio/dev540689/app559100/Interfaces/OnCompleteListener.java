/*
 * A single no-argument callback that signals an operation has finished.
 */
package com.mivorio.dev540689.app559100.Interfaces;

public interface OnCompleteListener {
    void onComplete();
}
