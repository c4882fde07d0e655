package com.almefen.view.rebuild.model;

import java.io.Serializable;

/**
 * An entry of a menu grid (FaTieAdapter): its title and icon.
 */
public class FaTieBean implements Serializable {

        private String title;
        private int drawable;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getDrawable() {
            return drawable;
        }

        public void setDrawable(int drawable) {
            this.drawable = drawable;
        }
}
