/*
 * Each scroll axis of the discrete scroll layout is an enum constant that creates a Helper. The
 * Helper holds every calculation that depends on the axis, so code that holds one works the same
 * on either axis. The horizontal helper reads and writes x, offsets children horizontally and
 * compares against the width. The vertical helper does the same with y and the height. The helpers
 * also choose which size to use for layout, measuring and spans, and report whether more adapter
 * items lie beyond the first or last child.
 */
package com.pelrivik.android.base.coustom.discretescrollview;

import android.graphics.Point;
import android.view.View;

/**
 * A representation of different scroll directions.
 *
 * <p>
 * Also combines strategies of calculation here, depends on a given direction.
 */
public enum  DSVOrientation {

    HORIZONTAL {
        @Override
        Helper createHelper() {
            return new HorizontalHelper();
        }
    },

    VERTICAL {
        @Override
        Helper createHelper() {
            return new VerticalHelper();
        }
    };



    /**
     * Each call returns a new helper, and neither helper class has fields.
     */
    abstract Helper createHelper();

    interface Helper {

        float calculateDistance(Point scroll, int finalValue, int currentValue);

        int getScrollStartOffset(int size);

        void scrollBy(int amount, RecyclerViewProxy proxy);

        void computeOffsetPosition(Point point, int offset, Point result);

        void applyDirection(Direction direction, int offset, Point point);

        boolean isVertical();

        boolean isViewVisible(Point center, int halfWidth, int halfHeight, int endBound, int extraSpace);

        boolean canScroll(DiscreteScrollLayoutManager layoutManager);

        int getScrollEndOffset(int size);

        int chooseLayoutSize(int spec, int transformationSize);

        int chooseMeasuredSize(int spec, int transformationSize);

        boolean isHorizontal();

        int chooseSizeForSpan(int spec, int layoutSize);
    }

    protected static class HorizontalHelper implements Helper {

        @Override
        public float calculateDistance(Point scroll, int finalValue, int currentValue) {
            // Returns the gap between finalValue and scroll.x; currentValue is not used. Example:
            // finalValue 300 and scroll.x 100 give 200.
            return finalValue - scroll.x;
        }

        @Override
        public int getScrollStartOffset(int size) {
            // The horizontal offset starts at the full size and ends at 0, and the vertical helper
            // reverses this.
            return size;
        }

        @Override
        public int getScrollEndOffset(int size) {
            return 0;
        }

        @Override
        public void scrollBy(int amount, RecyclerViewProxy proxy) {
            proxy.offsetChildrenHorizontal(amount);
        }

        @Override
        public void computeOffsetPosition(Point initialPosition, int travelDistance, Point result) {
            // Moves the point back along x by travelDistance: x 540 and distance 200 give 340, and
            // y is unchanged.
            int newPos = initialPosition.x - travelDistance;
            result.set(newPos, initialPosition.y);
        }

        @Override
        public void applyDirection(Direction direction, int travelDistance, Point result) {
            // direction.applyTo returns the signed distance, so the point moves along x by that
            // amount in the direction's sense.
            int newPos = result.x + direction.applyTo(travelDistance);
            result.set(newPos, result.y);
        }

        @Override
        public boolean isVertical() {
            return false;
        }

        @Override
        public int chooseLayoutSize(int spec, int transformationSize) {
            // The horizontal helper keeps the spec for layout, measure and span sizes; the
            // vertical helper uses the transformation or layout size instead.
            return spec;
        }

        @Override
        public int chooseSizeForSpan(int spec, int layoutSize) {
            return spec;
        }

        @Override
        public int chooseMeasuredSize(int spec, int transformationSize) {
            return spec;
        }

        @Override
        public boolean isViewVisible(Point center, int halfWidth, int halfHeight, int endBound, int extraSpace) {
            // The view counts as visible when center.x +/- halfWidth overlaps (-extraSpace,
            // endBound+extraSpace). For example, center.x=100 and halfWidth=50 give 50..150, which
            // is visible for endBound 1080 and extraSpace 0.
            int start = center.x - halfWidth;
            int end = center.x + halfWidth;

            int boundEnd = endBound + extraSpace;
            int boundStart = -extraSpace;
            return  start < boundEnd && end > boundStart;
        }

