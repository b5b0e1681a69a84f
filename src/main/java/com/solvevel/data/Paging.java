package com.solvevel.data;

import java.util.List;

/**
 * 分页结果
 */
public class Paging<T> {
    private List<T> rows;
    private Integer total;

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }

    public Integer getTotal() {
        return total;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }
}
