// Stand-in for the platform's part in a receipt task, and no more: loads a bank login, registers the
// channel class it names, and runs one task (list, then download) through the channel's services.
// Usage: ReceiptTaskExample <bank-login.properties> <accNo> <yyyy-MM-dd>; -Dkey=value overrides a setting.
package stub;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import kd.ebg.egf.common.framework.bank.api.IBankService;
import kd.ebg.egf.common.model.bank.login.BankLoginConfig;
import kd.ebg.receipt.business.receipt.atom.IBankReceiptHandle;
import kd.ebg.receipt.business.receipt.bank.task.BankReceiptHandleRequest;
import kd.ebg.receipt.business.receipt.entity.TaskStatus;
import kd.ebg.receipt.common.framework.bank.meta.template.FBEMetaDataTemplate;
import kd.ebg.receipt.common.framework.context.RequestContextUtils;
import kd.ebg.receipt.common.framework.receipt.exception.ReceiptException;
import kd.ebg.receipt.common.framework.services.receipt.DownloadListDetailService;
import kd.ebg.receipt.common.framework.services.receipt.DownloadTaskService;
import kd.ebg.receipt.common.model.receipt.DownloadListDetail;
import kd.ebg.receipt.common.model.receipt.DownloadListTask;
import kd.ebg.receipt.common.utils.SpringContextUtil;

public class ReceiptTaskExample {
    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        Properties login = new Properties();
        try (Reader in = new InputStreamReader(new FileInputStream(args[0]), StandardCharsets.UTF_8)) {
            login.load(in);
        }
        FBEMetaDataTemplate channel = register(login);
        System.out.println(channel.getBankVersionID() + " " + channel.getBankName() + " " + channel.getBankVersionName());
        Map<String, String> settings = RequestContextUtils.getBankParameters(login.getProperty("bankLoginId"));
        for (BankLoginConfig field : loginFields(channel)) {
            System.out.println("  " + field.getKey() + " = " + settings.get(field.getKey()));
        }
        DownloadListTask task = new DownloadListTask(1L, login.getProperty("bankLoginId"), args[1], LocalDate.parse(args[2]), channel.getBankVersionID());
        SpringContextUtil.getBean(DownloadTaskService.class).save(task);
        try {
            for (TaskStatus status : TaskStatus.values()) {
                System.out.println(status + ":");
                for (DownloadListDetail detail : runStage(channel, task, status)) {
                    System.out.println("  " + detail.getFileName() + " | link " + detail.getFileLink() + " | saved " + detail.getBankFilePath());
                }
            }
        } catch (ReceiptException e) {
            System.out.println("task failed: " + e.getMessage());
        }
    }

    /** Creates and registers the channel the login names; keeps the login's settings, its fields' defaults filled in. */
    public static FBEMetaDataTemplate register(Properties login) throws ReflectiveOperationException {
        FBEMetaDataTemplate channel = (FBEMetaDataTemplate) Class.forName(login.getProperty("metaDataClass")).newInstance();
        channel.baseConfigInit();
        channel.metaDataInit();
        Map<String, String> settings = new HashMap<>();
        for (BankLoginConfig field : loginFields(channel)) {
            settings.put(field.getKey(), field.getDefaultValue());
        }
        for (String key : login.stringPropertyNames()) {
            settings.put(key, login.getProperty(key));
        }
        settings.replaceAll((key, value) -> System.getProperty(key, value));
        RequestContextUtils.putBankLogin(login.getProperty("bankLoginId"), settings);
        return channel;
    }

    private static List<BankLoginConfig> loginFields(FBEMetaDataTemplate channel) {
        List<BankLoginConfig> fields = new ArrayList<>(channel.getBankLoginExtraConfig());
        fields.addAll(channel.getBankLoginReceiptBaseConfig());
        return fields;
    }

    /** Hands the task to each service that accepts its status; stores a list stage's details under the task. */
    public static List<DownloadListDetail> runStage(FBEMetaDataTemplate channel, DownloadListTask task, TaskStatus status) {
        RequestContextUtils.setBankLoginId(task.getBankLoginId());
        BankReceiptHandleRequest request = new BankReceiptHandleRequest(status.getId(), task.getBankLoginId(), task.getId());
        List<DownloadListDetail> details = new ArrayList<>();
        for (Class<? extends IBankService> type : channel.getBizImplClasses()) {
            IBankService service = SpringContextUtil.getBean(type);
            if (service instanceof IBankReceiptHandle && ((IBankReceiptHandle) service).match(request)) {
                details.addAll(((IBankReceiptHandle) service).doBiz(request).getDetails());
            }
        }
        if (status == TaskStatus.PROCESSING) {
            SpringContextUtil.getBean(DownloadListDetailService.class).saveAll(task, details);
        }
        return details;
    }
}
