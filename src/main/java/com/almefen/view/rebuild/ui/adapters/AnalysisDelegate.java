package com.almefen.view.rebuild.ui.adapters;

/**
 * Contract of four String getters: a type plus tag, view and click locations.
 */
public interface AnalysisDelegate {
    String getType();
    String getTagLocation();
    String getViewLocation();
    String getClickLocation();

}
