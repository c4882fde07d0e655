package com.almefen.view.rebuild.model;

import com.almefen.zstj.map.PoiBean;

/**
 * A place offered or picked for a post (SendPost510Activity, SelectAddressAty): the fields and the
 * address text of PoiBean.
 */
public class PoiAddressBean extends PoiBean {
}
