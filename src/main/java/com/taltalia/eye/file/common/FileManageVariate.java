/*
 * Holds one process-wide, mutable list of media grid items, shared through a static field.
 */
package com.taltalia.eye.file.common;

import com.taltalia.eye.file.entity.MediaGridItem;

import java.util.ArrayList;
import java.util.List;

public class FileManageVariate {
	public static List<MediaGridItem> albumFileList = new ArrayList<>();
}
