/*
 * Connects two DirectChannel objects in memory. The sender's send override parses each packet
 * header and passes the bytes after the 16-byte header straight to receiver.processData. The test
 * sends note.txt into a receiver directory that already holds a longer file of that name, and
 * checks that the file afterwards holds exactly the new contents.
 */
package com.hihonor.hwddmp.servicebus;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A file sent over a channel is written under the receiver's root directory.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void receivingAFileAgainReplacesTheOldCopy() throws Exception {
        // Both channels get this same array as their session key.
        byte[] key = new byte[16];
        File rootDir = tmp.newFolder("recv");
        File received = new File(rootDir, "note.txt");
        // The old copy is 24 bytes and the new one 8. If the file were overwritten without
        // truncation, it would read "new copy and longer copy".
        Files.write(received.toPath(), "an older and longer copy".getBytes(StandardCharsets.UTF_8));
        DirectChannel receiver = new DirectChannel();
        receiver.setSessionKey(key);
        // No listener is passed. Only the root directory is set, and received files are written
        // under it.
        receiver.setFileReceiveListener(null, rootDir.getPath());
        // the sender's packets go straight to the receiver
        DirectChannel sender = new DirectChannel() {
            @Override
            public int send(byte[] buf, int offset, int size, int needAck) {
                Packet packet = Packet.parseHead(buf, offset, size);
                // The data passed on starts 16 bytes past the header start. A return of 0 from
                // processData counts as sending all size bytes; any other value makes send report
                // -1.
                return receiver.processData(null, buf, offset + 16, packet) == 0 ? size : -1;
            }
        };
        sender.setSessionKey(key);
        File source = tmp.newFile("note.txt");
        Files.write(source.toPath(), "new copy".getBytes(StandardCharsets.UTF_8));

        // The first list gives the local source paths and the second the names used on the
        // receiving side. A return of 0 means every packet was accepted.
        assertEquals(0, sender.sendFile(Collections.singletonList(source.getPath()),
                Collections.singletonList("note.txt")));
        assertEquals("new copy", new String(Files.readAllBytes(received.toPath()), StandardCharsets.UTF_8));
    }
}
