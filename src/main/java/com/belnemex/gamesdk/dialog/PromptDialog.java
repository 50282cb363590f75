/*
 * Minimal subclass of BaseDialogFragment with an empty view hook and layout id 0.
 */
package com.belnemex.gamesdk.dialog;

import android.view.View;

public class PromptDialog extends BaseDialogFragment{
    @Override
    public void initView(View view) {

    }

    @Override
    public int getLayoutId() {
        return 0;
    }
}
