package com.lanvelor.chat.lib.core.net;

import com.lanvelor.chat.lib.core.log.Logger;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;

/**
 * The core's push link: an MQTT client of the server's broker, subscribed to user/&lt;uuid&gt;.
 * Each message is an event {"type","data"} handed to the listener.
 */
public class PushLink {

	public interface Listener {
		void onConnected();

		void onLost(String reason);

		void onEvent(String type, JSONObject data);
	}

	private final MqttAsyncClient mClient;
	private final String mTopic;

	private PushLink(String uri, String uuid) throws Exception {
		mClient = new MqttAsyncClient(uri, uuid, new MemoryPersistence());
		mTopic = "user/" + uuid;
	}

	/** Connects and subscribes on this thread; the listener hears of the link from then on. */
	public static PushLink open(String uri, String uuid, final Listener listener) throws Exception {
		final PushLink link = new PushLink(uri, uuid);
		link.mClient.setCallback(new MqttCallbackExtended() {
			@Override
			public void connectComplete(boolean reconnect, String serverURI) {
				if (reconnect) {
					// no blocking on paho's callback thread: the subscribe completes on its own
					try {
						link.mClient.subscribe(link.mTopic, 1);
						listener.onConnected();
					} catch (Exception e) {
						listener.onLost(String.valueOf(e.getMessage()));
					}
				}
			}

			@Override
			public void connectionLost(Throwable cause) {
				listener.onLost(cause == null ? "lost" : String.valueOf(cause.getMessage()));
			}

			@Override
			public void messageArrived(String topic, MqttMessage message) {
				try {
					JSONObject event = new JSONObject(new String(message.getPayload(), "UTF-8"));
					listener.onEvent(event.optString("type"), event.optJSONObject("data"));
				} catch (Exception e) {
					Logger.w("push event dropped: " + e);
				}
			}

			@Override
			public void deliveryComplete(IMqttDeliveryToken token) {
			}
		});
		MqttConnectOptions options = new MqttConnectOptions();
		options.setCleanSession(true);
		options.setAutomaticReconnect(true);
		link.mClient.connect(options).waitForCompletion(10000);
		link.mClient.subscribe(link.mTopic, 1).waitForCompletion(10000);
		listener.onConnected();
		return link;
	}

	public void close() {
		try {
			mClient.disconnectForcibly(1000, 1000);
			mClient.close();
		} catch (Exception e) {
			Logger.w("push close: " + e);
		}
	}
}
