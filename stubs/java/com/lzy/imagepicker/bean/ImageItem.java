package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * Stand-in for the image picker library's picked-image record (the library is not served by any
 * registry): the file's path and its size in bytes.
 */
public class ImageItem implements Serializable {
    public String path;
    public long size;
}
