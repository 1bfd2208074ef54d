// Stand-in for the platform: a logger with {} placeholders.
package kd.ebg.receipt.common.framework.frame;

import java.util.logging.Logger;
import java.util.regex.Matcher;

public class EBGLogger {
    private final Logger logger;

    private EBGLogger(Logger logger) {
        this.logger = logger;
    }

    public static EBGLogger getInstance() {
        return new EBGLogger(Logger.getGlobal());
    }

    public EBGLogger getLogger(Class<?> type) {
        return new EBGLogger(Logger.getLogger(type.getName()));
    }

    public void info(String message, Object... args) {
        for (Object arg : args) {
            message = message.replaceFirst("\\{}", Matcher.quoteReplacement(String.valueOf(arg)));
        }
        logger.info(message);
    }

    public void error(String message) {
        logger.severe(message);
    }
}
