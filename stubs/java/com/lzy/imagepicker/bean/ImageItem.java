package com.lzy.imagepicker.bean;

import java.io.Serializable;

/**
 * Stand-in for the image picker library's picked-image record (the library is not served by any
 * registry): the file's path (b) and size in bytes (c), under the names the app reads.
 */
public class ImageItem implements Serializable {
    public String b;
    public long c;
}
