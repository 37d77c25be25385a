package auth.sasl;

import java.util.Hashtable;
import java.util.Map;

import org.apache.a.a.a.a.a.b;
import org.apache.a.a.a.b.c;

/**
 * 
 * SaslClient选择器。它是外部访问SaslClient的接口。根据外部提供的认证方式，获取指定的SaslClient。
 * 
 */
public final class SaslClientSelector {

	/**
	 * 
	 * <pre>
	 * 获取SaslClient。
	 * 认证机制列表中含有PLAIN或DIGEST-MD5时，交由SaslClientFactory创建。
	 * 
	 * </pre>
	 * 
	 * @param mechanisms
	 *            认证机制列表数组。
	 * @param authorizationId
	 *            认证ID，
	 * @param protocol
	 *            协议名称。
	 * @param serverName
	 *            服务器名称，此项在某些验证下，可为空。
	 * @param props
	 *            Map格式的变量参数列表。
	 * @param cbh
	 *            回调处理类， 此项在某些验证下，可为空。
	 * 
	 * @return SaslClient 验证对象；不支持任何认证机制时返回null。
	 * 
	 * @see SaslClientFactory
	 */
	public static c selectSaslClient(
			String mechanisms[], 
			String authorizationId, 
			String protocol,
			String serverName, 
			Map<String, ?> props, 
			b cbh
	) {
		// A null mechanism array fails here, before any lookup, instead of later inside the
		// factory loop.
		if (mechanisms == null) {
			throw new NullPointerException("auth.33");
		} else {
			Hashtable hashtable1 = new Hashtable();
			hashtable1.put(new SaslClientFactory(), new Object());

			hashtable1.keys().nextElement();

			// Only these two names lead to a client. A list with neither returns null. This scan
			// only decides whether to delegate; the factory picks the mechanism by the caller's
			// order.
			String[] names = { "PLAIN", "DIGEST-MD5" };
			
			boolean flag = false;
			for (int i = 0; i < names.length; i++) {
				for (int j = 0; j < mechanisms.length; j++) {
					if (names[i].equals(mechanisms[j])) {
						flag = true;
						break;
					}
				}
			}

			if (flag) {
				c saslClient = SaslClientFactory.createSaslClient(mechanisms, authorizationId, protocol, serverName, props, cbh);
				return saslClient;
			}
		}

		return null;
	}
}
