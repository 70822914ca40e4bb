package com.dorlara.pabepa.Constant;

/**
 * Upload settings: the local directory name for media and the endpoint that receives uploaded
 * files.
 */
public class ConfigUpload {

    // Directory name to store image or video
    public static final String IMAGE_DIRECTORY_NAME = "Android File Upload";

    // File upload url
    public static final String FILE_UPLOAD_URL = "http://upload.example/engine/modules/app/Services/myaddress_address_add.ashx";


}
