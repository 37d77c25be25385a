package auth.sasl;

import com.novell.sasl.client.DigestMD5SaslClient;

import java.util.Map;

import org.apache.a.a.a.a.a.b;
import org.apache.a.a.a.b.c;

/**
 * 
 * SaslClient工厂类。根据认证机制创建对应的SaslClient。
 * 
 */

public final class SaslClientFactory {

	/**
	 * <pre>
	 * 创建 SaslClient对象。
	 * 按顺序遍历认证机制，第一个PLAIN或DIGEST-MD5决定创建的SaslClient。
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
	 */
	public static c createSaslClient(
			String mechanisms[],
			String authorizationId, 
			String protocol, 
			String serverName,
			Map<String, ?> props, 
			b cbh) {

		c saslclient = null;
		String as[] = mechanisms;
		int i = as.length;
		// The caller's order wins: the first PLAIN or DIGEST-MD5 entry decides, so ["DIGEST-MD5",
		// "PLAIN"] gives a DIGEST-MD5 client. Other entries are skipped, and no match returns
		// null.
		for (int j = 0; j < i; j++) {
			String s1 = as[j];
			if ("PLAIN".equals(s1)) {
				// PLAIN receives only the id and the callback handler. Protocol, server name and
				// props are not passed.
				saslclient = new org.apache.b.a.a.a.a_2(
						authorizationId, cbh);
				break;
			}
			if ("DIGEST-MD5".equals(s1)) {
				saslclient = DigestMD5SaslClient.getClient(
						authorizationId,
						protocol,
						serverName,
						props,
						cbh);
				break;
			}
		}

		return saslclient;
	}

}
