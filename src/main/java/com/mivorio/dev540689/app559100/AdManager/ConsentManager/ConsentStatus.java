/*
 * Receives consent results: a status code on success, or error text.
 */
package com.mivorio.dev540689.app559100.AdManager.ConsentManager;

public interface ConsentStatus {
    void ConsentSuccessfully(String code);
    void ConsentError(String error);
}
