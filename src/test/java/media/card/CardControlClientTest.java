/*
 * Checks CardControlClient.findLyricAt against lines parsed by MediaCommonUtil.parseLrcLyrics. The
 * digits after the dot must count as hundredths, and an empty line must not shift the next line's
 * time.
 */
package media.card;

import static org.junit.Assert.assertEquals;

import com.hihonor.auto.utils.MediaCommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The media card's lyric line, picked from the song's whole LRC text at the playback position.
 */
@RunWith(RobolectricTestRunner.class)
public class CardControlClientTest {
    @Test
    public void lyricLineStartsAtItsHundredthsOfASecond() {
        CardControlClient card = new CardControlClient("com.example.music", null);
        String song = "[00:01.00]First line\n[00:01.50]Second line\n";

        // 1200 ms lies between [00:01.00] = 1000 ms and [00:01.50] = 1500 ms, so the first line
        // shows. Reading .50 as 50 ms would put the second line at 1050 ms and show it instead.
        assertEquals("First line", card.findLyricAt(MediaCommonUtil.parseLrcLyrics(song), 1200));
        // At exactly 1500 ms the second line has begun.
        assertEquals("Second line", card.findLyricAt(MediaCommonUtil.parseLrcLyrics(song), 1500));
    }

    @Test
    public void lineAfterAnEmptyLyricLineKeepsItsOwnTime() {
        CardControlClient card = new CardControlClient("com.example.music", null);
        String song = "[00:01.00]\n[00:02.00]Second line\n";

        // 2500 ms is past the second line's 2000 ms; the empty first line must not take that time.
        assertEquals("Second line", card.findLyricAt(MediaCommonUtil.parseLrcLyrics(song), 2500));
    }
}
