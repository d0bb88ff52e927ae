/*
 * Checks that a sign which is not valid Base64, here five letters, makes the sign check return
 * false.
 */
package app.qqmusic;

import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QqMusicOpenIdHelperTest {
    @Test
    public void signThatIsNotBase64FailsTheCheck() {
        assertFalse(QqMusicOpenIdHelper.verifyQqMusicSign("abcde", "nonce"));
    }
}
