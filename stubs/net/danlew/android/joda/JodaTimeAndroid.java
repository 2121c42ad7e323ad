// Replacement for joda-time-android's JodaTimeAndroid: the plain joda-time jar on the classpath
// carries its own time-zone data, so init has nothing to set up.
package net.danlew.android.joda;

import android.content.Context;

public final class JodaTimeAndroid {

    private JodaTimeAndroid() {}

    public static void init(Context context) {}
}
