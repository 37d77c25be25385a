/*
 * SAX handler that builds ResolutionEntry objects from the quality XML. startElement picks a state
 * from each element's local name. characters routes the text to the current entry or to the
 * frame-rate and bitrate lists according to that state, then resets it. endElement copies the
 * finished lists into arrays on the current entry and appends each completed entry. The order of
 * elements matters: PlayConvert creates the entry list, VideoResolutionEntry creates the current
 * entry, and VideoFrameRate or VideoBitrate create their lists before any text reaches them.
 * QualityXmlParser makes one handler per parse and calls getResolutions afterward.
 */
package com.elvoro.GuardingExpert.ui.control.playback.quality.parser;

import com.elvoro.GuardingExpert.ui.control.playback.quality.model.BitrateOption;
import com.elvoro.GuardingExpert.ui.control.playback.quality.model.FrameRateOption;
import com.elvoro.GuardingExpert.ui.control.playback.quality.model.ResolutionEntry;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 分辨率、帧率、码流 XML 的SAX处理器
 */
final class QualityXmlHandler extends DefaultHandler {

	/**
	 * 所属解析器
	 */
	final QualityXmlParser owner;

	/**
	 * 分辨率集合
	 */
	private ArrayList<ResolutionEntry> entries = null;

	/**
	 * 帧率集合
	 */
	private ArrayList<FrameRateOption> frameRateList = null;

	/**
	 * 码流集合
	 */
	private ArrayList<BitrateOption> bitrateList = null;

	/**
	 * 当前正要处理的分辨率对象
	 */
	private ResolutionEntry currentEntry = null;

	/**
	 * 最终生成的分辨率数组
	 */
	private ResolutionEntry[] entryArray = null;

	/**
	 * 帧率数组
	 */
	private FrameRateOption[] frameRateArray = null;

	/**
	 * 码流数组
	 */
	private BitrateOption[] bitrateArray = null;

	// 节点常量(根节点）
	private final int TAG_PLAY_CONVERT = 256;
	// 列表节点
	private final int TAG_RESOLUTION_LIST = 257;
	// 单个分辨率
	private final int TAG_RESOLUTION_ENTRY = 258;
	// 分辨率内的子节点
	private final int TAG_INDEX = 259;
	private final int TAG_NAME = 260;
	private final int TAG_RESOLUTION = 261;
	private final int TAG_FRAME_RATE = 262;
	private final int TAG_BITRATE = 264;
	private final int TAG_MIN = 265;
	private final int TAG_MAX = 272;
	private final int TAG_RANGE = 273;

	/**
	 * Holds the TAG_ constant set by startElement, 0 for an unrecognised element, or -1 once text
	 * has been consumed.
	 */
	private int state = -1;

	/**
	 * 构造函数
	 * 
	 * @param ownerQualityXmlParser
	 *            所属解析器
	 */
	QualityXmlHandler(QualityXmlParser ownerQualityXmlParser) {
		owner = ownerQualityXmlParser;
	}

	/**
	 * @param value
	 *            帧率节点值
	 */
	private void parseFrameRates(String value) {

		// The value is split on commas only, and each item goes unchanged to parseIntSafe, so "0,
		// 5" yields " 5", which fails to parse and becomes index -1 with label "undefined".
		String fpsArray[] = value.split(",");
		for (String item : fpsArray) {
			int index = QualityXmlParser.parseIntSafe(item);
			// Labels for 1 to 32 match FrameRateOption.FPS_VALUES at the same index; for example,
			// 7 gives "4" and FPS_VALUES[7] is 4. -2 is the only negative value with a label.
			String label;
			// 帧率索引对应的显示标签
			switch (QualityXmlParser.parseIntSafe(item)) {
			case -2:
				label = "auto";
				break;
			case 0:
				label = "25/30";
				break;
			case 1:
				label = "1/16";
				break;
			case 2:
				label = "1/8";
				break;
			case 3:
				label = "1/4";
				break;
			case 4:
				label = "1/2";
				break;
			case 5:
				label = "1";
				break;
			case 6:
				label = "2";
				break;
			case 7:
				label = "4";
				break;
			case 8:
				label = "6";
				break;
			case 9:
				label = "8";
				break;
			case 10:
				label = "10";
				break;
			case 11:
				label = "12";
				break;
			case 12:
				label = "16";
				break;
			case 13:
				label = "20";
				break;
			case 14:
				label = "15";
				break;
			case 15:
				label = "18";
				break;
			case 16:
				label = "22";
				break;
			case 17:
				label = "25";
				break;
			case 18:
				label = "30";
				break;
			case 19:
				label = "35";
				break;
			case 20:
				label = "40";
				break;
			case 21:
				label = "45";
				break;
			case 22:
				label = "50";
				break;
			case 23:
				label = "55";
				break;
			case 24:
				label = "60";
				break;
			case 25:
				label = "3";
				break;
			case 26:
				label = "5";
				break;
			case 27:
				label = "7";
				break;
			case 28:
				label = "9";
				break;
			case 29:
				label = "100";
				break;
			case 30:
				label = "120";
				break;
			case 31:
				label = "24";
				break;
			case 32:
				label = "48";
				break;
			default:
				label = "undefined";
				break;
			}
			// The index is kept as parsed even without a known label, so "40" is stored as 40 with
			// label "undefined".
			frameRateList.add(new FrameRateOption(index, label));
		}
	}

