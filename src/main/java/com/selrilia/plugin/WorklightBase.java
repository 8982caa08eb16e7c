/*
 * Runs one server adapter procedure through the WLClient API and reports the outcome to a
 * caller-supplied callback. execFind stores the model, callback and result key in the single
 * shared instance, then connects with a three-second timeout. On connection success, the procedure
 * named by the model is invoked with its parameters, and the Listener turns the reply into a
 * Message. All outcomes pass through the handler, so the callback runs on the handler's thread
 * rather than the client's.
 */
package com.selrilia.plugin;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.selrilia.model.AdapterModel;
import com.worklight.wlclient.api.WLClient;
import com.worklight.wlclient.api.WLFailResponse;
import com.worklight.wlclient.api.WLProcedureInvocationData;
import com.worklight.wlclient.api.WLRequestOptions;
import com.worklight.wlclient.api.WLResponse;
import com.worklight.wlclient.api.WLResponseListener;

import org.json.JSONException;
import org.json.JSONObject;

public class WorklightBase implements WorklightHelp {
	/**
	 * Created when the class loads, so the handler field is bound to the looper of the thread that
	 * first loads this class.
	 */
	private static WorklightBase worklight = new WorklightBase();
	private WLClient client;
	public Context context;
	private AdapterModel adapterModel;
	
	private final int CONNECTFAILURE = 0;
	private final int AUTHACQUIREFAILURE = 1;
	private final int GETUSERINFOFAILURE = 2;
	private final int GETUSERINFOSUCCESS = 3;	
	private CallBack callback;
	
	private String rootStr = "datas";

	/**
	 * 返回单例模式
	 */
	public static WorklightBase newInstance(Context context) {
		// The application context is stored so the long-lived singleton does not hold on to an
		// activity.
		worklight.context = context.getApplicationContext();
		return worklight;
	}

	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (callback != null) {
				switch (msg.what) {
				case CONNECTFAILURE:
					callback.onConnectFailure();
					break;
				case AUTHACQUIREFAILURE:
					String errorMessage = (String) msg.obj;
					callback.onAuthAcquireFailure(errorMessage);
					break;
				case GETUSERINFOFAILURE:
					callback.onGetStringFailure();
					break;
				case GETUSERINFOSUCCESS:
					String msgs = (String) msg.obj;
					callback.onGetStringSuccess(msgs);
					break;
				default:
					break;
				}
			}
		}
	};

	/**
	 * 初始化worklight
	 */
	private void init(WLResponseListener initResponseListner) {

		WLRequestOptions options = new WLRequestOptions();
		// 设定三秒的超时时间
		options.setTimeout(3000);
		client = WLClient.createInstance(context);
		client.connect(initResponseListner, options);
	}

	public void execFind(AdapterModel model, CallBack callBack, String rootStr) {
		// A null or empty key keeps the current one. Because the field lives in the singleton, a
		// key set by one call stays in effect for later calls that pass none, starting from
		// "datas".
		if (!"".equals(rootStr) && rootStr != null) {
			this.rootStr = rootStr;
		}
		this.adapterModel = model;
		// Each call replaces the model and callback, so a reply to an earlier call that is still
		// pending is delivered to the latest callback.
		this.callback = callBack;

		init(getWLResponseListener());
	}
	public void execFind(AdapterModel model, CallBack callBack) {
		execFind(model, callBack, rootStr);
	}

	/**
	 * 监听
	 */
	public WLResponseListener getWLResponseListener() {
		WLResponseListener initResponseListner = new WLResponseListener() {

			/* 初始化成功 */
			@Override
			public void onSuccess(WLResponse response) {
				WLProcedureInvocationData invocationData = new WLProcedureInvocationData(
						adapterModel.getAdapterName(), adapterModel.getProcedure());
				// 放置参数
				invocationData.setParameters(adapterModel.getProprety());
				// 执行
				client.invokeProcedure(invocationData, new Listener());
			}

			/* 初始化失败 */
			@Override
			public void onFailure(WLFailResponse failResponse) {
				// A connection failure carries no text to the callback.
				handler.sendEmptyMessage(CONNECTFAILURE);
			}
		};
		return initResponseListner;
	}

	/**
	 * 接口回调
	 */
	public interface CallBack {
		void onConnectFailure();

		/**
		 * Receives the failure response text, the server's errorMessage, or "error".
		 */
		void onAuthAcquireFailure(String errorMessage);

		void onGetStringFailure();

		/**
		 * Receives the string stored under the current result key.
		 */
		void onGetStringSuccess(String msg);
	}

	class Listener implements WLResponseListener {

		@Override
		public void onFailure(WLFailResponse failResponse) {
			String failResult = failResponse.getResponseText();
			Message msg = new Message();
			msg.what = AUTHACQUIREFAILURE;
			msg.obj = failResult;
			handler.sendMessage(msg);
		}

		@Override
		public void onSuccess(WLResponse successResponse) {
			JSONObject successResult = successResponse.getResponseJSON();
			Message msg = new Message();
			// A reply without a JSON body is reported as a connection failure.
			if (successResult == null) {
				handler.sendEmptyMessage(CONNECTFAILURE);
			} else {
				try {
					if (successResult.getBoolean("isSuccessful")) {
						msg.what = GETUSERINFOSUCCESS;
						// On success the callback gets the string under the current rootStr key,
						// for example "datas" by default.
						msg.obj = successResult.getString(rootStr);
					} else {
						msg.what = AUTHACQUIREFAILURE;
						String errorMessage = successResult
								.getString("errorMessage");
						msg.obj = errorMessage;
					}
				} catch (JSONException e) {
					// A missing isSuccessful, errorMessage or result key ends here and reports the
					// text "error".
					msg.what = AUTHACQUIREFAILURE;
					msg.obj = "error";
				}
				handler.sendMessage(msg);
			}
		}
	}
}
