/*
 * A 3x3 dot grid view that turns a finger's path into an ordered list of cells. onTouchEvent
 * hit-tests each event against circles around the cell centres. It appends each newly touched cell
 * to mPattern, marks it in mDrawn, and reports start, cell added, lift and clearing to the
 * OnPatternListener. onDraw reads the same state: lines between successive cells, a trailing line
 * to the touch point while a gesture is in progress, and outlined or filled circles coloured by
 * the display mode. patternToString and stringToPattern convert a pattern to and from a digit
 * string.
 */
package cn.torrebex.android.lockpattern;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 手势密码图案：3x3 的点阵，手指划过的点依次连成图案。
 */
public class LockPatternView extends View {

    /** 点阵中的一个点。同一位置总是同一个实例，图案可直接用 equals 比较。 */
    public static final class Cell {
        private static final Cell[][] sCells = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    sCells[i][j] = new Cell(i, j);
                }
            }
        }

        private final int row;
        private final int column;

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public int getRow() {
            return row;
        }

        public int getColumn() {
            return column;
        }

        /**
         * There is no range check: a row or column outside 0..2 throws
         * ArrayIndexOutOfBoundsException from the array lookup.
         */
        public static Cell of(int row, int column) {
            return sCells[row][column];
        }

        @Override
        public String toString() {
            return "(row=" + row + ",clmn=" + column + ")";
        }
    }

    /** 图案的显示方式：正常、动画、错误(红色)。 */
    public enum DisplayMode {
        /**
         * Only Wrong changes the drawing, from the orange colour to red; onDraw paints Correct and
         * Animate alike.
         */
        Correct, Animate, Wrong
    }

    /**
     * onPatternCellAdded receives the live mPattern list, which later moves extend and
     * clearPattern empties, whereas onPatternDetected receives a copy.
     */
    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List<Cell> pattern);

        void onPatternDetected(List<Cell> pattern);
    }

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Cells in touch order; addCell admits each of the nine cells at most once, which matches the
     * capacity.
     */
    private final ArrayList<Cell> mPattern = new ArrayList<>(9);
    /**
     * Holds true at [row][column] exactly for the cells in mPattern. addCell uses it to reject
     * repeats, and onDraw uses it to pick the circles to highlight.
     */
    private final boolean[][] mDrawn = new boolean[3][3];
    private OnPatternListener mListener;
    private DisplayMode mDisplayMode = DisplayMode.Correct;
    /**
     * Set by the first hit cell of a gesture and cleared on lift or cancel. It gates the single
     * onPatternStart call, the detection on lift and the trailing line.
     */
    private boolean mInProgress;
    /**
     * The last touch point, used as the free end of the line from the last cell; -1 before any
     * touch.
     */
    private float mInProgressX = -1;
    private float mInProgressY = -1;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        mListener = listener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        mDisplayMode = displayMode;
        invalidate();
    }

    /**
     * Resets mDisplayMode to Correct but leaves mInProgress alone and sends no callback;
     * onTouchEvent sends onPatternCleared itself.
     */
    public void clearPattern() {
        mPattern.clear();
        for (boolean[] row : mDrawn) {
            Arrays.fill(row, false);
        }
        mDisplayMode = DisplayMode.Correct;
        invalidate();
    }

    /** 图案转为字符串：每个点记为 1~9 (行 * 3 + 列 + 1)。 */
    public static String patternToString(List<Cell> pattern) {
        if (pattern == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(pattern.size());
        for (Cell cell : pattern) {
            sb.append((char) ('1' + cell.getRow() * 3 + cell.getColumn()));
        }
        return sb.toString();
    }

    /** {@link #patternToString} 的逆过程。 */
    public static List<Cell> stringToPattern(String string) {
        List<Cell> result = new ArrayList<>();
        if (string == null) {
            return result;
        }
        for (int i = 0; i < string.length(); i++) {
            // Characters outside '1'..'9' are skipped silently, so "1a5" gives the same two cells
            // as "15". A null string gives an empty list.
            int index = string.charAt(i) - '1';
            if (index >= 0 && index < 9) {
                result.add(Cell.of(index / 3, index % 3));
            }
        }
        return result;
    }

    private float cellWidth() {
        // Each of the three columns gets a third of the width inside the padding; for example,
        // width 300 with no padding gives 100 per cell.
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        // The centre is the left padding plus whole cells plus half a cell: with 100 px cells,
        // column 2 lies at 250.
        return getPaddingLeft() + column * cellWidth() + cellWidth() / 2f;
    }

    private float centerY(int row) {
        return getPaddingTop() + row * cellHeight() + cellHeight() / 2f;
    }

    /** 触点落在某点的圆内时返回该点。 */
    private Cell hitCell(float x, float y) {
        // The hit radius is a third of the smaller cell side, so with 100 px cells a touch must
        // land within about 33 px of a centre. Touches between circles return null, and the
        // circles cannot overlap.
        float radius = Math.min(cellWidth(), cellHeight()) / 3f;
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                float dx = x - centerX(j);
                float dy = y - centerY(i);
                if (dx * dx + dy * dy <= radius * radius) {
                    return Cell.of(i, j);
                }
            }
        }
        return null;
    }

    /**
     * A cell already drawn is ignored, so a pattern never repeats a cell, and no cells lying
     * between two hits are filled in.
     */
    private void addCell(Cell cell) {
        if (!mDrawn[cell.getRow()][cell.getColumn()]) {
            mDrawn[cell.getRow()][cell.getColumn()] = true;
            mPattern.add(cell);
            if (mListener != null) {
                mListener.onPatternCellAdded(mPattern);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled view does not consume the event, so the touch goes to other handlers.
        if (!isEnabled()) {
            return false;
        }
        // The hit test runs on every action, although only DOWN and MOVE use the cell.
        Cell cell = hitCell(event.getX(), event.getY());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A down always starts afresh: the previous pattern is wiped, and onPatternCleared
                // is sent only if a pattern existed.
                boolean hadPattern = !mPattern.isEmpty();
                clearPattern();
                if (hadPattern && mListener != null) {
                    mListener.onPatternCleared();
                }
                // A down outside every circle leaves mInProgress false; the gesture can still
                // start when a later move reaches a cell.
                if (cell != null) {
                    mInProgress = true;
                    if (mListener != null) {
                        mListener.onPatternStart();
                    }
                    addCell(cell);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (cell != null) {
                    if (!mInProgress) {
                        mInProgress = true;
                        if (mListener != null) {
                            mListener.onPatternStart();
                        }
                    }
                    addCell(cell);
                }
                break;
            case MotionEvent.ACTION_UP:
                // A lift without any hit cell sends nothing. The finished pattern stays on screen
                // until the next down or clearPattern.
                if (mInProgress) {
                    mInProgress = false;
                    if (mListener != null) {
                        mListener.onPatternDetected(new ArrayList<>(mPattern));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                // A cancel sends onPatternCleared even when the pattern was already empty.
                mInProgress = false;
                clearPattern();
                if (mListener != null) {
                    mListener.onPatternCleared();
                }
                break;
        }
        // The touch point is stored for every action, but the trailing line is drawn only while
        // mInProgress is true.
        mInProgressX = event.getX();
        mInProgressY = event.getY();
        invalidate();
        // Every event of an enabled view is consumed, so the view keeps receiving the move and up
        // events of the gesture.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int color = mDisplayMode == DisplayMode.Wrong ? Color.RED : 0xFFFF8200;
        float radius = Math.min(cellWidth(), cellHeight()) / 3f;

        // 连线
        mPaint.setStyle(Paint.Style.STROKE);
        // The stroke scales with the cell size: 100 px cells give a radius of about 33 and a
        // stroke of about 5.6.
        mPaint.setStrokeWidth(radius / 6f);
        mPaint.setColor(color);
        // Segments start at index 1, so a one-cell pattern draws no line.
        for (int i = 1; i < mPattern.size(); i++) {
            Cell a = mPattern.get(i - 1);
            Cell b = mPattern.get(i);
            canvas.drawLine(centerX(a.getColumn()), centerY(a.getRow()), centerX(b.getColumn()), centerY(b.getRow()), mPaint);
        }
        if (mInProgress && !mPattern.isEmpty()) {
            Cell last = mPattern.get(mPattern.size() - 1);
            canvas.drawLine(centerX(last.getColumn()), centerY(last.getRow()), mInProgressX, mInProgressY, mPaint);
        }

        // 圆点
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                // The style is reset on each pass because the filled dot below switches it to
                // FILL.
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(mDrawn[i][j] ? color : Color.GRAY);
                canvas.drawCircle(centerX(j), centerY(i), radius, mPaint);
                if (mDrawn[i][j]) {
                    mPaint.setStyle(Paint.Style.FILL);
                    // Drawn cells also get a filled inner dot a third of the ring radius.
                    canvas.drawCircle(centerX(j), centerY(i), radius / 3f, mPaint);
                }
            }
        }
    }
}
