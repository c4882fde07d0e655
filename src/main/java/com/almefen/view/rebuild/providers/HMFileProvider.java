package com.almefen.view.rebuild.providers;

import androidx.core.content.FileProvider;

/**
 * 文件提供者
 */
public class HMFileProvider extends FileProvider {

}
