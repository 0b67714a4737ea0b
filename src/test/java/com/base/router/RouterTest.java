/*
 * Checks that, after init with the application, the Router resolves both the "/adjust/service"
 * path and the IAdJustService type to one AdjustServiceImpl. Other paths and unregistered types
 * give null. Calling onResume on the service writes a "session start" line under the "Adjust" tag.
 */
package com.base.router;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.gs.android.adjustlib.AdjustServiceImpl;
import com.gs.android.base.service.IAdJustService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RouterTest {

    @Test
    public void typeAndPathLeadToOneStartedAdjustService() {
        Router.init(RuntimeEnvironment.getApplication());
        Object byPath = Router.getInstance().navigation("/adjust/service");
        IAdJustService byType = Router.getInstance().navigation(IAdJustService.class);
        assertTrue(byPath instanceof AdjustServiceImpl);
        // assertSame proves that path and type lookups share a single instance, not two equal
        // ones.
        assertSame(byPath, byType);
        assertNull(Router.getInstance().navigation("/adjust/other"));
        assertNull(Router.getInstance().navigation("/pay/service"));
        assertNull(Router.getInstance().navigation(Runnable.class));

        byType.onResume();
        // Only the newest "Adjust" entry is checked, since earlier calls may have logged too.
        assertTrue(ShadowLog.getLogsForTag("Adjust").get(ShadowLog.getLogsForTag("Adjust").size() - 1).msg.startsWith("session start"));
    }
}
