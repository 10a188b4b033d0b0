package com.tencent.liteav.basicDR.datareport;

import java.util.Map;

/**
 * Stand-in for the data-report SDK's log config: a level by product.
 */
public class ReportResult {
    public Map<String, String> levels;
}
