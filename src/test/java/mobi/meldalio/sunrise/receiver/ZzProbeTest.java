package mobi.meldalio.sunrise.receiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZzProbeTest {
    private void p(String n) {
        System.out.println("PROBE " + n + " app=" + System.identityHashCode(RuntimeEnvironment.getApplication())
                + " prefs=" + System.identityHashCode(app.util.PrefsManager.getInstance())
                + " wm=" + System.identityHashCode(androidx.work.impl.WorkManagerImpl.getInstance())
                + " wmctx=" + System.identityHashCode(androidx.work.impl.WorkManagerImpl.getInstance().getApplicationContext())
                + " cl=" + System.identityHashCode(getClass().getClassLoader()));
    }
    @Test public void a() { p("a"); }
    @Test public void b() { p("b"); }
}
