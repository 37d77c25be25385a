/*
 * Loads a device's recording capabilities and turns a channel's saved encoding choice into the
 * resolution, frame rate and bitrate options shown for playback. initQualityState reads the
 * per-device ResolutionCache: if it is not loaded yet, queryAbilityXml logs in, sends the request
 * built by buildAbilityRequestXml through HCNetSDK and returns the reply XML, which is parsed and
 * cached. Only a call made after the cache is loaded fills device.qualityOptions and sets its
 * modified flag. checkQualityReady needs both steps to have happened. applyQualityConfig stores
 * the user's chosen indices on the channel and persists it through ServiceManager.
 */
package com.elvoro.GuardingExpert.business.playback;

import com.hikvision.netsdk.HCNetSDK;
import com.hikvision.netsdk.INT_PTR;
import com.elvoro.GuardingExpert.business.api.PlaybackQualityService;
import com.elvoro.GuardingExpert.business.login.DeviceLoginManager;
import com.elvoro.GuardingExpert.server.ServiceManager;
import com.elvoro.GuardingExpert.entity.DeviceInfo;
import com.elvoro.GuardingExpert.entity.ResolutionCache;
import com.elvoro.GuardingExpert.entity.channel.ChannelEntity;
import com.elvoro.GuardingExpert.ui.control.playback.quality.QualityOptions;
import com.elvoro.GuardingExpert.ui.control.playback.quality.QualitySettings;
import com.elvoro.GuardingExpert.ui.control.playback.quality.model.BitrateOption;
import com.elvoro.GuardingExpert.ui.control.playback.quality.model.EncodedBitrate;
import com.elvoro.GuardingExpert.ui.control.playback.quality.model.FrameRateOption;
import com.elvoro.GuardingExpert.ui.control.playback.quality.model.ResolutionEntry;
import com.elvoro.GuardingExpert.ui.control.playback.quality.parser.QualityXmlParser;
import com.elvoro.GuardingExpert.util.ByteUtil;
import com.elvoro.GuardingExpert.util.NetworkUtil;
import com.elvoro.GuardingExpert.util.error.ErrorManager;

import java.io.StringWriter;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;

public final class PlaybackQualityManager implements PlaybackQualityService
{
    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls get the same
     * object.
     */
    private static PlaybackQualityService instance = null;
    private PlaybackQualityManager()
    {
    }
    public static synchronized PlaybackQualityService getInstance()
    {
        if (instance == null)
        {
            instance = new PlaybackQualityManager();
        }
        
        return instance;
    }
    
