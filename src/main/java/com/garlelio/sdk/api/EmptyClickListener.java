/*
 * A click listener that takes no action when clicked; it only keeps the SDK reference passed to
 * its constructor.
 */
package com.garlelio.sdk.api;

import android.view.View;

final class EmptyClickListener implements View.OnClickListener {

    /**
     * Constructor
     */
    EmptyClickListener(final TorveRiaSDK sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void onClick(View v) {
    }

    final TorveRiaSDK sdk;

}
