package com.alvetix.qingtian.net;

/**
 * 通用返回结果
 */
public interface ResultCallback {
	/**
	 * 逻辑处理完毕后进行的处理
	 * 
	 * @param code
	 *            HTTP状态码，上传请求时为0
	 * @param requestCode
	 *            请求时的requestCode
	 * @param result
	 *            返回的数据
	 * @param payload
	 *            请求时提供的附加参数
	 */
	public void onResult(int code, int requestCode, String result, Object payload);
}
