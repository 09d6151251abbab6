/*
 * Describes one image or video shown in the media grid and pager: its path, a time string, a
 * numeric section and a type flag that defaults to image. StickyGridAdapter groups items under
 * headers by section and shows a video badge by type.
 */
package com.taltalia.eye.file.entity;

import com.taltalia.eye.publico.entity.BaseItem;

import java.io.Serializable;

public class MediaGridItem extends BaseItem implements Serializable{

    private static final long serialVersionUID = 386659059335217047L;
    private String path;
    private String time;
    private int section;
    private String fileName;
    public static final int TYPE_IMAGE = 0;
    public static final int TYPE_VIDEO = 1;
    private int type = TYPE_IMAGE;

    /**
     * 构造方法
     * @param path  图片或视频文件的路径
     * @param time 日期
     */
    public MediaGridItem(String path, String time) {
        this.path = path;
        this.time = time;
    }

    public String getFileName(){
        // A missing name is replaced with an empty string and kept, so this getter never returns
        // null.
        if(fileName == null){
            fileName = "";
        }
        return fileName;
    }

    public String getPath() {
        return path;
    }

    public int getSection() {
        return section;
    }

    @Override
    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setType(int type) {
        this.type = type;
    }
}
