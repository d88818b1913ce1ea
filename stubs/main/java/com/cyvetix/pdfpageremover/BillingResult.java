package com.cyvetix.pdfpageremover;

/** Stand-in for the Play billing service's result: success or not. */
public class BillingResult {

    private final boolean success;

    public BillingResult(boolean success) {
        this.success = success;
    }

    public boolean isSuccess() {
        return success;
    }
}
