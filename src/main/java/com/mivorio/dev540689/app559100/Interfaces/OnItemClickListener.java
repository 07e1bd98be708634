/*
 * Callback for item clicks that passes the clicked view and its position.
 */
package com.mivorio.dev540689.app559100.Interfaces;

import android.view.View;

public interface OnItemClickListener {
    void OnClick(View view, int position);
}
