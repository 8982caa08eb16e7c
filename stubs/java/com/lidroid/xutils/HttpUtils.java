// Stand-in for xUtils 2's HTTP client: download() is run by xUtils 3's x.http().get saving to the target file.
package com.lidroid.xutils;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

public class HttpUtils {

    public void download(String url, String target, final RequestCallBack<File> callBack) {
        RequestParams params = new RequestParams(url);
        params.setSaveFilePath(target);
        x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                callBack.onLoading(total, current, !isDownloading);
            }

            @Override
            public void onSuccess(File result) {
                callBack.onSuccess(new ResponseInfo<>(result));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                callBack.onFailure(new HttpException(ex), ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                callBack.onFailure(new HttpException(cex), cex.getMessage());
            }

            @Override
            public void onFinished() {
            }
        });
    }
}
