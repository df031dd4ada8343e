package com.prisavo.beibuwan.bean;

public class UserPhotoData {
    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }
}
