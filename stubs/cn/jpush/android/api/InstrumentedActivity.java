// Stand-in for the JPush SDK's InstrumentedActivity: a plain Activity, as there is no push statistics service.
package cn.jpush.android.api;

import android.app.Activity;

/**
 * Base activity of JPush screens; adds nothing to Activity.
 */
public class InstrumentedActivity extends Activity {
}
