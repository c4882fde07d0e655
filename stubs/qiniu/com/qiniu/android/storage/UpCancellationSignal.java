// Stand-in for the Qiniu upload SDK's cancellation question, asked while the file is sent.
package com.qiniu.android.storage;

public interface UpCancellationSignal {
    boolean isCancelled();
}
