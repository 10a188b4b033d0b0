/*
 * Holds static connection settings and rewrites an error's code and message in place from a lookup
 * table, after logging the original values.
 */
package com.tencent.log;

import android.util.SparseArray;

import com.tencent.ErrorInfo;

public class ErrorMapper {
	public static int mode = 2;
	public static String primaryServer = "socket://203.0.113.1:80#46001:0:1";
	public static String backupServer = "socket://203.0.113.2:14000#46001:0:1";
	
    private static final SparseArray<ErrorInfo> errorMap = new ErrorMapTable();
	
	/**
	 * 错误码映射
	 */
	public static void mapError(ErrorInfo errInfo) {
		// Null input is ignored without logging.
		if (errInfo == null) {
			return;
		}
		LogUtil.writeError("imsdk.BaseConstants", 1, "Original error info, code: "+errInfo.getCode()+"|msg: "+errInfo.getMessage());
		// Codes absent from the table leave the error unchanged.
		ErrorInfo targetErrInfo = errorMap.get(errInfo.getCode());
		if (targetErrInfo != null) {
			errInfo.setCode(targetErrInfo.getCode());
			errInfo.setMessage(targetErrInfo.getMessage());
		}
	}
}
