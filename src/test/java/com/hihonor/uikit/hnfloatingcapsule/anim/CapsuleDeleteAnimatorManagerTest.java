/*
 * Checks that CapsuleDeleteAnimatorManager.getLidStateAt picks the lid state from the drop point.
 * The arguments are x, y, screen width, screen height and margin. A point inside the bucket's x
 * range gives RIGHT, and a point to the right of it gives CLOSE.
 */
package com.hihonor.uikit.hnfloatingcapsule.anim;

import static org.junit.Assert.assertEquals;

import com.hihonor.uikit.hnfloatingcapsule.anim.CapsuleDeleteAnimatorManager.BucketLidState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CapsuleDeleteAnimatorManagerTest {
    @Test
    public void dropRightOfTheBucketKeepsTheLidClosed() {
        CapsuleDeleteAnimatorManager manager = new CapsuleDeleteAnimatorManager(RuntimeEnvironment.getApplication());
        // Screen 1080 x 2400 with a 100 px margin: the bucket area spans x 378..702.
        assertEquals(BucketLidState.RIGHT, manager.getLidStateAt(600, 2300, 1080, 2400, 100));
        // Same y and screen as before. Only x changes, to 800, which is past 702, so the lid stays
        // CLOSE.
        assertEquals(BucketLidState.CLOSE, manager.getLidStateAt(800, 2300, 1080, 2400, 100));
    }
}
