/*
 * A single callback carrying an action type code and an untyped payload.
 */
package com.ralvimex.recordcall.listener;

public interface ItemClickListener {
    void onItemClick(int actionType, Object object);
}
