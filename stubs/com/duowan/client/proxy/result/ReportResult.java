/* Stand-in for the YY game SDK (see README). */
package com.duowan.client.proxy.result;

public class ReportResult extends Result {
    public String reportType;
    public String reportValue;

    public ReportResult(boolean success, String reportType, String reportValue) {
        super(6, success, null);
        this.reportType = reportType;
        this.reportValue = reportValue;
    }
}
