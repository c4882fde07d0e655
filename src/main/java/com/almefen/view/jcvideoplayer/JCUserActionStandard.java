/*
 * Adds two more user-action codes, 101 and 102, to the inherited set.
 */
package com.almefen.view.jcvideoplayer;

public interface JCUserActionStandard extends JCUserAction
{
	int ON_CLICK_START_THUMB = 101;
	int ON_CLICK_BLANK = 102;
}
