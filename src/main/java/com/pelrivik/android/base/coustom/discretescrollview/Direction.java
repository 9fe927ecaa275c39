package com.pelrivik.android.base.coustom.discretescrollview;

/**
 * Which way a scroll travels: towards the start gives a negative offset, towards the end a
 * positive one.
 */
public enum Direction {

    START {
        @Override
        public int applyTo(int delta) {
            // applyTo(30) gives -30 for START and 30 for END.
            return -delta;
        }
    },

    END {
        @Override
        public int applyTo(int delta) {
            return delta;
        }
    };

    public abstract int applyTo(int delta);
}
