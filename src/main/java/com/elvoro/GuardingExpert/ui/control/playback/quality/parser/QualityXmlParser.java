/*
 * Parses a quality XML string into a ResolutionEntry array through a new SAX handler on each call.
 * It returns null for null input and when no entry was completed. Exceptions raised while parsing
 * are printed, and the entries completed before the failure are still returned. parseIntSafe is
 * the shared integer reader, turning any failure into -1.
 */
package com.elvoro.GuardingExpert.ui.control.playback.quality.parser;

import com.elvoro.GuardingExpert.ui.control.playback.quality.model.ResolutionEntry;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * 录像回放--分辨率、帧率、编解码码流 XML解析类
 */
public final class QualityXmlParser {

	/**
	 * 单例
	 */
	private static QualityXmlParser instance = null;

	/**
	 * 构造函数
	 */
	private QualityXmlParser() {

	}

	/**
	 * @return 单例对象
	 */
	public synchronized static QualityXmlParser getInstance() {

		// getInstance is synchronized, so concurrent first calls still create a single instance.
		if (instance == null) {
			instance = new QualityXmlParser();
		}
		return instance;
	}



	/**
	 * @param xmlStr
	 *            XML数据
	 * @return 分辨率集合
	 */
	public ResolutionEntry[] parse(String xmlStr) {

		// 待解析的数据字符串不能为空
		if (null == xmlStr) {
			return null;
		}

		QualityXmlHandler handler = null;
		// 将要解析的字符串转换为InputSource
		InputSource inputSource = new InputSource(new StringReader(xmlStr));

		try {
			// 标准的SAX解析
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// The handler matches on localName, which SAX fills in reliably only when the parser
			// is namespace aware.
			factory.setNamespaceAware(true);
			SAXParser saxParser = factory.newSAXParser();
			XMLReader xmlReader = saxParser.getXMLReader();
			// 禁止加载外部实体, 不支持时忽略
			try {
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (Exception ignored) {
			}
			// A new handler per call means no entries or state carry over between parses.
			handler = new QualityXmlHandler(this);
			// 设置自定义的处理器类
			xmlReader.setContentHandler(handler);
			// 解析XML字符串
			saxParser.parse(inputSource, handler);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// 返回解析结果
		return handler.getResolutions();
	}

	/**
	 * @param intStr
	 *            将要转换的字符串
	 * @return 转换后的Integer数据（转换异常时，值为-1）
	 */
	static int parseIntSafe(String intStr) {
		// "12" gives 12, while "x", " 5" or null give -1; a literal "-1" also gives -1, so callers
		// cannot tell it apart from a failure.
		int result = -1;
		try {
			result = Integer.valueOf(intStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
