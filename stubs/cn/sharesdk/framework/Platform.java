/*
 * Stand-in for a ShareSDK share platform (QQ, WeChat, WeChat Moments). No client app and no network
 * here: share() reports success to the listener on the main thread, as an installed client would after
 * the user confirms.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {

	/** Share type for a link card (title, text, image and url). */
	public static final int SHARE_WEBPAGE = 4;

	/** Action code passed to the listener for a share. */
	private static final int actionShare = 1;

	private final String name;
	private PlatformActionListener listener;

	protected Platform(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	/** Answers as if the platform's client app were installed. */
	public boolean isClientValid() {
		return true;
	}

	public void share(ShareParams params) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				PlatformActionListener l = listener;
				if (l != null) {
					l.onComplete(Platform.this, actionShare, new HashMap<String, Object>());
				}
			}
		});
	}

	/** What one share carries; each setter keeps its value under its own key. */
	public static class ShareParams {
		private final HashMap<String, Object> values = new HashMap<String, Object>();

		public void setTitle(String title) {
			values.put("title", title);
		}

		public void setText(String text) {
			values.put("text", text);
		}

		public void setTitleUrl(String titleUrl) {
			values.put("titleUrl", titleUrl);
		}

		public void setImagePath(String imagePath) {
			values.put("imagePath", imagePath);
		}

		public void setImageUrl(String imageUrl) {
			values.put("imageUrl", imageUrl);
		}

		public void setUrl(String url) {
			values.put("url", url);
		}

		public void setShareType(int shareType) {
			values.put("shareType", shareType);
		}

		/** The value set for key ("title", "text", "titleUrl", "imagePath", "imageUrl", "url", "shareType"). */
		public Object get(String key) {
			return values.get(key);
		}
	}
}
