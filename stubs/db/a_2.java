// Stand-in for the download-and-install SDK's obfuscated exception db.a_2, which can't be had here.
package db;

/**
 * Thrown by the SDK's client when its service can't be asked, e.g. for the download switch.
 */
public class a_2 extends RuntimeException {
    public a_2(String message) {
        super(message);
    }
}
