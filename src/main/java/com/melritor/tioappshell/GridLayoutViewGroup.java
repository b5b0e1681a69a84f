/*
 * A ViewGroup that places children row by row into a grid of colums equal cells. A child may span
 * several columns, with the span stored as a view tag by setViewColums. initWH computes rows, cell
 * width w_child, cell height h_child and the total size, and measureNow measures each child to its
 * exact cell size. onLayout then reuses rows, w_child and h_child from the last measure, so it
 * depends on measuring having run first. The measured size is computed once and then reused unless
 * measureAuto is on.
 */
package com.melritor.tioappshell;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class GridLayoutViewGroup extends ViewGroup {
    /**
     * When false, onMeasure reuses the stored w and h once w is positive, so later changes to
     * children or setters do not resize the grid.
     */
    boolean measureAuto = false;
    /**
     * When true, the cell height equals the cell width instead of the first child's height.
     */
    boolean childIsSquare = false;

    public boolean isChildIsSquare() {
        return childIsSquare;
    }

    public void setChildIsSquare(boolean childIsSquare) {
        this.childIsSquare = childIsSquare;
    }


    int colums = 4;// 有几列
    int space_h = 0;
    int space_v = 0;
    int rows;
    /**
     * When true, the width is divided by manulDividNum instead of colums, so manulDividNum must be
     * non-zero.
     */
    boolean manulChildWidth = false;

    public boolean isManulChildWidth() {
        return manulChildWidth;
    }

    public void setManulChildWidth(boolean manulChildWidth) {
        this.manulChildWidth = manulChildWidth;
    }

    public int getManulDividNum() {
        return manulDividNum;
    }

    public void setManulDividNum(int manulDividNum) {
        this.manulDividNum = manulDividNum;
    }

    int manulDividNum;
    int w = 0, h = 0;
    public int w_child;
    int h_child;
    /**
     * The last specs from onMeasure are kept so that measureNow can be called again later outside
     * a measure pass.
     */
    int widthMeasureSpec, heightMeasureSpec;

    public GridLayoutViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GridLayoutViewGroup(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With no children, the view takes no space.
        if (getChildCount() < 1) {
            setMeasuredDimension(0, 0);
        } else {
            this.widthMeasureSpec = widthMeasureSpec;
            this.heightMeasureSpec = heightMeasureSpec;
            if (isMeasureAuto() || w <= 0) {
                measureNow();
            } else {
                setMeasuredDimension(w, h);
            }
        }
    }

    public void measureNow() {
        initWH(widthMeasureSpec, heightMeasureSpec);
        int childWidthSpec = MeasureSpec.makeMeasureSpec(w_child,
                MeasureSpec.EXACTLY);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(h_child,
                MeasureSpec.EXACTLY);
        // The parent's specs are applied first, and each child is then remeasured to the exact
        // cell size, which overrides that first result.
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        for (int i = 0; i < getChildCount(); i++) {
            int tempCount = getViewColums(getChildAt(i));
            if (tempCount > 1) {
                // A span of n is n cell widths with no gaps between them, matching the right edge
                // onLayout gives.
                getChildAt(i).measure(
                        MeasureSpec.makeMeasureSpec(w_child * tempCount,
                                MeasureSpec.EXACTLY), childHeightSpec);
            } else {
                getChildAt(i).measure(childWidthSpec, childHeightSpec);
            }
        }
        setMeasuredDimension(w, h);
    }

    /**
     * Counts cells, including spanned cells and cells left empty at a row end, to get rows.
     * Example with 4 columns and spans 1,1,3,1: the 3 cannot fit after 2 filled cells, so 2 empty
     * cells are added (4 becomes 6), its extra 2 cells make 8, and the result is 2 rows.
     */
    public void initWH(int widthMeasureSpec, int heightMeasureSpec) {
        w = MeasureSpec.getSize(widthMeasureSpec);
        int totleCount = getChildCount();
        int col = 0;// 当前行已占的列数
        for (int i = 0; i < getChildCount(); i++) {
            int tempCount = getViewColums(getChildAt(i));
            if (col > 0 && col + tempCount > colums) {// 行尾放不下，换到下一行（和 onLayout 一样），空出的格子也算上
                totleCount = totleCount + (colums - col);
                col = 0;
            }
            // The modulo returns col to 0 when a row is exactly full.
            col = (col + tempCount) % colums;
            if (tempCount > 1) {
                totleCount = totleCount + (tempCount - 1);
            }
        }
        // Rounds up, so 8 cells make 2 rows and 9 make 3.
        rows = totleCount % colums == 0 ? totleCount / colums : totleCount
                / colums + 1;
        if (manulChildWidth) {
            // Example: w=1000, 4 columns and space_h=20 give (1000-60)/4 = 235.
            w_child = (w - (colums - 1) * space_h) / manulDividNum;
        } else {
            w_child = (w - (colums - 1) * space_h) / colums;
        }
        if (getChildCount() > 0) {
            if (isChildIsSquare()) {
                h_child = w_child;
            } else {
                // The first child's natural height sets the height of every row. A height above
                // 1000 triggers a remeasure with an exact zero height, and a result that is still
                // not in the range 1 to 1000 falls back to a square cell.
                getChildAt(0).measure(
                        MeasureSpec.makeMeasureSpec(w_child,
                                widthMeasureSpec),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                h_child = getChildAt(0).getMeasuredHeight();
                if (h_child > 1000) {
                    getChildAt(0).measure(
                            MeasureSpec.makeMeasureSpec(w_child,
                                    widthMeasureSpec),
                            MeasureSpec.makeMeasureSpec(0,
                                    MeasureSpec.EXACTLY));
                    h_child = getChildAt(0).getMeasuredHeight();
                }
                if (h_child <= 0 || h_child > 1000) {
                    h_child = w_child;
                }
            }
        }
        // Example: 2 rows of 235 with space_v=20 give 490.
        h = rows * h_child + (rows - 1) * space_v;
    }

    /**
     * A span above colums never passes onLayout's fit check, so the span must stay between 1 and
     * colums.
     */
    public void setViewColums(View v, int count) {
        if (v != null) {
            v.setTag(R.id.tag_view_hold_column_num, count);
        }
    }

    /**
     * Views with no tag or a non-Integer tag count as one column.
     */
    public int getViewColums(View v) {
        if (v == null) {
            return 1;
        }
        Object rst = v.getTag(R.id.tag_view_hold_column_num);
        if (rst != null && rst instanceof Integer) {
            return (Integer) rst;
        }
        return 1;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Fills cells row-major. When a child does not fit in the rest of a row, the row is cut
        // short and the child moves down, matching the empty cells counted by initWH. Coordinates
        // are relative to this view, so l and t are not used.
        int count = 0;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < colums; j++) {
                if (count < getChildCount()) {
                    View v = getChildAt(count);
                    int widthSpec = getViewColums(v);
                    if (j + widthSpec <= colums) {
                        int l_child = w_child * j + space_h * j;
                        int r_child = l_child + w_child;
                        int t_child = h_child * i + space_v * i;
                        int b_child = t_child + h_child;
                        if (widthSpec > 1) {
                            int extroNum = widthSpec - 1;
                            r_child = r_child + w_child * extroNum;
                            // Skips the extra columns taken by the span, and the loop's j++ moves
                            // past them.
                            j = j + extroNum;
                        }
                        v.layout(l_child, t_child, r_child, b_child);
                        count++;
                    } else {
                        break;
                    }
                } else {
                    break;
                }
            }
        }
    }


    /**
     * These setters only store values and do not request a new layout. New cell sizes come only
     * when measureNow runs again.
     */
    public void setColums(int colums) {
        this.colums = colums;
    }

    public void setSpace_h(int space_h) {
        this.space_h = space_h;
    }

    public void setSpace_v(int space_v) {
        this.space_v = space_v;
    }

    public int getSpace_v() {
        return space_v;
    }

    public int getSpace_h() {
        return space_h;
    }

    public int getColums() {
        return colums;
    }

    public boolean isMeasureAuto() {
        return measureAuto;
    }

    public void setMeasureAuto(boolean measureAuto) {
        this.measureAuto = measureAuto;
    }

}
