/*
 * A LinearLayoutManager that passes context, orientation and the reverse flag straight to its
 * parent and adds nothing.
 */
package com.ralvimex.recordcall.custom;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
