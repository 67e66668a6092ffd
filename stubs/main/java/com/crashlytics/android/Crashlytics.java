// Stand-in for the Crashlytics kit (com.crashlytics.android): crash reporting; here it reports nowhere.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {
}
