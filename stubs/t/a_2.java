// Stand-in for the car-projection app's update SDK version result (obfuscated t.a), which can't be had here (another app's SDK).
package t;

public class a_2 {
    private final String title;
    private final String downloadUrl;
    private final String fileHash;
    private final String description;
    private final String versionCode;
    private final String versionName;

    public a_2(String title, String downloadUrl, String fileHash, String description, String versionCode,
            String versionName) {
        this.title = title;
        this.downloadUrl = downloadUrl;
        this.fileHash = fileHash;
        this.description = description;
        this.versionCode = versionCode;
        this.versionName = versionName;
    }

    public String a() {
        return title;
    }

    public String b() {
        return downloadUrl;
    }

    public String c() {
        return fileHash;
    }

    public String d() {
        return description;
    }

    public String e() {
        return versionCode;
    }

    public String f() {
        return versionName;
    }
}
