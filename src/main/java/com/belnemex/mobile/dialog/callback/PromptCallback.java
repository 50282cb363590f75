package com.belnemex.mobile.dialog.callback;

/**
 * Answer of the permission prompt: success when the user agrees, failure when the user declines.
 */
public interface PromptCallback {
    /**
     * Called on the main thread from the dialog's button.
     */
    void success();

    void failure();
}
