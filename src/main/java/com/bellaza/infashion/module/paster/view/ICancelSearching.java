/*
 * Callback contract with a single method for cancelling a search.
 */
package com.bellaza.infashion.module.paster.view;

public interface ICancelSearching {
    void cancelSearching();
}
