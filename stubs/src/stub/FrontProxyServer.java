// Stand-in for the bank's front proxy and the bank behind it (see front-proxy.md): answers the exchange
// and file ports from <data folder>/receipts.csv and files/, read on every call, and serves
// <data folder>/sftp/ over SFTP as the bank's push drop.
package stub;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;
import org.apache.sshd.common.util.io.IoUtils;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.sftp.server.SftpSubsystemFactory;

public class FrontProxyServer {
    private static final List<String> TX_CODES = Arrays.asList("P1CCMS006", "P1CCMS008", "P1CCMW006", "P1CCMW001");
    // The tags of the columns of receipts.csv, in their order; the eighth column is the file.
    private static final String[] RECEIPT_TAGS = {"ACC_NO", "TRANS_DATE", "RECEIPT_NO", "AMOUNT", "CD_FLAG", "LOG_NO", "DETAIL_ID"};

    private final Properties login;
    private final File data;
    private final List<HttpServer> servers = new ArrayList<>();
    private final SshServer sftp = SshServer.setUpDefaultServer();

    public FrontProxyServer(Properties login, File data) {
        this.login = login;
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        Properties login = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(args[0]), StandardCharsets.UTF_8)) {
            login.load(in);
        }
        new FrontProxyServer(login, new File(args[1])).start();
        System.out.println("front proxy stand-in started");
    }

    public FrontProxyServer start() throws IOException {
        listen("exchangePort", login.getProperty("charset", "UTF-8"), this::exchange);
        listen("frontProxy_Port", login.getProperty("fileEncoding", "GBK"), this::file);
        sftp.setHost(InetAddress.getLoopbackAddress().getHostAddress());
        sftp.setPort(Integer.parseInt(login.getProperty("ftpPort")));
        sftp.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        sftp.setPasswordAuthenticator((user, password, session) ->
                user.equals(login.getProperty("ftpUserName")) && password.equals(login.getProperty("ftpPassword")));
        sftp.setSubsystemFactories(Collections.singletonList(new SftpSubsystemFactory()));
        sftp.setFileSystemFactory(new VirtualFileSystemFactory(new File(data, "sftp").getAbsoluteFile().toPath()));
        sftp.start();
        return this;
    }

    public void stop() throws IOException {
        servers.forEach(server -> server.stop(0));
        sftp.stop(true);
    }

    private interface Answer {
        String apply(String body) throws IOException;
    }

    private void listen(String portKey, String charset, Answer answer) throws IOException {
        int port = Integer.parseInt(login.getProperty(portKey));
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            byte[] out = answer.apply(new String(IoUtils.toByteArray(exchange.getRequestBody()), charset)).getBytes(charset);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        servers.add(server);
    }

    private String exchange(String body) throws IOException {
        String code = value(body, "TX_CODE");
        if (!TX_CODES.contains(code) || value(body, "CUST_ID").isEmpty() || value(body, "USER_ID").isEmpty()) {
            return answer(code, "E00001", "unknown TX_CODE, or CUST_ID or USER_ID empty", "");
        }
        if (code.equals("P1CCMW001") && value(body, "CST_ID").isEmpty()) {
            return answer(code, "E00002", "CST_ID empty", "");
        }
        boolean query = body.contains("<START_DATE>");
        String idTag = code.equals("P1CCMW001") ? "DETAIL_ID" : "RECEIPT_NO";
        List<String> wanted = values(body, idTag);
        StringBuilder info = new StringBuilder();
        List<String> lines = Files.readAllLines(new File(data, "receipts.csv").toPath(), StandardCharsets.UTF_8);
        for (String line : lines.subList(1, lines.size())) {
            String[] row = line.split(",", -1);
            if (!row[0].equals(value(body, "ACC_NO"))) {
                continue;
            }
            if (query && row[1].compareTo(value(body, "START_DATE")) >= 0 && row[1].compareTo(value(body, "END_DATE")) <= 0) {
                info.append("<RECEIPT>");
                for (int i = 0; i < RECEIPT_TAGS.length; i++) {
                    info.append(tag(RECEIPT_TAGS[i], row[i]));
                }
                info.append("</RECEIPT>");
            }
            String id = row[Arrays.asList(RECEIPT_TAGS).indexOf(idTag)];
            if (!query && wanted.contains(id)) {
                info.append("<FILE>").append(tag(idTag, id)).append(tag("FILE_NAME", row[7])).append("</FILE>");
            }
        }
        return answer(code, "000000", "OK", info.toString());
    }

    private String file(String body) throws IOException {
        File file = new File(new File(data, "files"), value(body, "FILE_NAME"));
        StringBuilder hex = new StringBuilder();
        if (file.isFile()) {
            for (byte b : Files.readAllBytes(file.toPath())) {
                hex.append(String.format("%02X", b));
            }
        }
        return hex.toString();
    }

    private static String answer(String code, String returnCode, String message, String info) {
        return "<TX>" + tag("TX_CODE", code) + tag("RETURN_CODE", returnCode) + tag("RETURN_MSG", message) + tag("TX_INFO", info) + "</TX>";
    }

    private static String tag(String name, String value) {
        return "<" + name + ">" + value + "</" + name + ">";
    }

    private static List<String> values(String xml, String tag) {
        List<String> values = new ArrayList<>();
        Matcher matcher = Pattern.compile("<" + tag + ">(.*?)</" + tag + ">", Pattern.DOTALL).matcher(xml);
        while (matcher.find()) {
            values.add(matcher.group(1).trim());
        }
        return values;
    }

    private static String value(String xml, String tag) {
        List<String> values = values(xml, tag);
        return values.isEmpty() ? "" : values.get(0);
    }
}
