/*
 * Lets Glide load a File as a File: handles accepts every source and options, and decode wraps the
 * same File in FileResource without reading it, ignoring width and height.
 */
package file.decode;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.File;

/**
 * @Description: 自定义 file资源的解码器
 */
public class FileResourceDecoder implements ResourceDecoder<File, File> {

    @Override
    public boolean handles(@NonNull File source, @NonNull Options options) {
        return true;
    }

    @Override
    public Resource<File> decode(@NonNull File source, int width, int height,
            @NonNull Options options) {
        return new FileResource(source);
    }
}
