/*
 * Glide cache key for a URL given either as a URL object or as a string, plus request headers.
 * equals, hashCode and the disk cache key all use the raw string from buildStringUrl. getUrl
 * instead goes through getSafeUrlString, which percent-encodes characters outside an allowed set.
 * The derived bytes, encoded string, URL and hash are computed on first use and kept in fields.
 */
package app.loader;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.model.Headers;

import com.bumptech.glide.util.Preconditions;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;

/**
 * url缓存Key
 */
public class UrlCacheKey implements Key {
    @Nullable
    public final URL url; // 资源的 URL 地址
    @Nullable
    public final String stringUrl; // URL 的字符串表示形式
    public final Headers headers; // 与请求关联的请求头
    /**
     * Zero means not yet computed, so a hash that works out to zero is recomputed on each call.
     */
    public int hash; // 散列码
    @Nullable
    public String safeStringUrl; // 安全的编码字符串
    @Nullable
    public URL cachedUrl; // 经过编码处理之后的 URL
    @Nullable
    public volatile byte[] cachedBytes; // 默认的url Key 的字节数组

    public UrlCacheKey(String stringUrl) {
        this(stringUrl, Headers.DEFAULT);
    }

    public UrlCacheKey(URL url) {
        this(url, Headers.DEFAULT);
    }

    /**
     * Exactly one of url and stringUrl is non-null. The string form must be non-empty.
     */
    public UrlCacheKey(URL url, Headers headers) {
        this.url = Preconditions.checkNotNull(url);
        this.stringUrl = null;
        this.headers = Preconditions.checkNotNull(headers);
    }

    public UrlCacheKey(String stringUrl, Headers headers) {
        this.url = null;
        this.stringUrl = Preconditions.checkNotEmpty(stringUrl);
        this.headers = Preconditions.checkNotNull(headers);
    }

    public String buildStringUrl() {
        // Never encodes; a URL object is turned into its toString form.
        return this.stringUrl != null ? this.stringUrl : Preconditions.checkNotNull(this.url).toString();
    }

    // 返回默认的url String Key 的字节数组
    public final byte[] getUtf8Bytes() {
        // The volatile field lets threads see the stored array. Two threads may both build it,
        // with equal contents.
        if (this.cachedBytes == null) {
            this.cachedBytes = this.buildStringUrl().getBytes(Key.CHARSET);
        }

        return this.cachedBytes;
    }

    public Map<String, String> getHeaders() {
        return this.headers.getHeaders();
    }

    // 返回一个安全的Url字符串。 字符串应该是经过编码后的
    public final String getSafeUrlString() {
        if (TextUtils.isEmpty(this.safeStringUrl)) {
            String unsafeStringUrl = this.stringUrl;
            if (TextUtils.isEmpty(unsafeStringUrl)) {
                unsafeStringUrl = Preconditions.checkNotNull(this.url).toString();
            }

            this.safeStringUrl = Uri.encode(unsafeStringUrl, "@#&=*+-_.,:!?()/~'%;$");
        }

        return this.safeStringUrl;
    }

    // 将字符串形式url转化为 URL
    public URL getUrl() throws MalformedURLException {
        return this.toUrl();
    }

    // 返回安全字符串url对应的 URL
    public final URL toUrl() throws MalformedURLException {
        if (this.cachedUrl == null) {
            // Throws MalformedURLException for a string the URL parser rejects. Nothing is cached
            // then, so the next call tries again.
            this.cachedUrl = new URL(this.getSafeUrlString());
        }

        return this.cachedUrl;
    }

    // 生成哈希数值 == URL字符串的hashcode*31 + headers的hashcode
    @Override
    public int hashCode() {
        if (this.hash == 0) {
            this.hash = this.buildStringUrl().hashCode();
            this.hash = 31 * this.hash + this.headers.hashCode();
        }

        return this.hash;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result;
        if (obj instanceof UrlCacheKey) {
            UrlCacheKey other = (UrlCacheKey) obj;
            // Compares raw strings, so a URL object and its string form with equal headers are
            // equal keys.
            result = this.buildStringUrl().equals(other.buildStringUrl()) && this.headers.equals(other.headers);
        } else {
            result = false;
        }
        return result;
    }

    @Override
    public String toString() {
        return this.buildStringUrl();
    }

    // 更新指定的缓存key
    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Only the URL bytes go into the digest; headers take part in equals and hashCode but not
        // here.
        messageDigest.update(this.getUtf8Bytes());
    }

}
