/* Stand-in for the AppNext SDK's start, which no registry serves: the stand-in needs no set-up. */
package com.appnext.base;

import android.content.Context;

public class Appnext {

    public static void init(Context context) {
    }
}
