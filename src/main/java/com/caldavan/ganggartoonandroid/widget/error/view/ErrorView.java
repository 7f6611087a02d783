/*
 * Declares the operations for showing and hiding progress, the error layout and the content, and
 * for setting the error text, error image and action text by resource id.
 */
package com.caldavan.ganggartoonandroid.widget.error.view;

public interface ErrorView {
    void hideProgress();
    void setActionText(int res);
    void setErrorImage(int res);
    void setErrorText(int res);
    void showProgress();
    void hideErrorLayout();
    void showErrorLayout();
    void hideContent();
    void showContent();
}
