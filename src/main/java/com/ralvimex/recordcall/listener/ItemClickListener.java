package com.ralvimex.recordcall.listener;

public interface ItemClickListener {
    void onItemClick(int viewId, Object object);
}