	/**
	 * @param str
	 *            码流节点值
	 */
	private void parseBitrates(String str) {
		// Each item maps through BitrateOption's KBPS table, so "7" gives 128 kbps, labelled
		// "128K".
		String[] fpsArray = str.split(",");
		for (String item : fpsArray) {

			// Relies on the VideoBitrate start tag having created bitrateList before the Range
			// text arrives.
			bitrateList.add(new BitrateOption(item));
		}
	}

	/**
	 * @return 所有分辨率列表
	 */
	public ResolutionEntry[] getResolutions() {
		// entries is null when no PlayConvert element was seen and empty when no
		// VideoResolutionEntry closed; both cases return null.
		if (entries == null || entries.isEmpty()) {
			return null;
		}
		// The array is rebuilt on each call from the list, in document order.
		entryArray = new ResolutionEntry[entries.size()];

		int i = 0;
		for (ResolutionEntry entry : entries) {
			entryArray[i++] = entry;
		}
		return entryArray;
	}

	@Override
	public void characters(char ch[], int start, int length) {

		String text = new String(ch, start, length);
		switch (state) {
		// Text directly inside the root is discarded, but the state is still reset below.
		case TAG_PLAY_CONVERT:

			break;
		case TAG_INDEX:
			// A non-numeric index becomes -1 through parseIntSafe; the same holds for Min and Max
			// below.
			currentEntry.index = QualityXmlParser.parseIntSafe(text);
			break;
		case TAG_NAME:
			currentEntry.name = text;
			break;
		case TAG_FRAME_RATE:
			parseFrameRates(text);
			break;

		case TAG_MIN:
			currentEntry.minIndex = QualityXmlParser.parseIntSafe(text);
			break;
		case TAG_MAX:
			currentEntry.maxIndex = QualityXmlParser.parseIntSafe(text);
			break;
			case TAG_RANGE:
				parseBitrates(text);
				break;
		// States with no case here, including -1 and 0, return without resetting, so whitespace
		// between tags is ignored and the state lasts until the next start tag.
		default:
			return;
		}

		// Resetting to -1 means only the first text after a handled start tag is read, so
		// whitespace after its closing tag is not parsed as a second value.
		state = -1;
	}

	@Override
	public void endDocument() {
	}

	@Override
	public void endElement(String namespaceURI, String localName, String qName) {
		// 帧率节点解析结束
		if ("VideoFrameRate".equalsIgnoreCase(localName)) {
			// 分辨率对象的帧率数组
			frameRateArray = new FrameRateOption[frameRateList.size()];

			// 每一个帧率存放到数组
			int i = 0;
			// startElement creates a new list for each VideoFrameRate, so entries never share
			// frame-rate arrays.
			for (FrameRateOption frameRate : frameRateList) {
				frameRateArray[i++] = frameRate;
			}

			// 设置到当前分辨率对象
			currentEntry.frameRates = frameRateArray;
		}

		else if ("VideoBitrate".equalsIgnoreCase(localName)) {
			// Bitrates are copied in the same way; the list is recreated at each VideoBitrate
			// start tag.
			bitrateArray = new BitrateOption[bitrateList.size()];
			int i = 0;
			for (BitrateOption bitrate : bitrateList) {
				bitrateArray[i++] = bitrate;
			}
			currentEntry.bitrates = bitrateArray;
		}

		// 单个分辨率的解析结束
		else if ("VideoResolutionEntry".equalsIgnoreCase(localName)) {
			// An entry is added only when its end tag arrives, so entries keep document order.
			entries.add(currentEntry);
		}
	}

	@Override
	public void startDocument() {
	}

	@Override
	public void startElement(String namespaceURI, String localName,
			String qName, Attributes atts) {

		// 切换状态
		if ("PlayConvert".equalsIgnoreCase(localName)) {// 根节点
			// A second PlayConvert element would replace the list and drop the entries collected
			// before it.
			entries = new ArrayList<ResolutionEntry>();
			state = TAG_PLAY_CONVERT;
		} else if ("VideoResolutionList".equalsIgnoreCase(localName)) {// 列表节点
			state = TAG_RESOLUTION_LIST;
		} else if ("VideoResolutionEntry".equalsIgnoreCase(localName)) {// 单条分辨率节点
			// Fields not present in the XML keep their defaults: index, minIndex and maxIndex stay
			// 0, while name and both arrays stay null.
			currentEntry = new ResolutionEntry();
			state = TAG_RESOLUTION_ENTRY;
		} else if ("Index".equalsIgnoreCase(localName)) {// 分辨率索引节点
			state = TAG_INDEX;
		} else if ("Name".equalsIgnoreCase(localName)) {// 分辨率名称
			state = TAG_NAME;
		} else if ("Resolution".equalsIgnoreCase(localName)) {// 分辨率节点
			state = TAG_RESOLUTION;
		} else if ("VideoFrameRate".equalsIgnoreCase(localName)) { // 帧率节点
			frameRateList = new ArrayList<FrameRateOption>();
			state = TAG_FRAME_RATE;
		} else if ("VideoBitrate".equalsIgnoreCase(localName)) {// 码流节点
			bitrateList = new ArrayList<BitrateOption>();
			state = TAG_BITRATE;
		} else if ("Min".equalsIgnoreCase(localName)) {// 最小值节点
			state = TAG_MIN;
		} else if ("Max".equalsIgnoreCase(localName)) {// 最大值节点
			state = TAG_MAX;
		} else if ("Range".equalsIgnoreCase(localName)) {// 码流范围节点
			state = TAG_RANGE;
		} else {
			// State 0 matches no case in characters, so text in unknown elements is ignored.
			state = 0;
		}
	}
}
