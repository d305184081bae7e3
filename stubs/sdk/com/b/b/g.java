// Stand-in for the analytics SDK: pause and resume are written to the log.
package com.b.b;

import android.content.Context;
import android.util.Log;

public class g {

    public static void a(Context context) {
        Log.i("Analytics", "pause " + context.getClass().getSimpleName());
    }

    public static void b(Context context) {
        Log.i("Analytics", "resume " + context.getClass().getSimpleName());
    }
}
