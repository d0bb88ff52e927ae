/*
 * Checks that once updatePlayingSong switches songs, updateSingleLyric shows an empty line instead
 * of one from the previous song's lyrics.
 */
package media.card;

import static org.junit.Assert.assertEquals;

import com.tencent.qqmusic.third.api.contract.Data;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The lyric line on the music card when the player moves on to another song.
 */
@RunWith(RobolectricTestRunner.class)
public class QqMusicCardControlClientTest {
    @Test
    public void theNextSongShowsNoLineOfTheSongBefore() {
        QqMusicCardControlClient client = new QqMusicCardControlClient();
        client.currentSong = new Data.Song();
        client.updateLyricsData(null, "[00:01.00]Old line\n");
        client.updateSingleLyric(1500);
        assertEquals("Old line", client.cardModel.getLyrics());

        client.updatePlayingSong(new Data.Song());
        client.updateSingleLyric(1500);
        // At the same 1500 ms that showed the old line, empty text shows the old lyrics were
        // cleared.
        assertEquals("", client.cardModel.getLyrics());
    }
}
