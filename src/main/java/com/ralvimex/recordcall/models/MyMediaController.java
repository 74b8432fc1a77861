/*
 * A MediaController whose three constructors pass straight through to the platform class; its only
 * change is in show(int).
 */
package com.ralvimex.recordcall.models;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.MediaController;

public class MyMediaController extends MediaController {
public MyMediaController( Context context, AttributeSet attrs ) {
        super( context, attrs );
        }

public MyMediaController( Context context, boolean useFastForward ) {
        super( context, useFastForward );
        }

public MyMediaController( Context context ) {
        super( context );
        }

// Ignores the timeout so the controller stays visible until hidden explicitly
@Override
public void show( int timeout ) {
        // In MediaController a timeout of 0 means no automatic hiding, so any value a caller
        // passes, such as 3000, is dropped.
        super.show( 0);
        }

}
