/*
 * Single callback notified when an ad is closed.
 */
package com.mivorio.dev540689.app559100.AdManager.InterfaceAd;

public interface OnAdClosed {
    void onAdClosed();
}
