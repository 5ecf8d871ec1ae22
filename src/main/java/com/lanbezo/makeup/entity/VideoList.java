/*
 * Plain holder pairing a video's name with its address.
 */
package com.lanbezo.makeup.entity;

/**
 * Both fields stay null until callers assign them directly.
 */
public class VideoList {
    //影片名
    public String name;

    //地址
    public String address;
}
