/*
 * Runs a request on a shared cached thread pool and reports the outcome to a RequestCallback. The
 * worker calls onStart, checks the network, fetches raw text through onGetDataInBackground and
 * parses it with onParseDataInBackground. Each failure fills a Result with one of the status codes
 * and a message and passes it to onError. Only a parsed result is posted through mHandler to
 * onSuccess; onStart and onError are called directly on the pool thread.
 */
package com.selrilia.angelschool.study.net.request;

import android.os.Handler;
import android.text.TextUtils;

import com.selrilia.angelschool.study.util.DeviceUtil;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class RequestTask<T> {

    public static final int STATUS_SUCCESS = 1;

    public static final int STATUS_NO_NETWORK = 2;

    public static final int STATUS_NULL = 3;

    public static final int STATUS_ERROR = 4;

    private static final ExecutorService sThreadPool = Executors.newCachedThreadPool();

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the task, so
     * onSuccess runs there, and constructing on a thread without a Looper throws.
     */
    private Handler mHandler = new Handler();

    private RequestCallback<T> mCallback;

    public RequestTask(RequestCallback<T> callback) {
        mCallback = callback;
    }

    /**
     * 开始
     */
    public void execute() {
        sThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Holds a null entity and is shared by every error path; the success path builds
                // its own Result from the parser instead.
                final Result<T> result = new Result<>(null);
                mCallback.onStart();
                if (!DeviceUtil.isNetworkAvailable()) {
                    result.setStatus(STATUS_NO_NETWORK);
                    mCallback.onError(result);
                } else {
                    // 获取数据
                    String data;
                    try {
                        data = onGetDataInBackground();
                    } catch (Exception e) {
                        // 服务器报错
                        result.setStatus(STATUS_ERROR);
                        result.setErrorMessage("服务器无法连接!");
                        mCallback.onError(result);
                        // Stops the worker here, so the unassigned data is never read and no
                        // second callback is made.
                        return;
                    }
                    // Null and "" both count as empty, so either one gives STATUS_NULL rather than
                    // reaching the parser.
                    if (TextUtils.isEmpty(data)) {
                        // 数据为空
                        result.setStatus(STATUS_NULL);
                        result.setErrorMessage("服务器返回为空!");
                        mCallback.onError(result);
                    } else {
                        // 解析数据
                        // 如果解析出错，说明返回数据格式错误
                        try {
                            // The parser's own Result is reused, and its status is forced to
                            // STATUS_SUCCESS; any exception thrown while parsing is reported as
                            // STATUS_ERROR with the format message.
                            final Result<T> success = onParseDataInBackground(data);
                            success.setStatus(STATUS_SUCCESS);
                            mHandler.post(new Runnable() {

                                @Override
                                public void run() {
                                    mCallback.onSuccess(success);
                                }
                            });

                        } catch (Exception e) {
                            result.setStatus(STATUS_ERROR);
                            result.setErrorMessage("服务器返回数据格式错误!");
                            mCallback.onError(result);
                        }
                    }
                }
            }

        });
    }

    public abstract String onGetDataInBackground() throws Exception;

    public abstract Result<T> onParseDataInBackground(String data) throws Exception;

    /**
     * An inner class, so a Result can only be created through an enclosing RequestTask. mStatus
     * starts at 0, which matches no status constant, so isSuccess is false until setStatus is
     * called.
     */
    public class Result<T> {

        private T mEntity;

        private int mStatus;

        private String mErrorMessage;

        public boolean isSuccess() {
            return mStatus == RequestTask.STATUS_SUCCESS;
        }

        public Result(T entity) {
            mEntity = entity;
        }

        public int getStatus() {
            return mStatus;
        }

        public void setStatus(int status) {
            this.mStatus = status;
        }

        public String getErrorMessage() {
            return mErrorMessage;
        }

        public void setErrorMessage(String errorMessage) {
            this.mErrorMessage = errorMessage;
        }
    }
}
