/*
 * Stand-in for the Facebook SDK 4.x com.facebook.share.widget.LikeView; only its ObjectType is
 * used (no like button is shown).
 */
package com.facebook.share.widget;

public class LikeView {

    public enum ObjectType {
        UNKNOWN("unknown"),
        OPEN_GRAPH("open_graph"),
        PAGE("page");

        private final String value;

        ObjectType(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return value;
        }
    }
}
