package com.tencent.log;

import android.util.SparseArray;

import com.tencent.ErrorInfo;

/**
 * The errors the IM core turns into others before the app sees them (none yet).
 */
class ErrorMapTable extends SparseArray<ErrorInfo> {
}
