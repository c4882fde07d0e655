package com.almefen.view.zixun.utils;

import com.almefen.dto.FocusImg;
import com.almefen.dto.TitleListDto;

/**
 * Reads the ids and title of a row of a custom column, which is a list row (TitleListDto) or a
 * focus picture (FocusImg), and casts the column's loaded objects to their type.
 */
public class CustomUtils {

    public static <T> T classModule(Object obj, Class<T> cls) {
        return cls.cast(obj);
    }

    public static String getItemObcjetByChannelId(Object obj) {
        if (obj instanceof TitleListDto) {
            return ((TitleListDto) obj).getTypeid();
        }
        if (obj instanceof FocusImg) {
            return ((FocusImg) obj).getSectionid();
        }
        return null;
    }

    public static String getItemObcjetById(Object obj) {
        if (obj instanceof TitleListDto) {
            return String.valueOf(((TitleListDto) obj).getId());
        }
        if (obj instanceof FocusImg) {
            return ((FocusImg) obj).getId();
        }
        return null;
    }

    public static String getItemObcjetByTitle(Object obj) {
        if (obj instanceof TitleListDto) {
            return ((TitleListDto) obj).getTitle();
        }
        if (obj instanceof FocusImg) {
            return ((FocusImg) obj).getTitle();
        }
        return null;
    }
}
