/*
 * Generic wrapper for a JSON "list" array; parse it with a TypeToken so the element type T is
 * known.
 */
package com.lanvifen.base;

import java.util.List;

/**
 * 列表数据 {"list": [...]}
 */
public class HttpBaseList<T> {
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
