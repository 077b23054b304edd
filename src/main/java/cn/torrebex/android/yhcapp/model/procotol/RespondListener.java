package cn.torrebex.android.yhcapp.model.procotol;

public interface RespondListener {
    public void onRespond(Object respond);

    public void onProgress(int precent);
}
