package com.almefen.view.rebuild.providers;

import android.support.v4.content.FileProvider;

/**
 * 文件提供者
 */
public class HMFileProvider extends FileProvider {

}