    /**
     * Has two modes. When the cache is unloaded it only fetches and caches the resolution list,
     * leaving the options untouched. When the cache is loaded it picks options from the cached
     * list. Returns false after reporting an error when there is no network or the capability list
     * could not be obtained.
     */
    @Override
    public boolean initQualityState(DeviceInfo device, ChannelEntity channel)
    {
        if (!NetworkUtil.isNetworkConnected()) {
            ErrorManager.getInstance().report(5600);
            return false;
        }

        // The cache belongs to the device, so all channels of one device share one fetched list;
        // its lock guards the array assignment.
        ResolutionCache resolutionCache = device.resolutionCache;

        if (!resolutionCache.loaded)
        {
            ResolutionEntry[] resolutions = QualityXmlParser.getInstance().parse(queryAbilityXml(device));
            // Leaving loaded false means the next call sends the capability query again instead of
            // using a stale list.
            if (resolutions == null)
            {
                resolutionCache.loaded = false;
                ErrorManager.getInstance().report(5607);
                return false;
            }
            resolutionCache.loaded = true;
            synchronized (resolutionCache.lock)
            {
                resolutionCache.resolutions = resolutions;
            }
        }
        else
        {
            ResolutionEntry[] resolutions = resolutionCache.getResolutions();
            
            if (resolutions != null)
            {
                //设置默认分辨率
                QualityOptions options = device.qualityOptions;
                // The default comes from the first resolution and that resolution's first frame
                // rate and first bitrate. It is rebuilt on each call while the channel has no
                // saved choice.
                if (channel.encodedBitrate == null)
                {
                    channel.defaultEncodedBitrate = new EncodedBitrate(resolutions[0].index, resolutions[0].frameRates[0].getIndex(), resolutions[0].bitrates[0].getIndex()); ;
                }
                
                // A saved choice takes priority over the default. The setters below write matched
                // indices back into this same object.
                EncodedBitrate encodedBitrate = channel.encodedBitrate != null?channel.encodedBitrate:channel.defaultEncodedBitrate;
                // The stream-type field carries the resolution index. The quality and encoded-rate
                // fields below carry the frame-rate and bitrate indices.
                int resIndex = encodedBitrate.getStreamType();
                
                //设置分辨率
                options.resolution = null;
                // Matching is by index value, not by array position, so a saved index that the
                // device no longer lists finds no entry.
                for(ResolutionEntry c : resolutionCache.getResolutions())
                {
                    if (c.index == resIndex)
                    {
                        options.resolution = c;
                        encodedBitrate.setStreamType(c.index);
                        break;
                    }
                }
                // Each choice is cleared before matching, so without a match it takes the first
                // entry rather than an earlier value.
                if (options.resolution == null)
                {
                    options.resolution = resolutionCache.getResolutions()[0];
                    
                }
                int frIndex = encodedBitrate.getQuality();
                
                //设置帧率
                options.frameRate = null;
                // Frame rates are looked up only inside the chosen resolution, so a frame-rate
                // index is valid only together with its resolution.
                for (FrameRateOption c : options.resolution.frameRates)
                {
                    if (c.getIndex() == frIndex)
                    {
                        options.frameRate = c;
                        encodedBitrate.setQuality(c.getIndex());
                        break;
                    }
                }
                if (options.frameRate == null)
                {
                    options.frameRate = options.resolution.frameRates[0];
                }
                
                //设置码率
                int brIndex = encodedBitrate.getEncodedRate();
                options.bitrate = null;
                // When the resolution has no bitrate list, the loop is skipped and the fallback
                // below always builds the option.
                if (options.resolution.bitrates != null)
                {
                    for (BitrateOption c : options.resolution.bitrates)
                    {
                        if (c.getIndex() == brIndex)
                        {
                            options.bitrate = c;
                            encodedBitrate.setEncodedRate(c.getIndex());
                            break;
                        }
                    }
                }
                // Worked example: brIndex 0x80000800 has its top bit cleared to 2048, which is
                // divided by 1024 to give 2 and shown as "2K". The raw index stays as the option's
                // index.
                if (options.bitrate == null)
                {
                    // 不在列表中的码率：去掉最高位后按K显示
                    int brValue = brIndex & 0x7fffffff;
                    brValue /= 1024;
                    String brStr = brValue+"K";
                    
                    options.bitrate = new BitrateOption(brIndex, brValue, brStr);
                    
                }
                
                // checkQualityReady refuses to proceed until this flag is set, so the options must
                // have been filled at least once.
                options.modified = true;
            }
            
        }
        return true;
    }
    
    
    /**
     * Produces a RecordAbility element with version 2.0 and no XML declaration, serialized through
     * a JAXP Transformer into a string. Returns null if any step throws.
     */
    private static String buildAbilityRequestXml()
    {
        String xmlString;
        try
        {
            DocumentBuilderFactory docFactory = DocumentBuilderFactory.newInstance();
            DocumentBuilder docBuilder = docFactory.newDocumentBuilder();
            Document doc = docBuilder.newDocument();

            org.w3c.dom.Element rootElement = doc.createElement("RecordAbility");
            rootElement.setAttribute("version", "2.0");

            doc.appendChild(rootElement);
            TransformerFactory factory = TransformerFactory.newInstance();
            Transformer transformer = factory.newTransformer();
            transformer.setOutputProperty("encoding", "UTF-8");
            transformer.setOutputProperty("omit-xml-declaration", "yes");
            
            StringWriter writer = new StringWriter();
            transformer.transform(new DOMSource(doc), new StreamResult(writer));
            xmlString = writer.toString();
        }
        catch (Exception e)
        {
            e.printStackTrace();
            xmlString = null;
        }
        
        return xmlString;

    }
    /**
     * Logs in with connectDevice, sends the request bytes to NET_DVR_GetXMLAbility and returns the
     * reply as a string, or null on failure. The login is released on the SDK failure paths and
     * after a successful reply.
     */
    private static String queryAbilityXml(DeviceInfo device)
    {

        if (!DeviceLoginManager.getInstance().connectDevice(device))
        {
            return null;
        }
        String xmlString;
        
        byte[] inBuffer = null;
        
        try
        {
            xmlString = buildAbilityRequestXml();
            if (xmlString == null)
            {
                return null;
            }
            // The request is encoded as UTF-8, which matches the encoding set on the transformer.
            inBuffer = xmlString.getBytes("UTF-8");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            DeviceLoginManager.getInstance().releaseLogin(device);
            return null;
        }
        
        boolean result = false;
        
        // First attempt uses a 64 KB reply buffer.
        final int outSize = 64*1024;//64KB
        byte[] outBuffer = new byte[outSize];
        
        INT_PTR retSize = new INT_PTR();
        
        int chanIndex = 17;
        //xml能力集：查询设备录像能力
        result = HCNetSDK.getInstance().NET_DVR_GetXMLAbility(device.userId, chanIndex, inBuffer, inBuffer.length, outBuffer, outSize, retSize);
        
        if (!result)
        {
            int errorCode = HCNetSDK.getInstance().NET_DVR_GetLastError();

            if (1001 == errorCode)// 缓冲区不足时用更大的缓冲区重试
            {
                // Only one retry is made, with a 512 KB buffer. A second failure of any kind
                // returns null.
                outBuffer = new byte[512*1024];//512KB
                retSize = new INT_PTR();
                result = HCNetSDK.getInstance().NET_DVR_GetXMLAbility(device.userId, chanIndex, inBuffer, inBuffer.length, outBuffer, outBuffer.length, retSize);
                if (!result)
                {
                    DeviceLoginManager.getInstance().releaseLogin(device);
                    return null;
                }
            }
            else
            {
                DeviceLoginManager.getInstance().releaseLogin(device);
                return null;
            }

        }
        
        DeviceLoginManager.getInstance().releaseLogin(device);
        // The buffer is passed through trimNull and decoded with the platform default charset,
        // since String(byte[]) names none.
        xmlString = new String(ByteUtil.trimNull(outBuffer));
        
        return xmlString;
    }
    
    
    /**
     * A null settings object clears the channel's saved choice, so the next initQualityState falls
     * back to the first-entry default. Otherwise an existing EncodedBitrate is reused, or a new
     * one is created, and it receives the three indices. The channel is persisted in both cases.
     * Returns false only for a null channel.
     */
    @Override
    public boolean applyQualityConfig(ChannelEntity channel, QualitySettings settings)
    {
        if (channel == null) {
            return false;
        }

        if (settings == null) {
            channel.encodedBitrate = null;
        }
        else {
            if (channel.encodedBitrate == null) {
                channel.encodedBitrate = new EncodedBitrate();
            }
            channel.encodedBitrate.setStreamType(settings.getResolutionIndex());
            channel.encodedBitrate.setQuality(settings.getFrameRateIndex());
            channel.encodedBitrate.setEncodedRate(settings.getBitrateIndex());
        }

        ServiceManager.getInstance().updateItem(channel);
        return true;
    }

    @Override
    public boolean checkQualityReady(DeviceInfo device, ChannelEntity channel)
    {
        // The network is checked first, so with no connection 5600 is reported even when the
        // arguments are null.
        if (!NetworkUtil.isNetworkConnected()) {
            ErrorManager.getInstance().report(5600);
            return false;
        }

        if (channel == null || device == null) {
            ErrorManager.getInstance().report(5606);
            return false;
        }

        if (!device.resolutionCache.loaded) {
            ErrorManager.getInstance().report(5607);
            return false;
        }

        // Reports the same code as an unloaded cache, so a caller cannot tell from it which step
        // is missing.
        if (!device.qualityOptions.modified) {
            ErrorManager.getInstance().report(5607);
            return false;
        }

        return true;
    }
}
