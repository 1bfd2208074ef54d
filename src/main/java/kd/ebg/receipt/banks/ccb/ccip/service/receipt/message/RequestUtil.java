/*
 * Talks to the bank's front machine over HTTP POST. sendReq2Proxy wraps a transaction body in a
 * login header and checks the return code. A file request goes to a separate port, and its
 * hex-text answer is turned into bytes by hexStr2Byte. tag, getValues and getValue build and read
 * the flat XML by string concatenation and a regex, without escaping. Every address, port, charset
 * and timeout is read from the bank login bound to the current request context, so that login must
 * be set before any call.
 */
package kd.ebg.receipt.banks.ccb.ccip.service.receipt.message;

import com.google.common.base.Strings;
import com.google.common.io.BaseEncoding;
import com.google.common.io.ByteStreams;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.receipt.banks.ccb.ccip.CcbMetaDataImpl;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;

/**
 * 与建设银行前置机通讯：报文发往交易端口，文件请求发往文件端口，参数取当前银行登录
 */
public class RequestUtil {

    /**
     * 发送报文，返回码不是000000时抛出异常
     */
    public static String sendReq2Proxy(String txCode, String txInfo) {
        // txInfo is inserted as given, so callers pass content that is already tagged. A login
        // value that is missing becomes an empty tag.
        String request = "<TX>" + tag("TX_CODE", txCode) + tag("CUST_ID", param(CcbMetaDataImpl.custid))
                + tag("USER_ID", param(CcbMetaDataImpl.cusopr)) + tag("GRP_ID", param(CcbMetaDataImpl.grpid))
                + tag("PRIMARNO", param(CcbMetaDataImpl.primarno)) + tag("CCSTTRID", param(CcbMetaDataImpl.ccsttrid))
                + tag("CCSTTRNDDID", param(CcbMetaDataImpl.ccsttrnddid)) + "<TX_INFO>" + txInfo + "</TX_INFO></TX>";
        String rsp = post(param("exchangePort"), request, param("charset"));
        // An absent RETURN_CODE reads as an empty string and also fails. The exception text
        // carries RETURN_MSG, for example the proxy's "CST_ID empty" in ReceiptTaskTest.
        if (!"000000".equals(getValue(rsp, "RETURN_CODE"))) {
            throw new ReceiptException(String.format(ResManager.loadKDString("建设银行前置机返回失败：%s",
                    "RequestUtil_0", "ebg-receipt-banks-ccb-ccip", new Object[0]), getValue(rsp, "RETURN_MSG")));
        }
        return rsp;
    }

    public static String getDownloadFileRequestStr(String fileName) {
        return "<TX>" + tag("TX_CODE", "FILE") + tag("FILE_NAME", fileName) + "</TX>";
    }

    /**
     * 请求前置机上的文件，返回其十六进制文本，前置机无此文件时为空
     */
    public static String sendFileReq2Proxy(String requestStr) {
        // The answer is decoded with the file-encoding login value, not with the charset used for
        // transaction messages.
        return post(param("frontProxy_Port"), requestStr, param(CcbMetaDataImpl.FILE_ENCODING));
    }

    public static byte[] hexStr2Byte(String hexStr) {
        // Guava's base16 decoder accepts only uppercase letters, hence toUpperCase. For example,
        // "0aff" gives {0x0A, 0xFF}. An odd length or a non-hex character throws
        // IllegalArgumentException.
        return BaseEncoding.base16().decode(hexStr.trim().toUpperCase());
    }

    public static String tag(String name, String value) {
        return "<" + name + ">" + Strings.nullToEmpty(value) + "</" + name + ">";
    }

    public static List<String> getValues(String xml, String tag) {
        List<String> values = new ArrayList<>();
        // The match is non-greedy with DOTALL, so each value ends at the first closing tag and may
        // span lines. The tag name goes into the pattern unquoted.
        Matcher matcher = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(xml);
        while (matcher.find()) {
            values.add(matcher.group(1).trim());
        }
        return values;
    }

    public static String getValue(String xml, String tag) {
        List<String> values = getValues(xml, tag);
        // An absent tag and an empty tag both give "", so callers cannot tell the two apart.
        return values.isEmpty() ? "" : values.get(0);
    }

    private static String param(String key) {
        return RequestContextUtils.getBankParameterValue(key);
    }

    private static String post(String port, String body, String charset) {
        String url = "http://" + param("ip") + ":" + port + "/";
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            // The timeout value is in seconds and applies to both connect and read. A non-numeric
            // value throws NumberFormatException, which the IOException catch below does not wrap.
            int timeout = Integer.parseInt(param("timeout")) * 1000;
            conn.setConnectTimeout(timeout);
            conn.setReadTimeout(timeout);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/xml; charset=" + charset);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(charset));
            }
            // An HTTP error status makes getInputStream throw IOException. That exception is
            // reported below together with the URL.
            try (InputStream in = conn.getInputStream()) {
                return new String(ByteStreams.toByteArray(in), charset);
            }
        } catch (IOException e) {
            throw new ReceiptException(String.format(ResManager.loadKDString("与建设银行前置机通讯失败：%s",
                    "RequestUtil_1", "ebg-receipt-banks-ccb-ccip", new Object[0]), url + " " + e.getMessage()), e);
        }
    }
}