        @Override
        public boolean canScroll(DiscreteScrollLayoutManager layoutManager) {
            View firstChild = layoutManager.getFirstChild();
            View lastChild = layoutManager.getLastChild();
            // Both bounds are widened by the extra layout space. There are items before when the
            // first child's left edge lies inside the start bound and the child is not at adapter
            // position 0. There are items after when the last child ends before the end bound and
            // is not at the last position. Example: width 1080, extra space 0, and a last child
            // with its right edge at 900 at position 3 of 10 give true.
            int anchor = -layoutManager.getExtraLayoutSpace();
            int anchorEnd = layoutManager.getWidth() + layoutManager.getExtraLayoutSpace();
            boolean hasItemsBefore = layoutManager.getDecoratedLeft(firstChild) > anchor && layoutManager
                    .getPosition(firstChild) > 0;
            boolean hasItemsAfter = layoutManager.getDecoratedRight(lastChild) < anchorEnd && layoutManager
                    .getPosition(lastChild) < layoutManager.getItemCount() - 1;
            return hasItemsBefore || hasItemsAfter;
        }

        @Override
        public boolean isHorizontal() {
            return true;
        }
    }

    protected static class VerticalHelper implements Helper {

        @Override
        public float calculateDistance(Point scroll, int finalValue, int currentValue) {
            // Unlike the horizontal helper, this subtracts scroll.y from currentValue and ignores
            // finalValue. Example: currentValue 500 and scroll.y 120 give 380.
            return currentValue - scroll.y;
        }

        @Override
        public int getScrollStartOffset(int size) {
            return 0;
        }

        @Override
        public int getScrollEndOffset(int size) {
            return size;
        }

        @Override
        public void scrollBy(int amount, RecyclerViewProxy proxy) {
            // Offsets every child by the same amount along y, the vertical counterpart of
            // offsetChildrenHorizontal.
            proxy.offsetChildrenVertical(amount);
        }

        @Override
        public void computeOffsetPosition(Point initialPosition, int travelDistance, Point result) {
            // Moves the point back along y by travelDistance and keeps x, mirroring the horizontal
            // helper.
            int newPos = initialPosition.y - travelDistance;
            result.set(initialPosition.x, newPos);
        }

        @Override
        public void applyDirection(Direction direction, int travelDistance, Point result) {
            int newPos = result.y + direction.applyTo(travelDistance);
            result.set(result.x, newPos);
        }

        @Override
        public boolean isVertical() {
            return true;
        }

        @Override
        public int chooseLayoutSize(int spec, int transformationSize) {
            // Vertical layout and measuring use transformationSize and ignore the spec.
            return transformationSize;
        }

        @Override
        public int chooseSizeForSpan(int spec, int layoutSize) {
            // The span size comes from layoutSize rather than the spec.
            return layoutSize;
        }

        @Override
        public int chooseMeasuredSize(int spec, int transformationSize) {
            return transformationSize;
        }

        @Override
        public boolean isViewVisible(Point center, int halfWidth, int halfHeight, int endBound, int extraSpace) {
            // Unlike the horizontal check, this uses halfHeight as the half-extent around center.y.
            int start = center.y - halfHeight;
            int end = center.y + halfHeight;

            int boundEnd = endBound + extraSpace;
            int boundStart = -extraSpace;
            return  start < boundEnd && end > boundStart;
        }

        @Override
        public boolean canScroll(DiscreteScrollLayoutManager layoutManager) {
            View firstChild = layoutManager.getFirstChild();
            View lastChild = layoutManager.getLastChild();
            int anchor = -layoutManager.getExtraLayoutSpace();
            // The same before-and-after test as the horizontal helper, using the top and bottom
            // edges and the height.
            int anchorEnd = layoutManager.getHeight() + layoutManager.getExtraLayoutSpace();
            boolean hasItemsBefore = layoutManager.getDecoratedTop(firstChild) > anchor && layoutManager
                    .getPosition(firstChild) > 0;
            boolean hasItemsAfter = layoutManager.getDecoratedBottom(lastChild) < anchorEnd && layoutManager
                    .getPosition(lastChild) < layoutManager.getItemCount() - 1;
            return hasItemsBefore || hasItemsAfter;
        }

        @Override
        public boolean isHorizontal() {
            return false;
        }
    }

}
