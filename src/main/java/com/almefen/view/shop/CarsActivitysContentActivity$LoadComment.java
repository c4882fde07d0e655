/*
 * Pairs a web view with its ContentDto so that loadCommentsHandler can receive both in a single
 * message.
 */
package com.almefen.view.shop;

import com.almefen.dto.ContentDto;
import com.almefen.widget.CustomWebView;

public class CarsActivitysContentActivity$LoadComment
{
  public ContentDto contentdto;
  public CustomWebView webview;
  final CarsActivitysContentActivity activity;

  public CarsActivitysContentActivity$LoadComment(CarsActivitysContentActivity activity)
  {
    this.activity = activity;
  }
}
