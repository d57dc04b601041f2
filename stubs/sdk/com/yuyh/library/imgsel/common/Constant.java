// Stand-in for ImageSelector 2.x (Constant: the shared list of selected image paths).
package com.yuyh.library.imgsel.common;

import java.util.ArrayList;
import java.util.List;

public class Constant {
    public static List<String> imageList = new ArrayList<>();
}
