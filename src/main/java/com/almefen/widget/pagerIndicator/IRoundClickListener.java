/*
 * Callback receiving the position of a dot tapped in PagerIndicator.
 */
package com.almefen.widget.pagerIndicator;

public interface IRoundClickListener {
    void onRoundClick(int position);
}
