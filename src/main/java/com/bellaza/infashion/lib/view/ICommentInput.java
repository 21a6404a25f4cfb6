/*
 * Declares one no-argument callback, gotoSelectPhoto, for implementers to supply.
 */
package com.bellaza.infashion.lib.view;

public interface ICommentInput {
    void gotoSelectPhoto();
}
