/*
 * Turns XML auth replies into objects: the common reply header through a Simple XML bean, and
 * get-device-list pages through a DOM parse. getDeviceList parses the reply, maps each device
 * element with toDevice, collects the shared ids and reads the page count, turning every failure
 * into -1. toDevice and the page count both read their fields through text, which looks only at
 * direct children and falls back to a default when an element is missing.
 */
package com.taltalia.qvweb.userauth;

import com.taltalia.publico.entity.QvDevice;
import com.taltalia.publico.entity.QvDevicePermission;
import com.taltalia.publico.utils.QvDeviceHelper;
import com.taltalia.publico.utils.LogUtil;
import com.taltalia.qvweb.userauth.bean.response.UserAuthComResp;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import java.io.StringReader;
import java.util.List;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.EntityResolver;

import org.simpleframework.xml.core.Persister;

/**
 * Reads auth replies that are handed on as raw XML: the common header, and the device list of
 * get-device-list:
 * {@code <content><totalPage>n</totalPage><devices><device>…</device></devices>
 * <shareDevices><deviceid>…</deviceid></shareDevices></content>}.
 */
public class QvAuthXmlParsing {

    /**
     * Strict mode is off, so elements and attributes of the reply that UserAuthComResp does not
     * map are skipped rather than failing the read; a reply that is not well-formed XML still
     * throws to the caller.
     */
    public static UserAuthComResp getCommonResp(String xml) throws Exception {
        return new Persister().read(UserAuthComResp.class, xml, false);
    }

    /**
     * Adds the devices of one page to the list and the ids of directly shared devices to the set.
     *
     * @return the number of pages, or -1 when the reply cannot be read
     */
    public static int getDeviceList(String xml, List<QvDevice> deviceList, Set<String> shareDeviceSet) {
        // Both collections are filled in place, so when a failure comes partway through, the
        // devices and ids added before it stay in the caller's collections while -1 is returned.
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            enableFeature(factory, XMLConstants.FEATURE_SECURE_PROCESSING);
            factory.setExpandEntityReferences(false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            // Any external entity or DTD the reply names resolves to empty text, so the parse does
            // not fetch an outside resource.
            builder.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            Document document = builder.parse(new InputSource(new StringReader(xml)));
            // Takes the first content element anywhere in the document; item(0) on an empty list
            // is null, and that makes the reply unreadable (-1).
            Element content = (Element) document.getElementsByTagName("content").item(0);
            if (content == null) {
                return -1;
            }
            // Every descendant named device becomes one QvDevice, in document order; a page with
            // none adds nothing.
            NodeList devices = content.getElementsByTagName("device");
            for (int i = 0; i < devices.getLength(); i++) {
                deviceList.add(toDevice((Element) devices.item(i)));
            }
            NodeList shares = content.getElementsByTagName("shareDevices");
            if (shares.getLength() > 0) {
                // Only the first shareDevices element is read, and the set drops repeated ids.
                NodeList ids = ((Element) shares.item(0)).getElementsByTagName("deviceid");
                for (int i = 0; i < ids.getLength(); i++) {
                    shareDeviceSet.add(ids.item(i).getTextContent());
                }
            }
            // A missing totalPage counts as one page; text that is not a number, such as an empty
            // element, throws and ends in -1.
            return Integer.parseInt(text(content, "totalPage", "1"));
        } catch (Exception e) {
            LogUtil.printStackTrace(e);
            return -1;
        }
    }

    /**
     * Missing string fields are null, except deviceid and devName, which default to empty text.
     * Missing numeric fields default to 1 (channelNum, cloudType) or 0 (fromShare, shareState). A
     * number field that is present but not numeric throws up to getDeviceList.
     */
    private static QvDevice toDevice(Element item) {
        QvDevice device = new QvDevice();
        device.setUmid(text(item, "deviceid", ""));
        device.setDevName(text(item, "devName", ""));
        device.setPassword(text(item, "dynamicPwd", null));
        device.setPwdExpiredTime(text(item, "pwdExpired", null));
        device.setDataEncodeKey(text(item, "dataEncodeKey", null));
        device.setAuthCode(text(item, "authCode", null));
        device.setTransparentBasedata(text(item, "transparentBasedata", null));
        device.setType(text(item, "type", null));
        device.setModel(text(item, "model", null));
        device.setChannelNum(Integer.parseInt(text(item, "channelNum", "1")));
        device.setCloudType(Integer.parseInt(text(item, "cloudType", "1")));
        device.setFromShare(Integer.parseInt(text(item, "fromShare", "0")));
        device.setShareState(Integer.parseInt(text(item, "shareState", "0")));
        device.setShareMode(text(item, "shareMode", null));
        device.setPowers(text(item, "powers", null));
        // The permission object is built only when a powers element is present, even an empty one.
        if (device.getPowers() != null) {
            device.setQvDevicePermission(new QvDevicePermission(device.getPowers()));
        }
        device.setWeekdays(text(item, "weekdays", null));
        device.setPeriods(text(item, "periods", null));
        device.setMemoName(text(item, "memoName", null));
        QvDeviceHelper.getInstance().setDeviceModelInfo(device);
        return device;
    }

    private static void enableFeature(DocumentBuilderFactory factory, String feature) {
        try {
            factory.setFeature(feature, true);
        } catch (ParserConfigurationException e) {
            // the platform parser does not know this feature; the entity resolver still applies
        }
    }

    /**
     * Returns the text of the first direct child element with that name, including the text of its
     * descendants; an element that is present but empty gives empty text, not the fallback.
     */
    private static String text(Element parent, String name, String fallback) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && name.equals(node.getNodeName())) {
                return node.getTextContent();
            }
        }
        return fallback;
    }
}
