/*
 * Serializable value object describing one settings row for SettingAdapter. It holds optional left
 * and right icons as resource ids or URLs, left and right texts, and flags for the forward arrow,
 * bottom line and red dot. Every convenience constructor chains to the eight-argument one and
 * fills unused strings with "" and unused ids with 0, which the adapter treats as hidden.
 */
package com.almefen.jax.base.ui.menu;

import java.io.Serializable;

public class SettingItem implements Serializable {

      /**
       * Chooses whether the adapter reads the leftImage/rightImage URLs (true) or
       * leftResId/rightResId (false).
       */
      private boolean isNet;
      private int leftResId;
      private String leftImage;
      private String leftText;
      private String rightText;
      private int rightResId;
      private String rightImage;
      private boolean isForward;
      private boolean isBottomLineVisible;
      private boolean isRedDotShow;

      {
            // The initializer runs before every constructor body, so the no-argument constructor
            // shows the forward arrow. Chained constructors then overwrite isForward explicitly.
            isForward = true;
      }

      /**
       * Leaves all strings null and ids 0, so only the forward arrow shows until setters are
       * called.
       */
      public SettingItem() {

      }

      public SettingItem(String leftText) {
            this(0, leftText, "", 0, true);
      }

      /**
       * No icons: isNet is false and the right image is empty, so only the two texts and the
       * optional arrow appear.
       */
      public SettingItem(String leftText, String rightText, boolean isForward) {
            this(false, leftText, rightText, "", isForward);
      }

      public SettingItem(String leftText, int rightResId) {
            this(0, leftText, "", rightResId, true);
      }

      public SettingItem(int leftResId, String leftText) {
            this(leftResId, leftText, "", 0, true);
      }

      /**
       * The left icon fields are cleared here. Only the right side can carry an image, and only
       * from a URL when isNet is true.
       */
      public SettingItem(boolean isNet, String leftText, String rightText, String rightImage, boolean isForward) {
            this(isNet, 0, "", leftText, rightText, 0, rightImage, isForward);
      }


      public SettingItem(int leftResId, String leftText, String rightText, int rightResId, boolean isForward) {
            this(false, leftResId, "", leftText, rightText, rightResId, "", isForward);
      }

      /**
       * isBottomLineVisible and isRedDotShow are not parameters; they stay false unless set
       * through their setters.
       */
      public SettingItem(boolean isNet, int leftResId, String leftImage, String leftText, String rightText, int rightResId,
                         String rightImage, boolean isForward) {
            this.isNet = isNet;
            this.leftResId = leftResId;
            this.leftImage = leftImage;
            this.leftText = leftText;
            this.rightText = rightText;
            this.rightResId = rightResId;
            this.rightImage = rightImage;
            this.isForward = isForward;
      }

      public String getLeftImage() {
            return leftImage;
      }

      public int getLeftResId() {
            return leftResId;
      }

      public String getLeftText() {
            return leftText;
      }

      public String getRightImage() {
            return rightImage;
      }

      public int getRightResId() {
            return rightResId;
      }

      public String getRightText() {
            return rightText;
      }

      public boolean isBottomLineVisible() {
            return isBottomLineVisible;
      }

      public boolean isForward() {
            return isForward;
      }

      public boolean isNet() {
            return isNet;
      }

      public boolean isRedDotShow() {
            return isRedDotShow;
      }

      public void setBottomLineVisible(boolean bottomLineVisible) {
            isBottomLineVisible = bottomLineVisible;
      }

      public void setForward(boolean forward) {
            isForward = forward;
      }

      public void setLeftImage(String leftImage) {
            this.leftImage = leftImage;
      }

      public void setLeftResId(int leftResId) {
            this.leftResId = leftResId;
      }

      public void setLeftText(String leftText) {
            this.leftText = leftText;
      }

      public void setNet(boolean net) {
            isNet = net;
      }

      public void setRedDotShow(boolean redDotShow) {
            isRedDotShow = redDotShow;
      }

      public void setRightImage(String rightImage) {
            this.rightImage = rightImage;
      }

      public void setRightResId(int rightResId) {
            this.rightResId = rightResId;
      }

      public void setRightText(String rightText) {
            this.rightText = rightText;
      }

}
