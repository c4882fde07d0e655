/*
 * Builds fixed file paths under the external storage root; the values are computed once when the
 * interface is initialised, and the download and temp paths end in a separator.
 */
package com.almefen.view.rebuild.constants;

import android.os.Environment;

import java.io.File;

public interface FileConstant {

    //外部存储卡根目录
    String PATH_SDCARD =
            Environment.getExternalStorageDirectory().getAbsolutePath();
    //应用保存文件目录
    String PATH_ROOT = PATH_SDCARD + "/zaitianjin_cache";
    //应用保存下载文件目录
    String PATH_DOWNLOAD = PATH_ROOT + "/download/";
    //应用保存临时文件目录
    String PATH_TEMP = PATH_ROOT + "/temp/";


    String PATH_TXRTMP = PATH_SDCARD + File.separator + "txrtmp" + File.separator + "outputImages";
}
