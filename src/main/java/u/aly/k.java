/*
 * Buffers log entries and decides, as each one arrives, whether to send now or to hand the pending
 * data to analyticsStore. a(q) adds an entry to logStore and calls sendOrSave. That sends when
 * shouldSendNow allows it, and otherwise calls b() once more than maxCachedMessages entries are
 * pending. buildMessage merges any previously stored message with the pending entries into one
 * envelope. sendReport passes that envelope to a y object, while sendMessage serializes it, wraps
 * it plain or encrypted according to encryptMode and gives the result to analyticsStore after
 * calling g(). The inner class a picks the ReportPolicy that shouldSendNow consults, rebuilding it
 * on each query, and the setters at the end feed it new settings.
 */
package u.aly;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.ReportPolicy;

public final class k implements com.umeng.analytics.onlineconfig.c, p,
		w {

	private s logStore = null;
	private com.umeng.analytics.h analyticsStore = null;
	private aa sessionTracker = null;
	private ak envelopeBuilder = new ak();
	private a policySelector = null;
	/**
	 * Threshold for isCacheFull: once logStore.b() exceeds it (10 by default), sendOrSave calls
	 * b() instead of waiting.
	 */
	private int maxCachedMessages = 10;
	
	/**
	 * -1 defers to AnalyticsConfig.sEncrypt, 0 means plain and 1 means encrypted; isEncrypted
	 * treats any other value as plain.
	 */
	private int encryptMode;
	private Context context;

	public k(Context context) {
		this.context = context;
		this.logStore = new s(context);
		this.sessionTracker = new aa(context);
		this.analyticsStore = com.umeng.analytics.h.a(context);
		this.envelopeBuilder.a(this.analyticsStore.d());
		// Created after analyticsStore is set, because the inner class constructor reads from it.
		this.policySelector = new a();
		this.encryptMode = this.analyticsStore.d(-1);
	}
	
	@Override
	public void a() {
		
		// Sends only when bq.l returns true; otherwise nothing is sent and a debug message is
		// logged.
		if(bq.l(this.context) ) {
			sendReport();
		} else {
			if (br.a) {
				br.c("MobclickAgent", "network is unavailable");
			}
		}

	}

	@Override
	public void a(q log) {
		
		if (log != null) {
			this.logStore.a(log);
		}

		// Entries of type bl ask for an immediate send; a null log is not stored but still
		// triggers the send-or-save check.
		boolean isActivity = (log instanceof bl);
		sendOrSave(isActivity);

	}

	@Override
	public void b(q log) {

		// Stores the entry without making any send decision.
		this.logStore.a(log);

	}

	@Override
	public void b() {
		// Acts only when entries are pending, merging them with any stored message and giving the
		// serialized bytes to analyticsStore; an OutOfMemoryError also calls analyticsStore.g().
		if (this.logStore.b() > 0) {
			try {
				bn envelope = buildMessage();
				byte[] msg = serialize(envelope);
				if (msg != null)
					this.analyticsStore.a(msg);
			} catch (Throwable e) {
				if (e instanceof OutOfMemoryError) {
					this.analyticsStore.g();
				}
				if (e != null)
					e.printStackTrace();
			}
		}
	}

	@Override
	public void c() {
		// Builds the envelope and passes it through sendMessage without sending it.
		sendMessage(buildMessage());
	}

	@Override
	public void c(int mode) {
		this.encryptMode = mode;
	}

	private void sendOrSave(boolean isImmediately) {

		// When sending is not allowed, entries stay in logStore until their count passes
		// maxCachedMessages.
		if (shouldSendNow(isImmediately)) {
			sendReport();
		} else if (isCacheFull()) {
			b();
		}

	}

	private void scheduleReport(int delay) {

		// Passes the delay and the milliseconds since sessionTracker.o() as the two statistics;
		// buildMessage divides the first by 1000, so a 60000 ms delay records 60.
		bn msg = buildMessage(delay, (int)(System.currentTimeMillis() - sessionTracker.o()));
		sendMessage(msg);

		// 延迟后再次尝试发送
		com.umeng.analytics.f.a(new com.umeng.analytics.g() {

			@Override
			public void a() {
				k.this.a();
			}
		}, delay);

	}
    
	private void sendMessage(bn msg) {

		if (msg != null) {
			d profile = d.a(context);
			profile.a();
			msg.a(profile.b());
			byte[] gzip = serialize(msg);
			// A serialization failure returns before the stored data is touched.
			if (null == gzip) {
				return;

			}
			c crypt = null;
			// isEncrypted chooses between c.b and c.a to wrap the bytes.
			if (this.isEncrypted()) {
				crypt = c.b(this.context, AnalyticsConfig.getAppkey(this.context), gzip);
			} else
				crypt = c.a(this.context, AnalyticsConfig.getAppkey(this.context), gzip);

			byte[] newMsg = crypt.c();

			// 获取管理对象
			com.umeng.analytics.h store = com.umeng.analytics.h.a(this.context);
			// 清理缓存数据
			store.g();
			// 重新储存数据
			store.b(newMsg);
			profile.d();

		}

	}

	/**
	 * Returns null when the app key is empty, when there is neither stored data nor a pending
	 * entry, or when any step throws, in which case g() is also called on the store; extras are
	 * attached only when exactly two ints are passed.
	 */
	protected bn buildMessage(int...statistics) {

		bn msg = null;
		try {

			String str = AnalyticsConfig.getAppkey(this.context);
			if (TextUtils.isEmpty(str)) {
				br.b("MobclickAgent", "Appkey is missing ,Please check AndroidManifest.xml");
				return msg;
			}

			byte[] previousData = com.umeng.analytics.h.a(this.context).f();
			bn tmpMsg = previousData != null ? deserialize(previousData) : null;

			if (tmpMsg == null && this.logStore.b() == 0) {
				return msg;
			}

			if (tmpMsg == null) {
				tmpMsg = new bn();
			}
			// Pending entries are written into the restored or new message, so one envelope
			// carries both.
			logStore.a(tmpMsg);

			// Debug-only check that warns when no bl entry has a positive p().
			if (br.a && tmpMsg.B()) {
				boolean validate = false;
				for (bl activity : tmpMsg.z()) {
					if (activity.p() > 0) {
						validate = true;
					}
				}
				if (!validate) {
					br.e("MobclickAgent", "missing Activities or PageViews");
				}
			}

			msg = envelopeBuilder.a(this.context, tmpMsg);
			
			if (statistics != null && statistics.length == 2) {
				aq extras = new aq();
				extras.a(new bd(statistics[0]/1000, statistics[1]));
				msg.a(extras);
			}

		} catch (Exception e) {

			br.b("MobclickAgent", "Fail to construct message ...", e);
			com.umeng.analytics.h.a(this.context).g();
			msg = null;

		}

		return msg;

	}

	/**
	 * Returns null for null or unparseable bytes, which makes buildMessage start a new message.
	 */
	private bn deserialize(byte[] data) {
		bn msg = null;

		if (data != null) {
			try {
				bn result = new bn();
				ck deserializer = new ck();
				deserializer.a(result, data);
				msg = result;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return msg;
	}

	private byte[] serialize(bn msg) {
		byte[] data = null;

		try {
			if (msg != null) {
				cq messageSerializer = new cq();
				data = messageSerializer.a(msg);
                if(br.a) {
                    br.c("MobclickAgent",msg.toString());
                }
			}
		} catch (Exception e) {
			br.b("MobclickAgent", "Fail to serialize log ...", e);
		}
		return data;
	}

	private boolean shouldSendNow(boolean isImmediately) {

		if(bq.l(this.context) == false) {
			if (br.a) {
				br.c("MobclickAgent", "network is unavailable");
			}
			return false;
		}

		// sessionTracker.f() being true, or debug mode with bq.w true, forces a send; otherwise
		// the current policy decides from isImmediately.
		if (this.sessionTracker.f()
				|| br.a && bq.w(this.context))
			return true;
		else {
			return policySelector.c().a(isImmediately);
		}

	}

	private boolean isCacheFull() {
		return this.logStore.b() > this.maxCachedMessages;
	}

	private void sendReport() {

		try {
			// When sessionTracker.f() is true, an am entry built from sessionTracker.n() is queued
			// before sending.
			if (sessionTracker.f()) {
				am startMessage = new am(this.sessionTracker.n());
				logStore.a(startMessage);
			}

			// If analyticsStore.h() is true the y object starts without a built message; otherwise
			// a fresh message is built and passed along with the encryption flag, and a null
			// result skips sending.
			if (analyticsStore.h()) {
				y uploader = new y(this.context, this.sessionTracker);
				uploader.a(this);
				if (this.envelopeBuilder.c()) {
					uploader.b(true);
				}
				uploader.a();
			} else {

				bn msg = this.buildMessage();
				if (msg == null) {
					br.a("MobclickAgent", "No data to report");
				} else {
					y uploader = new y(this.context, this.sessionTracker);
					uploader.a(this);
					if (this.envelopeBuilder.c()) {
						uploader.b(true);
					}
					uploader.a(msg);
					uploader.a(isEncrypted());
					uploader.a();
				}
			}
		} catch (Throwable e) {
			if (e instanceof OutOfMemoryError) {
           	 
            }
			if (e != null)
				e.printStackTrace();
		}
	}

	private boolean isEncrypted() {
		boolean encrypted = false;
		switch (this.encryptMode) {
		case -1:
			encrypted = AnalyticsConfig.sEncrypt;
			break;
		case 0:
			encrypted = false;
			break;
		case 1:
			encrypted = true;
			break;
		}
		return encrypted;
	}

	private void scheduleWithDelay(int delay) {
		this.scheduleReport(delay);
	}

	@Override
	public void a(int policy, long milliseconds) {
		// Milliseconds are narrowed to int for the window setter.
		this.policySelector.a(policy, (int) milliseconds);
	}

	@Override
	public void a(int policy) {
		// Only values 0 to 3 are accepted; any other value is ignored.
		if (policy >= 0 && policy <= 3) {
			this.envelopeBuilder.a(policy);
			this.policySelector.b(policy);
		}
	}

	@Override
	public void b(int maximumCachedMessages) {
		// Only positive values are applied; policySelector.a(int) stores them as the window,
		// clamped to 30 minutes.
		if (maximumCachedMessages > 0) {
			this.policySelector.a(maximumCachedMessages);
		}
	}


	/**
	 * Chooses the ReportPolicy that shouldSendNow consults; every call to c() rebuilds it from the
	 * current send interval, window and minimum and maximum intervals.
	 */
	public class a {
		/**
		 * 30 minutes is 1,800,000 ms and 1 minute is 60,000 ms; idleThreshold is 16 hours, or
		 * 57,600,000 ms.
		 */
		private final int maxWindow = 30 * 60 * 1000;
		private final int defaultWindow = 1 * 60 * 1000;
		private final long idleThreshold = 16 * 60 * 60 * 1000;
		private int window = 0;
		private int minInterval = 0;
		private int maxInterval = 0;
		private int sendInterval = 0;
		private boolean dirty = false;
		private ReportPolicy.g policy;

		public a() {

			// The window comes from the stored value, then AnalyticsConfig.sLatentWindow, then one
			// minute; a stored 3,600,000 ms becomes 1,800,000 after clamping.
			this.sendInterval = analyticsStore.d();
			int w = analyticsStore.e();
			if (w > 0) {
				this.window = clampWindow(w);
			} else if (AnalyticsConfig.sLatentWindow > 0) {
				this.window = clampWindow(AnalyticsConfig.sLatentWindow);
			} else {
				this.window = defaultWindow;
			}
			// Index 0 selects the policy in createPolicy, and index 1 is passed to ReportPolicy.d.
			int[] interval = analyticsStore.c();
			this.minInterval = interval[0];
			this.maxInterval = interval[1];

		}

		protected void updatePolicy() {
			// A positive send interval keeps an existing ReportPolicy.a whose a() is true, or
			// creates a new one.
			if (this.sendInterval > 0) {
				boolean isFixTimeInterval = (this.policy instanceof ReportPolicy.a && this.policy.a()) ? true
						: false;
				
				policy = isFixTimeInterval ? this.policy : new ReportPolicy.a(sessionTracker, envelopeBuilder);		
			} else {
				boolean isAggregationType = (this.policy instanceof ReportPolicy.b && this.policy.a()) ? true
						: false;
				// A ReportPolicy.b whose a() is true is kept. Otherwise, after a long idle period,
				// a new b is made with a window from com.umeng.analytics.b.a and a delayed report
				// is scheduled for that many milliseconds; without that idle period, createPolicy
				// is used.
				if (!isAggregationType) {	
					if (isTimeToSwitch()) {
						String appkey = c.a(context);
						int windowInMillis = com.umeng.analytics.b.a(window, appkey);
						policy = new ReportPolicy.b(windowInMillis);
						scheduleWithDelay(windowInMillis);
					} else {
						policy = createPolicy(minInterval, maxInterval);
					}
				}
			}
			this.dirty = false;
		}

		protected boolean isTimeToSwitch() {
			// All three conditions must hold: analyticsStore.h() is false, sessionTracker.f() is
			// false, and more than 16 hours have passed since sessionTracker.o().
			return (analyticsStore.h() == false) && (sessionTracker.f() == false)
					&& ((System.currentTimeMillis() - sessionTracker.o()) > idleThreshold);
		}

		public ReportPolicy.g c() {	
			updatePolicy();
			return this.policy;
		}

		private ReportPolicy.g createPolicy(int mininumInterval, int maximumInterval) {
			// Values 2, 3 and any unlisted value fall back to ReportPolicy.c, the same as 1.
			switch (mininumInterval) {
			case 0:
				return new ReportPolicy.g();
			case 1:
				return new ReportPolicy.c();
			case 4:	
				return new ReportPolicy.f(sessionTracker);
			case 5:
				return new ReportPolicy.h(context);
			case 6:
				return new ReportPolicy.d(sessionTracker, maximumInterval);
			}
			return new ReportPolicy.c();
		}

		private int clampWindow(int window) {
			// Only an upper bound: 45 minutes becomes 30, while zero or negative values pass
			// through unchanged.
			return window > maxWindow ? maxWindow : window;
		}

		protected void markDirty() {
			this.dirty = true;
		}

		public void a(int window) {
			this.window = clampWindow(window);
			markDirty();
		}

		public void b(int interval) {
			this.sendInterval = interval;
			markDirty();
		}

		public void a(int min, int max) {
			this.minInterval = min;
			this.maxInterval = max;
			markDirty();
		}
	}

}
