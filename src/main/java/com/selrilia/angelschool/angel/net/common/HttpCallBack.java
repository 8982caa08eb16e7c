/*
 * Callback types for HttpTask. CommonCallback receives the parsed entity or an ErrorStatus, and
 * MsgCallback also receives the server's msg text. CacheCallback marks a callback that may get a
 * cached result before the fresh one. Result wraps the parsed entity that is handed to onSuccess.
 */
package com.selrilia.angelschool.angel.net.common;

public abstract class HttpCallBack {
    /**
     * Raw response text, which HttpTask sets before parsing, so it is readable even during
     * onError.
     */
    private String jsonStr;

    public String getJsonStr() {
        return jsonStr;
    }

    public void setJsonStr(String jsonStr) {
        this.jsonStr = jsonStr;
    }

    /**
     * The base results that can be returned
     */
    public static class Result<ResultType> {
        private ResultType entity;

        public Result() {

        }

        public Result(ResultType resultType) {
            entity = resultType;
        }

        public ResultType getEntity() {
            return entity;
        }

        public void setEntity(ResultType entity) {
            this.entity = entity;
        }
    }


    public static abstract class CommonCallback<ResultType> extends HttpCallBack {
        protected void onSuccess(Result result) {
            // This is an unchecked cast: an entity of the wrong type fails only where the subclass
            // uses it as ResultType.
            onSuccessData((ResultType) result.getEntity());
        }

        public abstract void onSuccessData(ResultType entity);

        /**
         * Return true to claim the error and suppress HttpTask's default toast.
         */
        public abstract boolean onError(ErrorStatus status);
    }

    public static abstract class MsgCallback<ResultType> extends CommonCallback<ResultType> {
        public abstract void onSuccessMsg(String message);

        public abstract void onFailMsg(String message);
    }


    public static abstract class CacheCallback<ResultType> extends
            CommonCallback<ResultType> {
    }

}
