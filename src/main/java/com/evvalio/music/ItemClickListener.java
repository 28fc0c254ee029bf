/*
 * Callback that a list row uses to report a tap with its view and position.
 */
package com.evvalio.music;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
