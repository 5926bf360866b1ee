/*
 * When run, hands the result string to the callback's requestSuceess, skipping a null callback and
 * catching any Exception it throws so the stack trace prints instead.
 */
package app.callback;

import com.gtdev5.geetolsdk.mylibrary.callback.DataCallBack;

public final class DataSuccessTask implements Runnable {
    public final DataCallBack callBack;
    public final String       result;

    public DataSuccessTask(DataCallBack callBack, String result) {
        this.callBack = callBack;
        this.result = result;
    }

    @Override
    public final void run() {
        if (null != callBack) { try { callBack.requestSuceess(result); } catch (Exception e) { e.printStackTrace(); } }
    }
}
