/*
 * Wraps a File in ResourceHolder so FileResourceDecoder can hand it to Glide.
 */
package file.decode;

import app.glide.resource.ResourceHolder;

import java.io.File;

/**
 * @Description: 自定义 file 资源
 */
public class FileResource extends ResourceHolder<File> {
    public FileResource(File resource) {
        super(resource);
    }
}
