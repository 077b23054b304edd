/*
 * Callback for a request's finished result and for download progress as a whole percent.
 */
package cn.torrebex.android.yhcapp.request;

public interface RespondListener {
    public void onRespond(Object respond);

    public void onProgress(int precent);
}
