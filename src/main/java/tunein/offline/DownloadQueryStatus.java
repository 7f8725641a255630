/*
 * Holds the result of one download query; status and reason stay -1 and the filename stays empty
 * when no row matched, and reason is also left at -1 after a successful download.
 */
package tunein.offline;

class DownloadQueryStatus {
    private int mStatus;
    private String mFileName;
    private int mReason;

    public DownloadQueryStatus() {
        mStatus = -1;
        mReason = -1;
        mFileName = "";
    }
    public String getFileName() {
        return mFileName;
    }

    public int getReason() {
        return mReason;
    }

    public int getStatus() {
        return mStatus;
    }


    public void setFileName(String fileName) {
        mFileName = fileName;
    }

    public void setReason(int reason) {
        mReason = reason;
    }

    public void setStatus(int status) {
        mStatus = status;
    }
}
